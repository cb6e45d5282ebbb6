/*
 * Shows one text tab per ViewPager page in a horizontally scrolling row, and keeps the tabs and
 * the pager on the same index in both directions. It also draws a thin bar under all tabs, and a
 * thicker bar or a bitmap under the selected tab. setViewPager registers this view as the pager's
 * page listener and builds the tabs from the adapter's titles. A tap calls the pager, whose
 * onPageSelected comes back to setCurrentItem; that recolours the tabs, scrolls the chosen one to
 * the centre and redraws. setViewPager must come before notifyDataSetChanged or setCurrentItem,
 * since both use the pager.
 */
package org.elmenex.pageindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elmenex.main.R;

/**
 * 标签页指示器：每个页面标题一个标签，点击切换页面，当前标签文字为选中色并在下方标出
 * （色条，或 setBitmapIndicator 之后为图片）。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * The only child of this scroll view: one TextView per page, in page order.
	 */
	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	/**
	 * Receives every pager callback after this view has handled it, because the pager's own
	 * listener slot holds this view.
	 */
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Read by onDraw to place the selected bar. notifyDataSetChanged clamps it to the last tab.
	 */
	private int mSelectedTabIndex;

	/**
	 * Text colour of unselected tabs. Its default comes from the unselected bar colour resource.
	 */
	private int textColor;
	private float textSize;
	private int selectedColor;
	private int unselectedColor;
	/**
	 * Height in pixels of the bar under the selected tab. setBitmapIndicator replaces it.
	 */
	private int selectedHeight;
	/**
	 * Height of the bar along the whole bottom edge.
	 */
	private int unSelectedHeight;
	private int tabPaddingLeft, tabPaddingRight, tabPaddingTop, tabPaddingBottom;

	/**
	 * When set, this bitmap is stretched into the selected tab's rectangle in place of the
	 * coloured bar.
	 */
	private Bitmap indicatorBitmap;
	/**
	 * Both are reused by every onDraw call.
	 */
	private Paint mPaint = new Paint();
	private Rect mRect = new Rect();

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the row grow to the view's width when the titles are narrower, so the weighted tabs
		// fill the view.
		setFillViewport(true);
		// Needed so onDraw, which paints the bars, is called for this container.
		setWillNotDraw(false);

		Resources res = getResources();
		// Each attribute falls back to a resource default when it is absent from the layout.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator);
		textColor = a.getColor(R.styleable.TabPageIndicator_textColor, res.getColor(R.color.default_tab_indicator_unselected_color));
		textSize = a.getDimension(R.styleable.TabPageIndicator_textSize, res.getDimension(R.dimen.default_tab_indicator_textsize));
		selectedColor = a.getColor(R.styleable.TabPageIndicator_selectedColor, res.getColor(R.color.default_tab_indicator_selected_color));
		unselectedColor = a.getColor(R.styleable.TabPageIndicator_unselectedColor, res.getColor(R.color.default_tab_indicator_unselected_color));
		selectedHeight = a.getDimensionPixelSize(R.styleable.TabPageIndicator_selectedHeight, res.getDimensionPixelSize(R.dimen.default_tab_indicator_selected_height));
		unSelectedHeight = a.getDimensionPixelSize(R.styleable.TabPageIndicator_unSelectedHeight, res.getDimensionPixelSize(R.dimen.default_tab_indicator_unselected_height));
		tabPaddingLeft = a.getDimensionPixelSize(R.styleable.TabPageIndicator_paddingLeft, res.getDimensionPixelSize(R.dimen.default_tab_indicator_paddingleft));
		tabPaddingRight = a.getDimensionPixelSize(R.styleable.TabPageIndicator_paddingRight, res.getDimensionPixelSize(R.dimen.default_tab_indicator_paddingright));
		tabPaddingTop = a.getDimensionPixelSize(R.styleable.TabPageIndicator_paddingTop, res.getDimensionPixelSize(R.dimen.default_tab_indicator_paddingtop));
		tabPaddingBottom = a.getDimensionPixelSize(R.styleable.TabPageIndicator_paddingBottom, res.getDimensionPixelSize(R.dimen.default_tab_indicator_paddingbottom));
		a.recycle();

		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row become wider than the view and scroll. MATCH_PARENT
		// height makes the tabs as tall as the view.
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 当前标签改用图片标出
	 */
	public void setBitmapIndicator() {
		indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_bg1);
		// Uses the bitmap's own height so the rectangle in onDraw is sized for it.
		selectedHeight = getResources().getDimensionPixelSize(R.dimen.default_tab_indicator_bitmap_selected_height);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Passing the same pager again does nothing, so the tabs are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Clears this view from the old pager so that pager no longer drives these tabs.
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilds every tab from the adapter. A null title becomes an empty tab.
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		// With 3 pages and a saved index of 5, the index becomes 2. With no pages it becomes -1,
		// and setCurrentItem then returns at once.
		if (mSelectedTabIndex > count - 1) {
			mSelectedTabIndex = count - 1;
		}
		setCurrentItem(mSelectedTabIndex);
		requestLayout();
	}

	private void addTab(final int index, CharSequence text) {
		TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tab.setTextColor(textColor);
		tab.setPadding(tabPaddingLeft, tabPaddingTop, tabPaddingRight, tabPaddingBottom);
		tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		// Width 0 with weight 1 splits the row's width equally among all tabs.
		mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void setCurrentItem(int item) {
		// Negative indexes are ignored. An index past the last tab finds no tab view, so nothing
		// is scrolled and onDraw draws only the bottom bar.
		if (item < 0) {
			return;
		}
		mSelectedTabIndex = item;
		// When the page changes, the pager fires onPageSelected, which calls back here with the
		// same index.
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? selectedColor : textColor);
		}
		final View selectedTab = mTabLayout.getChildAt(item);
		if (selectedTab != null) {
			// Posted, so the tab's position is read on a later pass of the main thread rather than
			// during this call, for example just after the tabs were rebuilt.
			post(new Runnable() {

				@Override
				public void run() {
					// Centres the tab. With tab left 300, tab width 100 and view width 400, the
					// scroll goes to 300 - (400 - 100) / 2 = 150.
					smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
				}
			});
		}
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// 底部通栏
		mPaint.setColor(unselectedColor);
		// Spans the wider of the row and the view, so the line runs on when the tabs don't fill
		// the view.
		canvas.drawRect(0, height - unSelectedHeight, Math.max(mTabLayout.getWidth(), getWidth()), height, mPaint);

		View selectedTab = mTabLayout.getChildAt(mSelectedTabIndex);
		if (selectedTab == null) {
			return;
		}
		// The tab's left is relative to the row, so the row's own offset is added.
		int left = mTabLayout.getLeft() + selectedTab.getLeft();
		mRect.set(left, height - selectedHeight, left + selectedTab.getWidth(), height);
		if (indicatorBitmap != null) {
			// A null source rectangle scales the whole bitmap into mRect.
			canvas.drawBitmap(indicatorBitmap, null, mRect, null);
		} else {
			mPaint.setColor(selectedColor);
			canvas.drawRect(mRect, mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updates the tabs first, then passes the event on to the outside listener.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
