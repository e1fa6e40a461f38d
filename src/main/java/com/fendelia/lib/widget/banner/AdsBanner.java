/*
 * Shows a list of caller-supplied views as a swipeable banner with a row of indicator dots,
 * optionally advancing one page at a time on a timer. The constructor applies default values, then
 * XML attributes, then builds a full-size pager and a dot row placed by the configured gravity.
 * setViews must come next: it stores the views, installs the adapter and page listener, builds one
 * dot per view, then picks a starting page and starts the timer. With auto play the adapter
 * reports Integer.MAX_VALUE pages and maps each position to a view by modulo, so paging appears
 * endless. Touches, detaching and visibility changes pause or resume the timer.
 */
package com.fendelia.lib.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fendelia.meiqiao.R;

import java.util.List;

/**
 * 广告轮播
 */
public class AdsBanner extends RelativeLayout {
	private static final String TAG = AdsBanner.class.getSimpleName();

	// MATCH_PARENT
	private static final int RMP = RelativeLayout.LayoutParams.MATCH_PARENT;
	// WARP_CONTENT
	private static final int LWC = RelativeLayout.LayoutParams.WRAP_CONTENT;
	// LayoutParams.WRAP_CONTENT
	private static final int RWC = LinearLayout.LayoutParams.WRAP_CONTENT;

	/**
	 * Created in initLayout; the timer handler, setCurrentItem and processAutoPlay all read or
	 * move its current position.
	 */
	private BannerViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	/**
	 * Set by setViews and shared by the adapter, the dot setup, the starting page and
	 * setCurrentItem; its size is the real page count behind every modulo.
	 */
	private List<View> mItemViews;

	/* 指示器配置 */
	private int mIndicatorGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	/**
	 * Pixel value set in initDefaultAttrs, possibly replaced from XML, and used as each dot's top
	 * and bottom margin.
	 */
	private int mIndicatorTopBottomMargin;
	private int mIndicatorLeftRightMargin;
	private int mIndicatorLayoutPadding;
	/**
	 * Image for every dot; switchToPoint marks the current dot only through setEnabled, so this
	 * drawable's enabled and disabled looks are what show it.
	 */
	private int mPointDrawableResId = R.drawable.selector_bgabanner_point;
	private Drawable mPointDrawable;
	private boolean mIndicatorVisibility = true;

	/* 自动播放配置 */
	private static final int WHAT_AUTO_PLAY = 1000;
	// 是否开始自动轮播
	private boolean mAutoPlayable = true;
	/**
	 * Keeps a second timer chain from being queued; startAutoPlay sets it, while stopAutoPlay and
	 * the handler's early exit clear it.
	 */
	private boolean mIsAutoPlaying = false;
	// 自动轮播的时间间隔
	private int mAutoPlayInterval = 3000;
	// 切换动画时长
	private int mTransitionDuration = 800;

