/*
 * AlertView is a vertical LinearLayout that shows one text row per alert message, reusing existing
 * rows and removing any surplus. refresh compares the incoming messages with the cached ones and
 * rewrites row texts only when they differ, then sets visibility from whether messages exist and
 * the forced-hide flag. Call setItemLayout and setItemTextId before any refresh that must add
 * rows, because new rows are inflated from that layout and their text is found by that id.
 */
package com.renrinix.freeflight.piloting.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertView extends LinearLayout {

    @LayoutRes
    private int mItemLayout;

    @IdRes
    private int mItemTextId;

    private boolean mNeeded;

    @NonNull
    private final List<String> mAlertShowing = new ArrayList<>();

    public AlertView(Context context) {
        this(context, null);
    }

    public AlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
    }

    public void setItemLayout(@LayoutRes int layout) {
        mItemLayout = layout;
    }

    public void setItemTextId(@IdRes int id) {
        mItemTextId = id;
    }

    public boolean refresh(@Nullable final String[] messages, boolean forcedHide) {
        boolean needsToBeUpdated = false;

        // Null or empty input leaves the rows and cache untouched, returns false, and hides the
        // view.
        mNeeded = (messages != null && messages.length > 0);
        if (mNeeded) {

            needsToBeUpdated = (messages.length != mAlertShowing.size());
            if (!needsToBeUpdated) {
                for (int i = 0; i < messages.length && !needsToBeUpdated; ++i) {
                    String alert = mAlertShowing.get(i);
                    // Case is ignored, so "Low battery" and "LOW BATTERY" count as unchanged and
                    // the old text stays.
                    if (!alert.equalsIgnoreCase(messages[i])) {
                        needsToBeUpdated = true;
                    }
                }
            }

            if (needsToBeUpdated) {
                mAlertShowing.clear();

                int childCount = getChildCount();
                LayoutInflater inflater = LayoutInflater.from(getContext());

                for (int i = 0; i < messages.length; ++i) {
                    TextView itemText = getItemText(childCount, i, inflater);
                    itemText.setText(messages[i]);
                    mAlertShowing.add(messages[i]);
                }

                if (childCount > messages.length) {
                    for (int i = messages.length; i < childCount; ++i) {
                        // Each removal shifts later children down, so the same index is removed
                        // repeatedly; with 5 children and 2 messages, index 2 is removed three
                        // times.
                        removeViewAt(messages.length);
                    }
                }
            }
        }

        setVisibility(mNeeded && !forcedHide ? View.VISIBLE : View.INVISIBLE);
        return needsToBeUpdated;
    }

    public void hide() {
        // Rows and cache are kept, so a later refresh with the same messages returns false.
        mNeeded = false;

        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    public boolean isNeeded() {
        return mNeeded;
    }

    @NonNull
    private TextView getItemText(int childCount, int i, @NonNull LayoutInflater inflater) {
        TextView itemText;
        if (i < childCount) {
            itemText = (TextView) getChildAt(i).findViewById(mItemTextId);
        } else {
            // The new row is attached as the last child; with one root view per row, that index is
            // i because rows before i already exist.
            inflater.inflate(mItemLayout, this);
            itemText = (TextView) getChildAt(i).findViewById(mItemTextId);
            FontUtils.applyFont(getContext(), itemText);
        }
        return itemText;
    }
}
