/*
 * Stand-in for the FitChart library's ring chart view (com.txusballesteros:FitChart), which no
 * registry here serves: a grey ring with each value drawn as a coloured arc from the top,
 * clockwise, in proportion to the min..max range. Only the members the app calls.
 */
package com.txusballesteros.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FitChart extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<FitChartValue> values = new ArrayList<>();
    private float minValue = 0f;
    private float maxValue = 100f;

    public FitChart(Context context) {
        this(context, null);
    }

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring colour and stroke width are fixed here (light grey, and a tenth of the ring's
        // size) and attrs is ignored, unlike the library, which reads them from XML attributes.
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setColor(Color.LTGRAY);
        valuePaint.setStyle(Paint.Style.STROKE);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValues(Collection<FitChartValue> values) {
        this.values.clear();
        this.values.addAll(values);
        // The arcs appear at once on the next draw, whereas the library animates them in.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        backPaint.setStrokeWidth(stroke);
        valuePaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        canvas.drawArc(bounds, 0f, 360f, false, backPaint);
        float range = maxValue - minValue;
        float start = -90f;
        for (FitChartValue value : values) {
            float fraction = range > 0 ? (Math.max(minValue, Math.min(maxValue, value.getValue())) - minValue) / range : 0f;
            float sweep = 360f * fraction;
            valuePaint.setColor(value.getColor());
            canvas.drawArc(bounds, start, sweep, false, valuePaint);
            start += sweep;
        }
    }
}