	// 自动轮播Handler
	private Handler mAutoPlayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ends the loop when there is no adapter or at most one page, clearing the flag so a
			// later startAutoPlay can schedule again.
			if (mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() <= 1) {
				mIsAutoPlaying = false;
				return;
			}
			// Moves one page forward; the adapter's modulo brings the first view back after the
			// last.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			// Reschedules itself, so one message keeps the cycle running until stopAutoPlay
			// removes it.
			mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPlayInterval);
		}
	};

	public AdsBanner(Context context) {
		this(context, null);
	}

	public AdsBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: XML reads fall back to the defaults set first, and initLayout reads the
	 * resolved gravity and visibility.
	 */
	public AdsBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initDefaultAttrs(context);

		initCustomAttrs(context, attrs);

		initLayout(context);
	}
	/**
	 * solute data to view pager
	 */
	private final class AdsPagerAdapter extends PagerAdapter {
		private List<View> itemViews;

		public AdsPagerAdapter(List<View> views) {
			itemViews = views;
		}

		@Override
		public int getCount() {
			// With auto play the count is effectively unbounded so swiping can go either way;
			// otherwise it is the real view count, which setupItemViews forces for fewer than two
			// views.
			return mAutoPlayable ? Integer.MAX_VALUE : itemViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Views stay attached here; instantiateItem moves a view when it is needed again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position modulo size picks the view; with 3 views, position 7 shows view 1.
			View v = itemViews.get(position % itemViews.size());
			// One View object serves many positions, so it is detached from this pager before
			// being re-added, since adding a child that already has a parent throws.
			if (container.equals(v.getParent())) {
				container.removeView(v);
			}
			container.addView(v);
			// Returning the view itself satisfies the identity check in isViewFromObject.
			return v;
		}
	}

	/**
	 * item change listener
	 */
	private final class OnItemChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Real view count, used to turn the endless page position back into a dot index.
		 */
		public int itemCount;
		public OnItemChangeListener(int count) {
			itemCount = count;
		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			// The row is visible only when dots exist, because setupIndicator hides it for fewer
			// than two views, so switchToPoint always finds a child at the index.
			if (mIndicatorLayout.getVisibility() == View.VISIBLE) {
				// Runs on every scroll frame, so the lit dot follows the page under position while
				// dragging.
				switchToPoint(position % itemCount);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	public static int dp2px(Context context, float dpValue) {
		// The cast truncates: 3dp at density 1.5 is 4.5, stored as 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * initial custom attributes
	 * @param context
	 * @param attrs
	 */
	private void initCustomAttrs(Context context, AttributeSet attrs) {
		// Only attributes actually set in XML are visited; each index is matched against fixed
		// numbers to choose a field, with the field's current value as fallback.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdsBanner);
		int indexCount = typedArray.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int attr = typedArray.getIndex(i);
			if (attr == 1) {
				mIndicatorGravity = typedArray.getInt(attr, mIndicatorGravity);
			} else if (attr == 2) {
				mIndicatorTopBottomMargin = typedArray.getDimensionPixelSize(attr, mIndicatorTopBottomMargin);
			} else if (attr == 3) {
				mIndicatorLeftRightMargin = typedArray.getDimensionPixelSize(attr, mIndicatorLeftRightMargin);
			} else if (attr == 5) {
				mIndicatorVisibility = typedArray.getBoolean(attr, true);
			} else if (attr == 4) {
				mIndicatorLayoutPadding = typedArray.getDimensionPixelSize(attr, mIndicatorLayoutPadding);
			} else if (attr == 6) {
				// result attr true | false
				mAutoPlayable = typedArray.getBoolean(attr, mAutoPlayable);
			} else if (attr == 7) {
				mAutoPlayInterval = typedArray.getInteger(attr, mAutoPlayInterval);
			} else if (attr == 4) {
				mTransitionDuration = typedArray.getDimensionPixelSize(attr, mTransitionDuration);
			} else if (attr == 0) {
				mPointDrawableResId = typedArray.getResourceId(attr, R.drawable.selector_bgabanner_point);
			}
		}
		// Returns the TypedArray to the framework's pool; it must not be read after this.
		typedArray.recycle();
	}

	/**
	 * initial default attributes value
	 * @param context
	 */
	private void initDefaultAttrs(Context context) {
		// Pixel values depend on the screen density at construction time.
		mIndicatorLeftRightMargin = dp2px(context, 3);
		mIndicatorTopBottomMargin = dp2px(context, 6);
		mIndicatorLayoutPadding = dp2px(context, 10);
		mPointDrawable = new ColorDrawable(Color.parseColor("#44aaaaaa"));
	}

	/**
	 * initial  layout
	 * @param context
	 */
	private void initLayout(Context context) {
		mViewPager = new BannerViewPager(context);
		// Added first so the dot row, added afterwards, draws on top of the pages.
		addView(mViewPager, new LayoutParams(RMP, RMP));

		mIndicatorLayout = new LinearLayout(context);
		mIndicatorLayout.setId(R.id.indicatorLayoutId);
		mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams indicatorContainerParams = new LayoutParams(LWC, LWC);
		// A fixed 16dp right margin, applied whatever the gravity.
		indicatorContainerParams.rightMargin = dp2px(context, 16);
		// The params object stays attached to the row, so the rules added below still apply at the
		// next layout pass.
		addView(mIndicatorLayout, indicatorContainerParams);

		// 进行竖直方向上的布局处理
		if ((mIndicatorGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			indicatorContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			// Any vertical gravity other than TOP, including center, places the row at the bottom.
			indicatorContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}

		// 进行水平方向上的布局处理
		int horizontalGravity = mIndicatorGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		// Only LEFT and RIGHT align to an edge; everything else centers, as with the default
		// BOTTOM|CENTER_HORIZONTAL.
		if (horizontalGravity == Gravity.LEFT) {
			indicatorContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (horizontalGravity == Gravity.RIGHT) {
			indicatorContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			indicatorContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		if (mIndicatorVisibility) {
			mIndicatorLayout.setVisibility(View.VISIBLE);
		} else {
			// Starts GONE here; setupIndicator later uses INVISIBLE instead.
			mIndicatorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * processing auto play in viewPager
	 */
	private void processAutoPlay() {
		if (mAutoPlayable) {
			// Integer.MAX_VALUE / 2 is 1073741823; with 4 views the remainder 3 is subtracted,
			// giving 1073741820, which shows view 0 and leaves room to swipe backwards.
			int startItem = Integer.MAX_VALUE / 2;
			int currentItemPosition = startItem - startItem % mItemViews.size();
			mViewPager.setCurrentItem(currentItemPosition);
			// open Start autoplay
			startAutoPlay();
		} else {
			// Without auto play the pager sits on page 0, so the first dot is lit, and only when
			// dots exist.
			if (mIndicatorLayout.getVisibility() == View.VISIBLE) {
				switchToPoint(0);
			}
		}
	}

	/**
	 * setup indicator
	 */
	private void setupIndicator() {
		// Drops dots from an earlier setViews call before rebuilding.
		mIndicatorLayout.removeAllViews();

		// 初始化指示器小圆点的布局参数
		LinearLayout.LayoutParams indicatorParams = new
				LinearLayout.LayoutParams(RWC, RWC);
		// One params object is shared by every dot.
		indicatorParams.setMargins(mIndicatorLeftRightMargin, mIndicatorTopBottomMargin,
				mIndicatorLeftRightMargin, mIndicatorTopBottomMargin);
		int count = mItemViews.size();
		// An empty list or a single view gets no dots and an invisible row, which also stops the
		// listener's dot updates.
		if (count > 1) {
			ImageView imageView = null;
			for (int i = 0; i < count; i++) {
				imageView = new ImageView(getContext());
				imageView.setLayoutParams(indicatorParams);
				imageView.setImageResource(mPointDrawableResId);
				mIndicatorLayout.addView(imageView);
			}
			if (mIndicatorVisibility) {
				mIndicatorLayout.setVisibility(View.VISIBLE);
			} else {
				mIndicatorLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			mIndicatorLayout.setVisibility(View.INVISIBLE);
		}
		mIndicatorLayout.invalidate();
	}

	/**
	 * setup item views
	 * @param views
	 */
	private void setupItemViews(List<View> views) {
		mItemViews = views;
		// Turns auto play off so the adapter reports the real count and setCurrentItem takes its
		// direct path.
		if (mItemViews.size() < 2) {
			mAutoPlayable = false;
		}
	}

	/**
	 * processing viewPager
	 */
	private void setupViewPager() {
		mViewPager.setAdapter(new AdsPagerAdapter(mItemViews));
		// Captures the view count now; each setViews call installs a fresh listener.
		mViewPager.setOnPageChangeListener(new OnItemChangeListener(mItemViews.size()));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and above the pager is kept out of nested scrolling with enclosing
			// scrollers.
			mViewPager.setNestedScrollingEnabled(false);
		}
	}

	public static int sp2px(Context context, float spValue) {
		// Like dp2px but also scaled by the user's font size setting, and likewise truncated.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * start autoPlay
	 */
	private void startAutoPlay() {
		// Without the flag a second call would start a parallel message chain and the pages would
		// advance twice per interval.
		if (mAutoPlayable && !mIsAutoPlaying) {
			mIsAutoPlaying = true;
			mAutoPlayHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, mAutoPlayInterval);
		}
	}

	/**
	 * stop autoPlay
	 */
	private void stopAutoPlay() {
		if (mAutoPlayable && mIsAutoPlaying) {
			mIsAutoPlaying = false;
			// Removing the pending message ends the handler's self-rescheduling loop.
			mAutoPlayHandler.removeMessages(WHAT_AUTO_PLAY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指触摸广告条，广告条停止播放广告
		if (mAutoPlayable) {
			// Pauses while a finger is down and resumes on release or cancel; the event is still
			// passed on, so swiping keeps working.
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopAutoPlay();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					startAutoPlay();
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer once the banner leaves the window.
		stopAutoPlay();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// GONE matches neither branch, so only VISIBLE and INVISIBLE start or stop the timer.
		if (visibility == View.VISIBLE) {
			startAutoPlay();
		} else if (visibility == View.INVISIBLE) {
			stopAutoPlay();
		}
	}

	/**
	 * switch to next item
	 * @param item
	 */
	public void setCurrentItem(final int item) {
		if (mAutoPlayable) {
			int currentItem = mViewPager.getCurrentItem();
			// Index of the view now shown: the current position modulo the view count.
			int pageCount = currentItem % mItemViews.size();
			if (item < pageCount) {
				int itemNum = pageCount - item;
				for (int i = -1; i >= -itemNum; i--) {
					// Steps back one page at a time without animation; with 4 views at 1073741823
					// (view 3), item 1 visits 1073741822 then 1073741821.
					mViewPager.setCurrentItem(currentItem + i, false);
				}
			} else if (item > pageCount) {
				// Steps forward within the same cycle, so the target keeps its modulo index.
				for (int i = 1; i <= item - pageCount; i++) {
					mViewPager.setCurrentItem(currentItem + i, false);
				}
			}
			// Stop then start restarts the delay, so the next automatic step comes a full interval
			// after this jump.
			stopAutoPlay();
			startAutoPlay();
		} else {
			// Without auto play a position is the view index itself.
			mViewPager.setCurrentItem(item, false);
		}
	}

	/**
	 * setup views
	 * @param views
	 */
	public void setViews(List<View> views) {
		// initial item views
		setupItemViews(views);

		// initial view pager
		setupViewPager();

		// initial indicator
		setupIndicator();

		// processing auto play
		processAutoPlay();
	}
	/**
	 * switch to point
	 * @param index
	 */
	public void switchToPoint(int index) {
		// Disables every dot, then enables the one at index; index must be below the dot count.
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			mIndicatorLayout.getChildAt(i).setEnabled(false);
		}
		View child = mIndicatorLayout.getChildAt(index);
		child.setEnabled(true);
	}
}
