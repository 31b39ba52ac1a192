package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the unserved com.roughike:bottom-bar library (own code, called members only).
 * One tab of a BottomBar: its icon above its title, green when selected, grey otherwise.
 */
public class BottomBarTab extends LinearLayout {
    private static final int SELECTED_BACKGROUND = Color.parseColor("#43A047");
    private static final int UNSELECTED_COLOR = Color.parseColor("#616161");

    final int tabId;
    private final ImageView iconView;
    private final TextView titleView;

    BottomBarTab(Context context, int tabId, String title, int iconRes) {
        super(context);
        this.tabId = tabId;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        addView(iconView, centered(new LayoutParams(size, size)));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(12);
        addView(titleView, centered(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));
        setSelected(false);
    }

    private static LayoutParams centered(LayoutParams params) {
        // Keeps icon and title centred across the tab whatever gravity the caller sets.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? Color.WHITE : UNSELECTED_COLOR;
        setBackgroundColor(selected ? SELECTED_BACKGROUND : Color.WHITE);
        titleView.setTextColor(color);
        titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        iconView.setColorFilter(color);
    }
}
