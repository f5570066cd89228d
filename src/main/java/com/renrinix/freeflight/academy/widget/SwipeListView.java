/*
 * A ListView whose rows can be dragged sideways to uncover a back view holding a delete button. On
 * ACTION_DOWN, dispatchTouchEvent picks the touched row and its front view, and closes any other
 * row left open. Horizontal scrolls from the GestureDetector then move that front view. On
 * ACTION_UP, flyingToCorrectPosition snaps it fully open or shut with a Scroller, and
 * computeScroll plays that animation frame by frame. The touch handling, gesture listener and
 * snapping all share mItemFrontView, mSlidePosition and mScroller, and the SwipeStateListener is
 * told whenever a snap ends open or closed.
 */
package com.renrinix.freeflight.academy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.renrinix.freeflight.R;

// ListView supporting swipe item
public class SwipeListView extends ListView {
    private static final String TAG = SwipeListView.class.getSimpleName();

    /**
     * Compared with VelocityTracker output computed per 1000 ms, so the unit is pixels per second.
     */
    private static final int SNAP_VELOCITY = 600;

    private final int mScreenWidth;
    
	/**
	 * Horizontal offset a row snaps to when opened, a quarter of the screen width by default; for
	 * example, a 1080 px screen gives 270.
	 */
	private int mLeftSwipeMaxDis;
	private int mRightSwipeMaxDis;

    private int mDownX;
    private int mDownY;
    private int mTouchSlop;

    private boolean mIsSliding;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    
    private SwipeStateListener listener;
    
    private View mItemFrontView;
    /**
     * Adapter position of the row last snapped open, or INVALID_POSITION after a close.
     */
    private int mBackViewShownPosition = INVALID_POSITION;

    /**
     * Adapter position of the row under the current ACTION_DOWN, used by onScroll to decide
     * whether a row may move.
     */
    private int mSlidePosition = INVALID_POSITION;
    
    private TextView mDeleteButton;
    
    private boolean mEnableLeftSwipe;
    private boolean mEnableRightSwipe;
    
    //interface for listener
    public interface SwipeStateListener {
    	void onOpenSwipeMenu();
    	void onCloseSwipeMenu();
    	
    }
    
    public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Only left swipe starts enabled, so flyingToCorrectPosition never reaches its right-swipe
		// branch unless this changes.
		mEnableLeftSwipe = true;
		mEnableRightSwipe = false;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        
        mLeftSwipeMaxDis = mScreenWidth / 4;
        mRightSwipeMaxDis = mScreenWidth / 4;
        
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        
        
