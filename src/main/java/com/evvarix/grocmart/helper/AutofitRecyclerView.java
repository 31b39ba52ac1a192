/*
 * Grid RecyclerView that picks its column count from its own measured width. The constructors read
 * android:columnWidth into columnWidth and install a one-span GridLayoutManager. On each measure
 * pass, a positive column width sets the span count to the width divided by it, with at least one
 * column.
 */
package com.evvarix.grocmart.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView laid out as a grid with as many columns of android:columnWidth as fit its width.
 * Without a column width it stays a single column.
 */
public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager manager;
    /**
     * -1 means no column width was given, and onMeasure then leaves the span count alone.
     */
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = {android.R.attr.columnWidth};
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // Falls back to -1 when the attribute is missing, so the code-only constructor and XML
            // without the attribute act the same.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        // Starts at one span; onMeasure sets the real count once a width is known.
        manager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division rounds down: 1080 px with 300 px columns gives 3, and 250 px gives
            // 0, which max lifts to 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            manager.setSpanCount(spanCount);
        }
    }
}
