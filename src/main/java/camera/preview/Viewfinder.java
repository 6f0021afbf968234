/*
 * Contract for the overlay drawn over the camera preview. It reports its framing rectangle and
 * size, accepts laser, mask and border styling plus tablet and square layout switches, and can
 * reset its frame.
 */
package camera.preview;

import android.graphics.Rect;

public interface Viewfinder {

    Rect getFramingRect();

    int getWidth();

    int getHeight();

    void setLaserEnabled(boolean enabled);

    void setLaserColor(int color);

    void setMaskColor(int color);

    void setBorderCornerRounded(boolean rounded);

    void setBorderCornerRadius(int radius);

    void setBorderAlpha(float alpha);

    void setBorderColor(int color);

    void setBorderStrokeWidth(int strokeWidth);

    void setBorderLineLength(int lineLength);

    void setTablet(boolean isTablet);

    void setSquareViewFinder(boolean isSquare);

    void resetFrame();
}
