/*
 * Checks that ScrollLayoutManager reports vertical scrollbar values scaled to 100 per item rather
 * than in pixels. A 100 × 500 px RecyclerView with five 200 px rows is measured and laid out, its
 * range and extent are read, then it is scrolled twice and the offset is read after each scroll.
 */
package com.ralrerix.android.hyper.ui.event;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollLayoutManagerTest {
    @Test
    public void scrollbarCountsHundredPerItem() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new ScrollLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Five 200 px rows give 1000 px of content in a 500 px view, so the list can
                // scroll at most 500 px.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // An exact measure and an explicit layout make the list lay out its rows before the scroll
        // values are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 500);
        assertEquals(400, list.computeVerticalScrollRange());
        assertEquals(300, list.computeVerticalScrollExtent());
        // 250 px down: item 1 is first and 50 px of it are hidden, a quarter of 100 per item.
        list.scrollBy(0, 250);
        // Of item 1's 200 px, 50 are hidden, a quarter, so the offset is 100 for item 1 plus 25.
        assertEquals(125, list.computeVerticalScrollOffset());
        // Exactly at the top of item 2 the offset is one below 200.
        list.scrollBy(0, 150);
        // The second scroll brings the total to 400 px, exactly two rows of 200 px.
        assertEquals(199, list.computeVerticalScrollOffset());
    }
}