        GestureDetector gestureDetector  = new GestureDetector(context, new GestureListener());
        // Gestures go to GestureListener, whose onScroll does the actual dragging of the row.
        this.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isItemSwipEnabled()) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                addVelocityTracker(ev);
                // While a snap animation is still running, the new down is passed on without
                // picking a new row.
                if (!mScroller.isFinished()) {
                    return super.dispatchTouchEvent(ev);
                }

                mDownX = (int) ev.getX();
                mDownY = (int) ev.getY();

                int previousSlidePosition = mSlidePosition;
                mSlidePosition = pointToPosition(mDownX, mDownY);

                // Touching a different row while another is open closes the open one and sets the
                // position to invalid, so that tap does not start a new swipe; touching the same
                // row leaves it open.
                if (mItemFrontView != null
                		&& mItemFrontView.getScrollX() != 0
                		&& previousSlidePosition != mSlidePosition) {
                	mSlidePosition = INVALID_POSITION;
                	flyingToCorrectPosition(true);
                	Log.d(TAG, "hide previous itemView's backView");                	
                }

                if (mSlidePosition == INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                
                // Converts the adapter position to a child index, because getChildAt counts only
                // the visible children.
                View currentItemView = getChildAt(mSlidePosition - getFirstVisiblePosition());
                
                //Set references to layouts and buttons
                mItemFrontView = currentItemView;
                // Rows with an inner item layout slide just that layout and expose the delete
                // button; any other row slides as a whole.
                if(currentItemView.findViewById(R.id.layout_item) != null){                	
                	mDeleteButton = (TextView)currentItemView.findViewById(R.id.button_delete_flight);
                	mItemFrontView = currentItemView.findViewById(R.id.layout_item);
                }
               
                
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move counts as sliding when it drifts past the touch slop horizontally while
                // staying within it vertically, or when the horizontal speed exceeds
                // SNAP_VELOCITY.
                mIsSliding = Math.abs(ev.getX() - mDownX) > mTouchSlop 
                        && Math.abs(ev.getY() - mDownY) < mTouchSlop;
                if (Math.abs(getScrollVelocity()) > SNAP_VELOCITY) {
                	mIsSliding = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                recycleVelocityTracker();
                flyingToCorrectPosition(false);
                mIsSliding = false;
                break;
            }
            }
        }
        
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Works out how far the front view must scroll to settle; with force it always scrolls back to
     * zero. Example with a maximum of 270: scrollX 150 is at least 135, so dx = 120 and the row
     * opens to 270; scrollX 100 gives dx = -100 and it closes; scrollX 320 gives dx = -50 and it
     * is pulled back to 270.
     */
    public void flyingToCorrectPosition(boolean force) {
    	if (mItemFrontView == null) return;
    	
    	mBackViewShownPosition = INVALID_POSITION;
    	int dx = 0;
    	int scrollX = mItemFrontView.getScrollX();
    	
    	if (force) 								dx = -scrollX;
    	else if (mEnableLeftSwipe)			{
    		if (scrollX < mLeftSwipeMaxDis / 2)		dx = -scrollX;
    		else {
    			dx = mLeftSwipeMaxDis - scrollX;
    			mBackViewShownPosition = mSlidePosition;
    		}
    	}
    	else if (mEnableRightSwipe)			{
    		if (-scrollX < mRightSwipeMaxDis / 2)	dx = -scrollX;
    		else {
    			dx = -mRightSwipeMaxDis - scrollX;
    			mBackViewShownPosition = mSlidePosition;
    		}
    	}
    	else								dx = 0;

    	// The duration in milliseconds equals the distance in pixels, so longer snaps take longer.
    	if (dx != 0) mScroller.startScroll(scrollX, 0, dx, 0, Math.abs(dx));
    	
    	//Notify the listener and set visibility for buttons
    	if(dx + scrollX == 0){    		
    		mDeleteButton.setVisibility(View.GONE);
    		if(listener != null) listener.onCloseSwipeMenu();
    	}else{
    		mDeleteButton.setVisibility(View.VISIBLE);
    		if(listener != null) listener.onOpenSwipeMenu();
    	}
    	
    }

    @Override
    public void computeScroll() {
    	super.computeScroll();
        // Each frame moves the front view to the Scroller's current value and asks for another
        // frame until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            mItemFrontView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    private void addVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private int getScrollVelocity() {
        mVelocityTracker.computeCurrentVelocity(1000);
        return (int) mVelocityTracker.getXVelocity();
    }
    
    public void disableItemSwipe() {
    	mEnableLeftSwipe = false;
    	mEnableRightSwipe = false;
    }
    
    public boolean isItemSwipEnabled() {
    	return mEnableLeftSwipe || mEnableRightSwipe;
    }

	public int getLeftSwipeMaxDis() {
		return mLeftSwipeMaxDis;
	}

	public void setLeftSwipeMaxDis(int mLeftSwipeMaxDis) {
		// Zero or negative values fall back to a quarter of the screen width.
		this.mLeftSwipeMaxDis = (mLeftSwipeMaxDis <= 0) ? (mScreenWidth / 4) : mLeftSwipeMaxDis;
	}

	public int getRightSwipeMaxDis() {
		return mRightSwipeMaxDis;
	}

	public void setRightSwipeMaxDis(int mRightSwipeMaxDis) {
		this.mRightSwipeMaxDis = (mRightSwipeMaxDis <= 0) ? (mScreenWidth / 4) : mRightSwipeMaxDis;
	}
    
    public boolean isBackViewShownForPosition(int position) {
    	// True only while the front view is actually offset and the last snap-open was for this
    	// same position.
    	return (mItemFrontView != null
    			&& (mItemFrontView.getScrollX() != 0)
    			&& (mBackViewShownPosition == position))
    			? true : false;
    }

	private class GestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (isItemSwipEnabled())
			{
				// A mostly vertical fling, such as list scrolling, forces any open row shut.
				if (Math.abs(velocityY) > Math.abs(velocityX)) {
					flyingToCorrectPosition(true);
				}

			}
			return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (isItemSwipEnabled())
			{
				// handle horizontal scrolls only
    			if (Math.abs(distanceX) > Math.abs(distanceY)) {
    				
    				if (mItemFrontView != null && mSlidePosition != INVALID_POSITION) {
    					int scrollX = mItemFrontView.getScrollX();
    					
    					// With left swipe on, distanceX is positive as the finger moves left, so
    					// the row may move as long as its offset stays at or above zero; with
    					// right swipe on, the sign is reversed. A drag past the allowed side
    					// closes the row instead.
    					boolean scrollBack = (mEnableLeftSwipe && (scrollX + distanceX >= 0)) || 
    								         (mEnableRightSwipe && (scrollX + distanceX <= 0));
    					
    					if (scrollBack)								mItemFrontView.scrollBy((int) distanceX, 0);
    					else if (scrollX != 0)						flyingToCorrectPosition(true);
    					
    				}
    				// A horizontal scroll is consumed even when no row is selected, so the list
    				// does not treat it as a list scroll.
    				return true;
    			}
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
        }
	}

	public void setSwipeStateStateListener(SwipeStateListener listener) {
		this.listener = listener;
	}
}
