/*
 * Binds a list of settings entries to a RecyclerView, asking the factory for a holder per entry
 * value type and calling each holder's update with its entry. It relays slider tracking events
 * from progress and piloting-mode holders to one outer listener and hands every holder the shared
 * click listener. It also restores keyboard focus, either to the first row after a reset or to a
 * remembered child view id at a remembered position. setSettingsEntries supplies the data and must
 * run before binding, since getItemViewType reads the list directly.
 */
package com.renrinix.freeflight.settings;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.SettingsEntry;
import com.renrinix.freeflight.settings.view.PilotingModeViewHolder;
import com.renrinix.freeflight.settings.view.ProgressLayoutViewHolder;
import com.renrinix.freeflight.settings.view.SettingsViewHolder;

import java.util.LinkedList;
import java.util.List;

public class SettingsEntryAdapter<T extends Model, U extends Model>
        extends RecyclerView.Adapter<SettingsViewHolder<SettingsEntry<?, ?, T, U>>> {

    private static final int DURATION = 300;
    private static final int DELAY = 50;

    @NonNull
    private final ProductColor mProductColor;

    @NonNull
    private final Context mContext;

    private final LayoutInflater mInflater;

    private final ISettingsViewHolderFactory<T, U> mViewHolderFactory;

    private List<SettingsEntry<?, ?, T, U>> mSettingsEntries;

    private boolean mNeedToSelectFirstItem = false;

    /**
     * Counts calls to setSettingsEntries, starting at -1 so that the first list gives 0.
     */
    private int mEnterCount = -1;

    /**
     * Highest position bound since the last list change; it is not advanced while mEnterCount is
     * 0, that is, for the first list.
     */
    private int mLastPosition = -1;

    private SettingsViewHolder.OnClick listener;

    /**
     * Id of the child view to refocus on rebind; 0 means none.
     */
    @IdRes
    private int focusedView = 0;
    /**
     * Position whose child should get focus; volatile so that a value written from another thread
     * is visible when binding reads it.
     */
    private volatile int pos = -1;

    public SettingsEntryAdapter(@NonNull Context context,
                                @NonNull ISettingsViewHolderFactory<T, U> viewHolderFactory,
                                @NonNull ProductColor color) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewHolderFactory = viewHolderFactory;
        mProductColor = color;
    }

    public int getItemCount() {
        return mSettingsEntries != null ? mSettingsEntries.size() : 0;
    }

    public void setFocuse(View view) {
        if (view != null)
            focusedView = view.getId();
        else
            focusedView = 0;
    }

    public void setClickListener(SettingsViewHolder.OnClick listener) {
        this.listener = listener;
    }

    public void setFocusedPos(int position) {
        this.pos = position;
    }

    public int getFocusedPos() {
        return pos;
    }



    /**
     * Every created holder is appended here and none is removed in this class, so the list grows
     * with each holder creation.
     */
    private LinkedList<SettingsViewHolder> listViewHolder = new LinkedList<>();

    public LinkedList<SettingsViewHolder> getListViewHolder() {
        return listViewHolder;
    }

    @Override
    public SettingsViewHolder<SettingsEntry<?, ?, T, U>> onCreateViewHolder(ViewGroup parent, int viewType) {

        SettingsViewHolder<SettingsEntry<?, ?, T, U>> holder = mViewHolderFactory.create(mInflater, parent, viewType, mProductColor);
        listViewHolder.add(holder);
        return holder;
    }

    private ProgressLayoutViewHolder.TrakingTouchListener mTrackingTouchListener;

    public void setTrackingTouchListener(ProgressLayoutViewHolder.TrakingTouchListener listener) {
        mTrackingTouchListener = listener;
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder<SettingsEntry<?, ?, T, U>> holder, int position) {
        final SettingsEntry<?, ?, T, U> entry = mSettingsEntries.get(position);

        // The exact-class test matches only these holder classes, not subclasses. The relay lambda
        // reads mTrackingTouchListener when the event fires, so a listener set after binding still
        // receives events.
        if (holder.getClass() == ProgressLayoutViewHolder.class) {
            ((ProgressLayoutViewHolder) holder).setTrakingTouchListener(isTracking -> {
                if (mTrackingTouchListener != null) {
                    mTrackingTouchListener.onTracking(isTracking);
                }
            });
        }

        if (holder.getClass() == PilotingModeViewHolder.class) {
            ((PilotingModeViewHolder) holder).setTrackingTouchListener(isTracking -> {
                if (mTrackingTouchListener != null) {
                    mTrackingTouchListener.onTracking(isTracking);
                }
            });
        }
        // Rows take clicks but not focus themselves, leaving focus to their child controls.
        holder.itemView.setFocusable(false);
        holder.itemView.setClickable(true);
        holder.itemView.setFocusableInTouchMode(false);

        holder.setClickListener(listener);

        // Focus on the first row happens once per reset; the flag clears as soon as position 0 is
        // bound.
        if (mNeedToSelectFirstItem && position == 0) {
            holder.itemView.requestFocus();
            mNeedToSelectFirstItem = false;
        }

        holder.update(entry);

        // Example: on the second list (count 1), binding positions 0, 1 and 3 moves mLastPosition
        // to 0, then 1, then 3; a later bind of position 2 leaves it at 3.
        if (mEnterCount == 0 || mLastPosition >= position) {
        } else {
            mLastPosition = position;
        }
        // Focus is restored only on the remembered position; if that row has no view with the id,
        // nothing happens.
        if (focusedView != 0 && pos == position) {
            View view = holder.itemView.findViewById(focusedView);
            if (view != null)
                view.requestFocus();
        }
    }

    private void startSlideAnimation(@NonNull View view, long duration) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * The value type doubles as the view type, so the factory receives it in create.
     */
    public int getItemViewType(int position) {
        return mSettingsEntries.get(position).getValueType();
    }

    /**
     * Resetting mLastPosition and counting the call happen before the redraw, so the new binds
     * start tracking from scratch. Passing resetFocus false leaves any pending first-row focus
     * request in place.
     */
    public void setSettingsEntries(@NonNull List<SettingsEntry<?, ?, T, U>> settingsEntries, boolean resetFocus) {
        mSettingsEntries = settingsEntries;
        mLastPosition = -1;
        mEnterCount++;
        if (resetFocus) {
            mNeedToSelectFirstItem = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
