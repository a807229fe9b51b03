/*
 * Turns horizontal swipes into paging between item indices. onInterceptTouchEvent takes over a
 * gesture once the finger moves more than 50 pixels sideways. onTouchEvent then starts a 500 ms
 * translate animation one screen width left or right, if the index allows it. The animation
 * callbacks block further slides while it runs; when it ends, they move the index by one and
 * notify the listener. Call setItemCount before setCurItem, since clamping uses the count.
 */
package com.elribex.swithLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class SlideViewGroup extends RelativeLayout implements Animation.AnimationListener {

	/**
	 * Horizontal travel in pixels, as reported by getX, that a drag must exceed before this group
	 * takes the gesture.
	 */
	private static final int OFFSET_X_DISTANCE = 50;

	private float mLastMotionX;

	private boolean mIsHookTouchEvent;

	/**
	 * True from onAnimationStart to onAnimationEnd; while it is set, new drags cannot start
	 * another slide.
	 */
	private boolean mAnimationStart;

	private boolean mMoveFinish;

	/**
	 * Direction of the last started slide, read when that animation ends to choose the index step.
	 */
	private boolean mMoveLeft;

	private TranslateAnimation mMoveLeftAnimation;

	private TranslateAnimation mMoveRightAnimation;

	/**
	 * reset sets this to 1, which blocks every slide until setItemCount raises it.
	 */
	private int mItemCount;

	private int mCurItemIndex;

	private int mScreenWidth;

	private onItemChangeListener mItemChangeListener;
	
	private int mumewith;

	public interface onItemChangeListener {
		public void onItemChange(int curIndex);
	}

	public void setOnItemChangeListener(onItemChangeListener itemChangeListener) {
		mItemChangeListener = itemChangeListener;
	}

	public SlideViewGroup(Context context) {
		super(context);
		mLastMotionX = 0.0f;
		mScreenWidth=0;
		mumewith=0;
		init(context);
	}
	
	//set count by myself
	public void setItemCount(int count) {
		mItemCount = count;
	}
	//set mumewith by myself
	public void setItemwith(int with) {
		mumewith = with;
	}

	public int getItemCount() {
		return mItemCount;
	}
	
	public int getItemwith() {
		return mumewith;
	}

	/**
	 * Clamps the index into range: with 3 items, 5 becomes 2 and -1 becomes 0; with 0 items the
	 * result is -1. Any running slide is cleared and the flag reset so the next drag can slide.
	 */
	public void setCurItem(int index) {
		if (index < 0) {
			index = 0;
		} else if (index >= mItemCount) {
			index = mItemCount - 1;
		}
		mCurItemIndex = index;
		clearAnimation();
		mAnimationStart = false;
	}

	public int getCurItem() {
		return mCurItemIndex;
	}

	public SlideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		reset();
		// Read only once here: the screen width, so each slide travels one screen.
		mScreenWidth = getScreenWidth(context);
		mMoveLeftAnimation = new TranslateAnimation(0.0F, -mScreenWidth, 0.0F, 0.0F);
		mMoveLeftAnimation.setDuration(500);
		mMoveRightAnimation = new TranslateAnimation(0.0F, mScreenWidth, 0.0F, 0.0F);
		mMoveRightAnimation.setDuration(500);
		mMoveLeftAnimation.setAnimationListener(this);
		mMoveRightAnimation.setAnimationListener(this);
	}

	private void reset() {
		mLastMotionX = 0.0f;
		mIsHookTouchEvent = false;
		mAnimationStart = false;
		mMoveFinish = false;
		mMoveLeft = true;
		mItemCount = 1;
		mCurItemIndex = 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float curMotionX = ev.getX();
		int action = ev.getAction();
		ev.getY();
		switch (action) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mIsHookTouchEvent = false;
				break;
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = curMotionX;
				// A new touch during an animation is taken at once, so children never see it.
				mIsHookTouchEvent = mAnimationStart;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsHookTouchEvent) {
					break;
				}
				
				// Example: down at x=100 and move to x=160 gives 60, which is over 50, so the
				// gesture is intercepted.
				if ( (int) Math.abs(curMotionX - mLastMotionX) > OFFSET_X_DISTANCE) { // 处理向左，或向右偏移
				mIsHookTouchEvent = true;
			}
				break;
			default:
				break;
		}
		return mIsHookTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// A down that touches a screen edge is declined by returning false.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			result = false;
		} else {
			float curMotionX = event.getX();
			int action = event.getAction();
			event.getY();
			switch (action) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// mMoveFinish starts false and is cleared again on each up or cancel, so each
					// gesture allows at most one slide.
					mMoveFinish = false;
					break;
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = curMotionX;
					break;

				case MotionEvent.ACTION_MOVE:
					if (mIsHookTouchEvent && !mMoveFinish) {
						if (!mAnimationStart) {
							// A finger moving left sets moveLeft, which advances to the next
							// index.
							boolean moveLeft = (curMotionX < mLastMotionX);
							if (isCanMoveDirection(moveLeft)) {
								startMoveAnimotion(moveLeft);
							}
						}
						// Set even when the direction was refused, so the rest of this gesture is
						// ignored.
						mMoveFinish = true;
					}
					break;

				default:
					break;

			}
		}
		return result;
	}

	private void startMoveAnimotion(boolean isLeft) {
		if (isLeft) {
			startAnimation(mMoveLeftAnimation);
		} else {
			startAnimation(mMoveRightAnimation);
		}
		mMoveLeft = isLeft;
	}

	private boolean isCanMoveDirection(boolean moveLeft) {
		// Example with 3 items: at index 2 a left slide is refused, and at index 0 a right slide
		// is refused.
		return moveLeft ? (mCurItemIndex < mItemCount - 1) : (mCurItemIndex > 0);
	}

	/**
	 * Steps the index by one, clamps it and reports the result; it is reached only from
	 * onAnimationEnd.
	 */
	private void changeItemAuto(boolean isLeft) {
		if (isLeft) { // move left;
			mCurItemIndex++;
			if (mCurItemIndex >= mItemCount)
				mCurItemIndex = mItemCount - 1;

		} else {
			mCurItemIndex--;
			if (mCurItemIndex < 0)
				mCurItemIndex = 0;
		}
		if (mItemChangeListener != null)
			 mItemChangeListener.onItemChange(mCurItemIndex);
	}

	private int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		mAnimationStart = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Cleared before the index changes so the next drag is not blocked.
		mAnimationStart = false;
		changeItemAuto(mMoveLeft);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
