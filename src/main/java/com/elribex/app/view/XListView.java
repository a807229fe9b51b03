/*
 * A ListView with a pull-down header that triggers a refresh and a footer that loads more when
 * pulled up or tapped. The header view sits inside a wrapper, and only its height changes. While
 * the first row shows, onTouchEvent grows the header by damped finger travel; on release it either
 * arms a refresh and calls onRefresh, or collapses. The footer works the same way through its
 * content's bottom margin while the last row shows. Each callback sets a busy flag that blocks
 * further pulls until the owner calls stopRefresh or stopLoadMore.
 */
package com.elribex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elribex.test.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class XListView extends ListView {

	//列表项点击是否有效（由各页面设置）
	public static boolean key = true;

	/**
	 * Divides finger travel: a 90 pixel drag changes the header height or footer margin by 50.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拉动距离的阻尼
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过此距离松开即加载

	/**
	 * -1 means no start position is recorded; any event that finds it so takes the current raw Y
	 * as the start.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderViewContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The header content's declared layout height, not a measured one; pulling the header taller
	 * than this arms a refresh.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True while a refresh is shown; header pulls are ignored until stopRefresh clears it.
	 */
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore; while it is set, further load requests are
	 * ignored.
	 */
	private boolean mPullLoading;
	/**
	 * Makes setAdapter add the footer only once, even when it is called again.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部：外层高度可变（初始为0），内容贴底显示
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		LinearLayout header = new LinearLayout(context);
		// The pulled view starts at height 0 inside a plain wrapper, so the header takes no space
		// until a pull resizes it.
		header.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		// Added as not selectable, so taps on the header are not treated as item clicks.
		addHeaderView(header, null, false);

		// 底部：在setAdapter时加到列表最后
		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Pull-to-load starts off; callers turn it on with setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// The footer is added before the adapter is set, which older ListView versions require
			// for footers.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling hides the header content, and the move handler also stops resizing the header.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any loading state, so the footer starts in its idle look.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false);
			// A tap on the footer loads more, the same as pulling it past the threshold.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	// 代码触发的刷新：只显示刷新状态，不回调onRefresh
	public void startRefresh() {
		if (!mEnablePullRefresh) {
			return;
		}
		mPullRefreshing = true;
		setHeaderState(2);
		// Only grows the header; a header already pulled taller is left as it is.
		if (getHeaderHeight() < mHeaderViewHeight) {
			setHeaderHeight(mHeaderViewHeight);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Collapses the header at once and resets the hint for the next pull.
			setHeaderHeight(0);
			setHeaderState(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// Hides the progress bar and shows the idle hint again.
			setFooterState(false);
		}
	}

	// 刷新时间设为当前时间
	public void setRefreshTime() {
		// Formats the current time to the minute using the device's default locale.
		mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		// Negative heights clamp to 0: a header at 20 pushed up by 45 pixels gives 20 − 25 = −5,
		// which is stored as 0.
		lp.height = height < 0 ? 0 : height;
		mHeaderView.setLayoutParams(lp);
	}

	// 0 下拉刷新 1 松开刷新 2 正在刷新
	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		// State 1 turns the arrow half a turn; states 0 and 2 leave it unrotated.
		mHeaderArrow.setRotation(state == 1 ? 180 : 0);
		mHeaderHint.setText(state == 0 ? "下拉刷新" : state == 1 ? "松开刷新数据" : "正在加载...");
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		// Negative margins clamp to 0, as with the header height.
		lp.bottomMargin = margin < 0 ? 0 : margin;
		mFooterContent.setLayoutParams(lp);
	}

	// ready: 松开即加载
	private void setFooterState(boolean ready) {
		// The progress bar shows while loading, and the hint hides but keeps its space.
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mPullLoading ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(ready ? "松开载入更多" : "查看更多");
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		// Called after mPullLoading is set, so the footer switches to the progress bar before the
		// listener runs.
		setFooterState(false);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		// The action is not masked, so secondary-finger events land in the default branch below.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Resizes the header only when the first row is visible and the header is already open
			// or the finger moves down, so upward moves shrink an open header instead of
			// scrolling.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 第一项显示时下拉，头部变高
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				// Example: with content height 60, a 108 pixel pull from closed makes the header
				// 60, which is not above 60, so the state stays 0; any further pull shows state 1.
				setHeaderState(getHeaderHeight() > mHeaderViewHeight ? 1 : 0);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// 最后一项显示时上拉，底部变高
				setFooterMargin((int) (getFooterMargin() - deltaY / OFFSET_RADIO));
				// Example: a margin of 0 after a 90 pixel upward move becomes 50, which is not
				// above the threshold, so the footer is not yet ready; pulling further shows the
				// ready hint.
				setFooterState(getFooterMargin() > PULL_LOAD_MORE_DELTA);
			}
			break;
		default:
			// Up, cancel and every other action end the gesture and reset the start position.
			mLastY = -1;
			// A header held open by a refresh in progress is left alone.
			if (getHeaderHeight() > 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderViewHeight) {
					// 松开刷新：头部保持显示，直到stopRefresh
					mPullRefreshing = true;
					setHeaderState(2);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					// Released at or below the full height, the header just collapses.
					setHeaderHeight(0);
				}
			}
			if (getFooterMargin() > 0) {
				if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The footer margin always springs back to 0 on release, whether or not loading
				// started.
				setFooterMargin(0);
			}
			break;
		}
		// The list still handles every event, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	// 下拉刷新、上拉加载的回调
	public interface IXListViewListener {
		/**
		 * Called once per release past the header height; the listener must call stopRefresh when
		 * done, or the header stays open and further pulls are ignored.
		 */
		public void onRefresh();

		/**
		 * Called by a footer tap or a release past the threshold; stopLoadMore must follow before
		 * another load can start.
		 */
		public void onLoadMore();
	}
}
