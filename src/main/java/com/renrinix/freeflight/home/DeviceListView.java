/*
 * Wraps a device list in a panel that can open and close: it inflates a pull-to-refresh layout
 * around a RecyclerView, gets its adapter from the subclass, and shows or hides itself with an
 * optional fade-and-slide animation. A row click passes from the adapter's listener to this view's
 * OnDeviceClickListener, and a true result makes the adapter redraw that row. The open flag drives
 * visibility and is kept across saved instance state. Every change is reported to the visibility
 * listener, and the animation listener is told when animations start and end.
 */
package com.renrinix.freeflight.home;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrinix.freeflight.R;

import java.util.List;

public abstract class DeviceListView<T, U extends DeviceListAdapter.DeviceViewHolder<T>>
        extends FrameLayout {

    @NonNull
    protected final DeviceListAdapter<T, U> mListAdapter;
    protected final SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean mOpened;

    @Nullable
    private OnDeviceClickListener<T> mListener;
    @Nullable
    private OnVisibilityChangeListener mOnVisibilityChangeListener;
    @Nullable
    private OnAnimationListener mOnAnimationListener;

    public DeviceListView(Context context) {
        this(context, null);
    }

    public DeviceListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.swipe_refresh_recycler_view_layout, this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Pull-to-refresh is switched off, but the layout is kept in a field so subclasses can
        // reach it.
        mSwipeRefreshLayout.setEnabled(false);

        final RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_discovery_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // initAdapter runs inside this constructor, before the subclass's own field initializers
        // and constructor body, so it must not depend on subclass fields.
        mListAdapter = initAdapter();

        mListAdapter.registerListener(new DeviceListAdapter.IListener<T>() {
            @Override
            public void onDeviceSelected(@NonNull T t, int position) {
                if (mListener != null) {
                    if (mListener.onDeviceClick(t)) {
                        // Rebinds only the clicked row, through its holder's update method.
                        mListAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
        recyclerView.setAdapter(mListAdapter);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mOpened = savedState.opened;

        // Visibility is applied directly, without animation, and the visibility listener below is
        // told the change was not animated.
        if (mOpened) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(false);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        ss.opened = mOpened;

        return ss;
    }

    public void switchVisibility(boolean animated) {
        // mOpened starts false, so the first call opens the view. The flag flips before any
        // animation, so isOpened reports the target state at once.
        mOpened = !mOpened;
        if (animated) {
            if (mOpened) {
                // The view becomes visible at alpha 0 and 30 px above its rest position, so the
                // fade and slide in can be seen; onOpen fires from the end action.
                setAlpha(0);
                setTranslationY(-30);
                setVisibility(VISIBLE);
                animate()
                        .alpha(1)
                        .translationY(0)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnAnimationListener != null) {
                                    mOnAnimationListener.onOpen();
                                }
                            }
                        });
                // Called once the animation has been set up, not when it ends.
                if (mOnAnimationListener != null) {
                    mOnAnimationListener.onOpeningAnimationStart();
                }
            } else {
                animate()
                        .alpha(0)
                        .translationY(-30)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // The view stays visible during the fade and slide out and leaves
                                // the layout only once the animation finishes.
                                setVisibility(View.GONE);

                                if (mOnAnimationListener != null) {
                                    mOnAnimationListener.onClose();
                                }
                            }
                        });
                if (mOnAnimationListener != null) {
                    mOnAnimationListener.onClosingAnimationStart();
                }
            }
        } else {
            // Cancelling stops a running animation and skips its end action, so a pending close
            // cannot later hide a view that was just opened. Alpha and translation are then reset
            // to their resting values.
            animate().cancel();
            setAlpha(1);
            setTranslationY(0);
            setVisibility(mOpened ? VISIBLE : GONE);
        }

        // Reported after every toggle, animated or not, even while an animation may still be
        // running.
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange(animated);
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    @NonNull
    protected abstract DeviceListAdapter<T, U> initAdapter();

    public void setOnDeviceClickListener(@Nullable OnDeviceClickListener<T> listener) {
        mListener = listener;
    }

    public void setOnVisibilityChangeListener(@Nullable OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }

    public void setOnAnimationListener(@Nullable OnAnimationListener listener) {
        mOnAnimationListener = listener;
    }

    public void update(@NonNull List<T> deviceList) {
        mListAdapter.update(deviceList);
    }

    public void clear() {
        mListAdapter.clear();
    }

    public interface OnDeviceClickListener<T> {
        boolean onDeviceClick(@NonNull T t);
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean animated);
    }

    public interface OnAnimationListener {
        void onOpeningAnimationStart();
        void onOpen();
        void onClosingAnimationStart();
        void onClose();
    }

    private static class SavedState extends BaseSavedState {
        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the flag in the same order writeToParcel wrote it, after the superclass state:
            // 1 means open and 0 means closed.
            opened = (in.readInt() != 0);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
