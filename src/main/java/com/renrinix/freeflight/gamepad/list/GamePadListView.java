/*
 * A frame layout that shows a list of gamepads and can be opened or closed with a fade-and-slide
 * animation. The constructor inflates the layout, gives the RecyclerView a linear layout manager
 * and a GamePadListAdapter, and passes the adapter's selections to the OnDeviceClickListener. The
 * mOpened flag drives visibility: switchVisibility toggles it, and SavedState keeps it across
 * instance-state saving. Toggling, restoring and registering a visibility listener each call
 * OnVisibilityChangeListener, and update hands both gamepad lists to the adapter unchanged.
 */
package com.renrinix.freeflight.gamepad.list;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.gamepad.GamePad;

import java.util.List;

public class GamePadListView extends FrameLayout {

    /**
     * Created once in the constructor; its inner listener reads mListener at click time, so
     * setOnDeviceClickListener can be called at any point after construction.
     */
    private final GamePadListAdapter mListAdapter;
    @Nullable
    private OnDeviceClickListener mListener;
    /**
     * The target state, not the current look: switchVisibility flips it before the animation runs,
     * so isOpened already reports the new state while the view is still animating.
     */
    private boolean mOpened;
    @Nullable
    private OnVisibilityChangeListener mOnVisibilityChangeListener;



    public GamePadListView(Context context) {
        this(context, null);
    }

    public GamePadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.recycler_view_layout, this);
        RecyclerView listView = (RecyclerView) findViewById(R.id.recycler_view_discovery_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        mListAdapter = new GamePadListAdapter();
        mListAdapter.registerListener(new GamePadListAdapter.IListener() {
            @Override
            public void onGamePadSelected(@NonNull GamePad gamePad) {
                // когда был выбран геймпад - вызываем коллбек
                if (mListener != null) {
                    mListener.onDeviceClick(gamePad);
                }
            }
        });
        listView.setAdapter(mListAdapter);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a SavedState, such as one from a superclass, goes to super
        // untouched and leaves mOpened as it is.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mOpened = savedState.opened;
        // Restoring sets visibility directly, with no animation, so the view comes back in its
        // saved open or closed form.
        if (mOpened) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.opened = mOpened;
        return savedState;
    }

    // когда контент открыт - закрываем, и наоборот
    public void switchVisibility() {
        // Flipped before the animation and the listener call below, so a listener that calls
        // isOpened sees the new value.
        mOpened = !mOpened;
        if (mOpened) {
            animate()
                    .alpha(1.0f)
                    .translationY(0.0f)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            // Runs as the animation starts: alpha 0 and offset -30 are set before
                            // the view becomes VISIBLE, so it fades in while sliding down to 0.
                            setAlpha(0.0f);
                            setTranslationY(-30.0f);
                            setVisibility(VISIBLE);
                        }
                    });
        } else {
            animate()
                    .alpha(0.0f)
                    .translationY(-30.0f)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // GONE is set only when the fade-out ends, so the animation stays
                            // visible, although the listener below is told at once.
                            setVisibility(GONE);
                        }
                    });
        }
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange();
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void setOnDeviceClickListener(@Nullable OnDeviceClickListener listener) {
        mListener = listener;
    }

    public void setOnVisibilityChangeListener(@Nullable OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
        // Called right away so a new listener can match the current state without waiting for the
        // next toggle.
        if (mOnVisibilityChangeListener != null) {
            mOnVisibilityChangeListener.onVisibilityChange();
        }
    }

    // апдейтим список геймпадов
    public void update(@NonNull List<GamePad> currentGamePads, @NonNull List<GamePad> previousGamePads) {
        mListAdapter.update(currentGamePads, previousGamePads);
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(@NonNull GamePad gamePad);
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChange();
    }

    private static class SavedState extends View.BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Must read in the same order writeToParcel writes: the superclass data first, then opened
         * stored as 1 or 0.
         */
        private SavedState(Parcel in) {
            super(in);
            opened = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(opened ? 1 : 0);
        }
    }
}
