/*
 * Backs a RecyclerView that lists tutorial topics; the selected row is highlighted and each tap is
 * passed to an OnItemSelectedListener. Each SelectableItem holds a string resource, a selected
 * flag and a type. The adapter builds the items in getListTutorial. Each view holder binds one
 * item and handles its tap by updating the flags, notifying the listener and rebinding the list.
 */
package com.renrinix.freeflight.ui.tutorial;

import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.util.Arrays;
import java.util.List;

public class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.SelectableViewHolder> {
    /**
     * When the listener constructor builds it, it is a fixed-size list from Arrays.asList. The
     * no-argument constructor leaves it null, so a subclass must set it before the RecyclerView
     * asks for the item count.
     */
    protected List<SelectableItem> mItems;
    protected OnItemSelectedListener mListener;

    protected SelectableAdapter() {
    }

    SelectableAdapter(OnItemSelectedListener listener) {
        this.mListener = listener;
        mItems = getListTutorial();
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The listener in place at this moment is passed in and captured by this holder's click
        // handler.
        return new SelectableViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_tutorial, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(final SelectableViewHolder holder, final int position) {
        holder.bindItem(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * List order is row order. Only the first entry starts selected, which matches the What's New
     * page that HomeTutorialControl shows at start.
     */
    protected List<SelectableItem> getListTutorial() {
        return Arrays.asList(
                new SelectableItem(R.string.tutorials_whats_new, true, SelectableItem.SELECTABLE_TYPE.WHATS_NEW),
                new SelectableItem(R.string.tutorials_general, false, SelectableItem.SELECTABLE_TYPE.GENERAL),
                new SelectableItem(R.string.mini_sport_mode, false, SelectableItem.SELECTABLE_TYPE.MINI_SPORT),
                new SelectableItem(R.string.video_mode, false, SelectableItem.SELECTABLE_TYPE.VIDEO_MODE),
                new SelectableItem(R.string.tutorials_live_streaming, false, SelectableItem.SELECTABLE_TYPE.MLS),
                new SelectableItem(R.string.fpv, false, SelectableItem.SELECTABLE_TYPE.FPV));
    }

    /**
     * Holders keep the listener they were created with, so this reaches only holders created after
     * the call.
     */
    public void setListener(final OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    class SelectableViewHolder extends RecyclerView.ViewHolder {
        private SelectableItem mItem;
        private TextView textView;

        SelectableViewHolder(View view, final OnItemSelectedListener listener) {
            super(view);
            // The highlight is drawn as this TextView's background, not the whole row's.
            textView = (TextView) view.findViewById(R.id.item_text);

            final SelectableViewHolder holder = this;
            view.getRootView().setOnClickListener(v -> {
                for (SelectableItem item : mItems) {
                    if (!item.equals(mItems))
                        item.isSelected = false;
                }
                holder.mItem.isSelected = !holder.mItem.isSelected;
                if (holder.mItem.isSelected) {
                    holder.textView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.profile_selected_color));
                } else {
                    holder.textView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.transparent));
                }
                if (listener != null) {
                    listener.onItemSelected(holder.mItem);
                }
                // Rebinding every row makes bindItem repaint each row's background from its item's
                // flag.
                notifyDataSetChanged();
            });

            FontUtils.applyFont(view.getContext(), textView, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        }

        /**
         * Runs for a position on every bind and rebind. Because holders are reused across rows,
         * both branches are needed so that a highlight left by an earlier item is cleared.
         */
        void bindItem(SelectableItem item) {
            this.mItem = item;
            textView.setText(mItem.idStringRes);
            if (mItem.isSelected) {
                textView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.profile_selected_color));
            } else {
                textView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.transparent));
            }
        }
    }

    /**
     * Data for one row. Its flag is changed directly by the holder's click handler, through
     * outer-class access, as well as by setSelectedItemState.
     */
    public static class SelectableItem {
        @StringRes private int idStringRes;
        private boolean isSelected;
        private SELECTABLE_TYPE mTYPE;

        /**
         * Ten types are declared. getListTutorial uses six of them, and HomeTutorialControl maps
         * those same six to fragments.
         */
        public enum SELECTABLE_TYPE {
            WHATS_NEW,
            GENERAL,
            MINI_SPORT,
            MLS,
            FPV,
            VIDEO_MODE,
            MY_FLIGHTS,
            STATISTICS,
            PROFILE,
            DATA_CONFIDENTIALITY
        }

        public SELECTABLE_TYPE getTYPE() {
            return mTYPE;
        }

        public SelectableItem(int idStringRes, boolean isSelected, SELECTABLE_TYPE TYPE) {
            this.idStringRes = idStringRes;
            this.isSelected = isSelected;
            mTYPE = TYPE;
        }

        public int getIdResString() {
            return idStringRes;
        }

        public void setSelectedItemState(boolean selected) {
            this.isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    /**
     * Receives the tapped row's item after its flag has been toggled and before the list is
     * rebound.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(SelectableItem item);
    }
}
