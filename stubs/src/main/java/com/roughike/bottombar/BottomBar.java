package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the unserved com.roughike:bottom-bar library (own code, called members only).
 * A row of tabs read from the XML resource in app:bb_tabXmlResource
 * (&lt;tab id="@+id/.." title=".." icon="@drawable/.."/&gt;); a tap selects a tab and tells the listener.
 */
public class BottomBar extends LinearLayout {
    private final ArrayList<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectListener onTabSelectListener;
    private int currentPosition = 0;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only bb_tabXmlResource is read: the library's other bar attributes, such as its tab
        // colours, are ignored in this stub.
        int tabXmlResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "bb_tabXmlResource", 0);
        if (tabXmlResource != 0) {
            readTabs(tabXmlResource);
        }
        if (!tabs.isEmpty()) {
            tabs.get(0).setSelected(true);
        }
    }

    private void readTabs(int tabXmlResource) {
        XmlResourceParser parser = getResources().getXml(tabXmlResource);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only each tab's id, title and icon are taken: per-tab colour attributes that the
                // library's tab XML accepts are ignored, so every tab gets BottomBarTab's fixed
                // colours.
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(new BottomBarTab(getContext(), parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeValue(null, "title"), parser.getAttributeResourceValue(null, "icon", 0)));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the bottom bar tabs", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(BottomBarTab tab) {
        final int position = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabAtPosition(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public int getTabCount() {
        return tabs.size();
    }

    public BottomBarTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    /**
     * Like the library's default, the listener is told the currently selected tab at once.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(currentPosition).tabId);
        }
    }

    public void selectTabAtPosition(int position) {
        tabs.get(currentPosition).setSelected(false);
        currentPosition = position;
        tabs.get(position).setSelected(true);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).tabId);
        }
    }
}
