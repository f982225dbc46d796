/*
 * Shows up to ten keywords as scattered TextViews with random colors and sizes, and swaps each set
 * for the next with paired exit and enter animations. A caller fills the list with addKeyword and
 * then calls playExitAnimation. That call animates the current children out and sets needsLayout,
 * and layoutKeywords builds new views once the view has a size, which onGlobalLayout supplies.
 * Positions come from a grid with one column and one row per keyword, split at the vertical
 * center; layoutRow pulls views toward the center to close wide gaps. The animation objects are
 * static, so every instance shares the ones the latest constructor built.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnelin.reader.R;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

/**
 * 热词搜索视图
 * 
 */
public class HotKeywordLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	// 无动画
	public static final int ANIM_NONE = 0;
	// 由外向中心位置淡入缩小入场
	public static final int ANIM_LEFT = 1;
	// 向外淡出放大退场
	public static final int ANIM_RIGHT = 2;
	// 从中心淡入放大入场
	public static final int ANIM_TOP = 3;

	// 切换模式：由外向内入场，向中心退场
	public static final int ENTER_LEFT = 1;
	// 切换模式：由中心入场，向外退场
	public static final int ENTER_RIGHT = 2;

	// 退场类型
	public static final int EXIT_LEFT = 1;
	/**
	 * Equal to ANIM_RIGHT, so createAnimationSet handles it with the outward fade and grow branch.
	 */
	public static final int EXIT_RIGHT = 2;
	public static final int EXIT_TOP = 3;
	// 向中心缩小淡出
	public static final int EXIT_BOTTOM = 4;

	// 默认动画持续时长(ms)
	public static final long DEFAULT_DURATION = 800;
	// 内边距
	public static final int PADDING = 10;
	// 行间距
	public static final int ROW_GAP = 20;
	// 字体最小大小
	public static final int MIN_TEXT_SIZE = 14;
	// 动画持续时长
	private long duration;
	// 内容区域实际宽度
	private int width;
	// 内容区域实际高度
	private int height;
	// 上次退场时间
	private long lastExitTime;
	// 动画播放模式
	private int exitAnimType;
	/**
	 * Enter type that layoutRow passes to createAnimationSet; exitAnimType is the type used for
	 * outgoing views. A value matching no branch gives a set with only a duration, so views then
	 * appear or leave without motion.
	 */
	private int animType;
	// 动画插值器
	private static Interpolator interpolator;
	// 是否需要重新排版
	private boolean needsLayout;
	// 动画
	private static AlphaAnimation fadeInAnim;
	private static AlphaAnimation fadeOutAnim;
	private static ScaleAnimation shrinkAnim;
	private static ScaleAnimation growAnim;
	private static ScaleAnimation zoomInAnim;
	private static ScaleAnimation zoomOutAnim;
	private View.OnClickListener itemClickListener;
	/**
	 * Holds at most ten entries while filled through addKeyword.
	 */
	private Vector<String> keywords;
	private Random random;


	public HotKeywordLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initAnimations();
	}

	
	public HotKeywordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAnimations();
	}

	
	public HotKeywordLayout(Context context) {
		super(context);
		this.initAnimations();
	}
		
	/**
	 * 初始化参数
	 * 
	 */
	private void initAnimations() {
		// Starting at 0 lets the first playExitAnimation pass the time check, since the current
		// time minus 0 exceeds any normal duration.
		this.lastExitTime = 0;
		this.duration = DEFAULT_DURATION;
		this.random = new Random();
		// 热词集合
		this.keywords = new Vector<String>(10);
		// Registered here before attachment; onAttachedToWindow registers it again.
		this.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// 动画效果
		interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);
		// 透明度动画
		fadeInAnim = new AlphaAnimation(0.0F, 1.0F);
		fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
		// 大小动画
		shrinkAnim = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F);
		growAnim = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F);
		zoomInAnim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
		zoomOutAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
	}

	
	public long getDuration() {
		return duration;
	}


	/**
	 * Affects animation sets built later and the minimum gap between accepted playExitAnimation
	 * calls.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	
	@SuppressWarnings("static-access")
	public boolean addKeyword(String keyword) {
		// Vector.add always returns true, so the result is false only when ten keywords are
		// already held.
		if (keywords.size() < 10) {
			return keywords.add(keyword);
		} else {
			return false;
		}
	}
	
	
	/**
	 * 播放退场动画
	 * 
	 * @return
	 */
	@SuppressWarnings("static-access")
	public boolean playExitAnimation(int type) {
		boolean b = false;
		// lastExitTime is stamped when a layout starts, so a new swap is accepted only after a
		// full duration has passed; earlier calls return false and change nothing.
		if (System.currentTimeMillis() - lastExitTime > duration) {
			needsLayout = true;
			// ENTER_LEFT makes new views fly in from outside while shrinking, and old ones zoom
			// into the center. ENTER_RIGHT makes new views grow out of the center, and old ones
			// fade outward. Any other type keeps the previous animation types.
			if (type == ENTER_LEFT) {
				animType = ANIM_LEFT;
				exitAnimType = EXIT_BOTTOM;
			} else if (type == ENTER_RIGHT) {
				animType = ANIM_TOP;
				exitAnimType = EXIT_RIGHT;
			}
			// 已有View进行退场动画
			hideExistingViews();
			// False when the view has no size or no keywords; needsLayout then stays set, and the
			// next onGlobalLayout retries the layout.
			if (layoutKeywords()) {
				b = true;
			}
		}
		return b;
	}
	
	
	/**
	 * 隐藏已有View进行退场动画
	 * 
	 */
	private void hideExistingViews() {
		// 隐藏显示热词视图
		for (int i = getChildCount()-1; i >= 0; i--) {
			TextView v = (TextView)getChildAt(i);
			if (v.getVisibility() == View.GONE) {
				removeView(v);
			} else {
				// 获取当前View的LayoutParams，以便获得当前的位置等信息
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)v.getLayoutParams();
				// 动画集合
				final AnimationSet animSet = createAnimationSet(new int[]{params.leftMargin, params.topMargin, v.getWidth()}, width >> 1, height >> 1, exitAnimType);
				v.startAnimation(animSet);
				animSet.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}
					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						// Dropping the listener and clickability keeps a hidden view from reacting
						// to taps before it is removed.
						v.setOnClickListener(null);
						v.setClickable(false);
						v.setVisibility(View.GONE);
					}
				});
			}
		}
	}
	
	
	/**
	 * 排版并执入场动画
	 * 
	 */
	private boolean layoutKeywords() {
		
		boolean b = false;
		// 有数据且需要重新排版才进入
		if (width > 0 && height > 0 && keywords != null && keywords.size() > 0 && needsLayout) {
			// Cleared first so repeated global layouts do not build the same set twice.
			needsLayout = false;
			// 记录排版之前时间
			lastExitTime = System.currentTimeMillis();
			final int relX = width >> 1;
			final int relY = height >> 1;
			// Example: width 600, height 400 and 8 keywords give nvx 75 and nvy 50. The x
			// candidates are 0, 75, … 525 and the y candidates are 12, 62, … 362, since each row
			// is shifted down by a quarter of nvy.
			final int nvx = width / keywords.size();
			final int nvy = height / keywords.size();
			// 候选的X、Y坐标
			final LinkedList<Integer> xList = new LinkedList<Integer>();
			final LinkedList<Integer> yList = new LinkedList<Integer>();
			for (int i = 0; i < keywords.size(); i++) {
				xList.add(i * nvx);
				yList.add(i * nvy + (nvy >> 2));
			}
			// 字体颜色
			final int[] colors = { 0xFFFF8126, 0xFF82B4C6, 0xFF9BCE94, 0xFFD2AAAA, 0xFFA5937E };
			
			// 上半部分的元素
			final LinkedList<TextView> upper = new LinkedList<TextView>();
			// 下半部分的元素
			final LinkedList<TextView> lower = new LinkedList<TextView>();
			String key;
			int color;
			int coord[];
			for (int i = 0; i < keywords.size(); i++) {
				key = keywords.get(i);
				// 随机获取字体颜色
				color = colors[random.nextInt(colors.length)];
				// 随机获取屏幕位置
				coord = pickRandomPosition(random, xList, yList, nvx);
				// 随机获取字体大小
				final int unitSize = random.nextInt(7) + MIN_TEXT_SIZE;
				// 初始化TextView
				TextView tv = new TextView(getContext());
				tv.setOnClickListener(itemClickListener);
				tv.setText(key);
				tv.setTextColor(color);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, unitSize);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.selector_tv_hotkey_1);
				tv.setPadding(PADDING, PADDING>>1, PADDING, PADDING>>1);
				// 根据文本大小调整宽度
				int w = (int)Math.ceil(tv.getPaint().measureText(key));
				// coord holds left, top, text width and the vertical distance from the center; the
				// distance is filled below.
				coord[2] = w;
				// Example: width 600, nvx 75, text width 120 at x 525 gives 645, which exceeds
				// 563, so x becomes 405 to 441. An x of 0 becomes 25 to 74.
				if (coord[0] + w > width - (nvx>>1)) {
					// 超过屏幕显示宽度
					coord[0] = width - w - nvx + random.nextInt(nvx>>1);
				} else if (coord[0] == 0) {
					// 位于最左侧
					coord[0] = Math.max(random.nextInt(nvx), nvx / 3);
				}
				// sortByTop orders by this value.
				coord[3] = Math.abs(coord[1] - relY);
				tv.setTag(coord);
				// 分类放入集合中
				if (coord[1] > relY) {
					lower.add(tv);
				} else {
					upper.add(tv);
				}
			}
			// Each half is adjusted on its own, so every view is pulled toward the center from its
			// own side.
			layoutRow(upper, relX, relY, nvy);
			layoutRow(lower, relX, relY, nvy);
			b = true;
		}
		return b;
	}
	
	
	/**
	 * 调整指定View的位置并播放入场动画
	 * 
	 * @param row
	 * @param midX
	 * @param midY
	 * @param rowHeight
	 */
	private void layoutRow(LinkedList<TextView> row, int midX, int midY, int rowHeight) {
		int count = row.size();
		// Views nearest the center come first, so later ones are checked against views already
		// placed.
		this.sortByTop(row, count);

		// 处理重叠问题
		TextView tv;
		int offsetY, minDistY, diff, sign;
		int[] coord, coord2;
		int prt[] = new int[] { 0, 0, 0, 0 };
		for (int i = 0; i < count; i++) {
			tv = row.get(i);
			coord = (int[]) tv.getTag();
			// y方向上相对中点的偏移量
			offsetY = coord[1] - midY;
			// y轴方向上偏移位移
			minDistY = Math.abs(offsetY);
			// Looks through the earlier views on the same side of the center that overlap
			// horizontally, and the first match decides. A gap wider than a row lets this view
			// move toward that view; a smaller gap keeps this view in place. With no match, the
			// gap is the distance to the center.
			for (int j = i-1; j >= 0; j--) {
				coord2 = (int[]) row.get(j).getTag();
				prt[0] = coord2[0];
				// 终点X
				prt[1] = coord2[0] + coord2[2];
				// 位于中点同侧且水平方向重叠
				if ((coord2[1] - midY) * offsetY > 0 && rangesOverlap(prt[0], prt[1], coord[0], coord[0] + coord[2])) {
					minDistY = Math.abs(coord[1] - coord2[1]);
					if (minDistY > rowHeight) {
						// 距离较大，可向其靠拢
						break;
					} else if (Math.abs(offsetY) > 0) {
						// 距离较近，不调整位置
						minDistY = 0;
						break;
					}
				}
			}
			// 距离过大，向中点方向移动
			if (minDistY > rowHeight) {
				// offsetY is never zero here, so sign is 1 or -1. A same-side match needs a
				// nonzero product, and without a match minDistY equals the absolute offsetY.
				diff = minDistY - rowHeight;
				sign = Math.abs(offsetY) / offsetY;
				// Moves between half the excess and the excess minus one toward the center.
				// Example: offset -150, rowHeight 50 and no match give diff 100, so the view
				// shifts 50 to 99 px down.
				offsetY = Math.max(random.nextInt(diff), diff >> 1);
				coord[1] -= offsetY * sign;
				coord[3] = Math.abs(coord[1] - midY);
				// 当前View的位置发生变化，需要重新排序
				sortByTop(row, i + 1);
			}

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// 左上重力
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.leftMargin = coord[0];
			lp.topMargin = coord[1];
			// 添加此View
			addView(tv, lp);
			// 执行View动画
			tv.startAnimation(createAnimationSet(coord, midX, midY, animType));
		}
	}
	
	
	/**
	 * 创建AnimationSet
	 * 
	 * @param coord
	 * @param midX
	 * @param midY
	 * @param animType
	 * @return
	 */
	@SuppressWarnings("static-access")
	public AnimationSet createAnimationSet(int[] coord, int midX, int midY, int animType) {

		// true makes every child use the set's interpolator.
		final AnimationSet animSet = new AnimationSet(true);
		animSet.setInterpolator(interpolator);
		if (animType == ANIM_LEFT) {
			// 淡入缩小
			animSet.addAnimation(fadeInAnim);
			animSet.addAnimation(shrinkAnim);
			// 平移进入
			Animation anim = new TranslateAnimation(
					(coord[0] + (coord[2] >> 1) - midX) << 1, 0,
					(coord[1] - midY) << 1, 0);
			animSet.addAnimation(anim);
		} else if (animType == ANIM_RIGHT) {
			// 淡出放大，向外平移
			animSet.addAnimation(fadeOutAnim);
			animSet.addAnimation(growAnim);
			Animation anim = new TranslateAnimation(0, (coord[0] + (coord[2]>>1) - midX) << 1,
					0, (coord[1] - midY) << 1);
			animSet.addAnimation(anim);
		} else if (animType == EXIT_BOTTOM) {
			// 淡出缩小，移向中点
			animSet.addAnimation(fadeOutAnim);
			animSet.addAnimation(zoomOutAnim);
			// Ends with the view's top-left corner on the center point.
			Animation anim = new TranslateAnimation(0, -coord[0] + midX, 0, -coord[1] + midY);
			animSet.addAnimation(anim);
		} else if (animType == ANIM_TOP) {
			// 从中点淡入放大
			animSet.addAnimation(fadeInAnim);
			animSet.addAnimation(zoomInAnim);
			Animation anim = new TranslateAnimation(-coord[0] + midX, 0, -coord[1] + midY, 0);
			animSet.addAnimation(anim);
		}

		// Set on the whole set so all its parts run the same length.
		animSet.setDuration(duration);
		return animSet;
	}
	
	
	/**
	 * Orders only the first count entries by coord[3], the distance from the center, ascending, by
	 * swapping pairs; the top itself is not compared.
	 */
	private void sortByTop(LinkedList<TextView> array, int count) {
		int prt1[], prt2[];
		for (int i = 0; i < count; i++) {
			for (int j = i + 1; j < count; j++) {
				prt1 = (int[]) array.get(i).getTag();
				prt2 = (int[]) array.get(j).getTag();
				if (prt2[3] < prt1[3]) {
					TextView temp = array.get(i);
					array.set(i, array.get(j));
					array.set(j, temp);
				}
			}
		}
	}
	
	
	/**
	 * Inclusive at both ends, so ranges that only touch count as overlapping, for example 0–10 and
	 * 10–20.
	 */
	private boolean rangesOverlap(int start1, int end1, int start2, int end2) {
		return ((start2 >= start1) && (start2 <= end1)) 
				|| ((end2 >= start1) && (end2 <= end1))
				|| ((start1 >= start2) && (start1 <= end2)) 
				|| ((end1 >= start2) && (end1 <= end2));
	}
	
	
	/**
	 * 随机挑选显示位置
	 * 
	 * @param random
	 * @param xList
	 * @param yList
	 * @param curve
	 * @return
	 */
	private int[] pickRandomPosition(Random random, LinkedList<Integer> xList,
			LinkedList<Integer> yList, int curve) {
		int coord[] = new int[4];
		// 取出位置X
		coord[0] = xList.remove(random.nextInt(xList.size()));
		// 取出位置Y
		coord[1] = yList.remove(random.nextInt(yList.size()));
		return coord;
	}

	
	@Override
	public void onGlobalLayout() {
		int width = getWidth();
		int height = getHeight();
		if (this.width != width || this.height != height) {
			this.width = width;
			// The stored height is reduced by PADDING; layoutKeywords does nothing unless
			// needsLayout is set.
			this.height = height - PADDING;
			layoutKeywords();
		}
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps the listener registered once, even though the constructor already
		// added it.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}


	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		super.onDetachedFromWindow();
	}


	public Vector<String> getKeywords() {
		// Returns the live Vector, so caller edits change the list that layoutKeywords reads.
		return this.keywords;
	}
	

	public void clearKeywords() {
		// Views already shown stay on screen.
		this.keywords.clear();
	}
	

	public void clearViews() {
		// Removes the children at once, with no exit animation.
		removeAllViews();
	}
	
	/**
	 * ItemClick事件监听
	 * 
	 * @param itemClickListener
	 */
	public void setOnItemClickListener(android.view.View.OnClickListener itemClickListener) {
		// Only views built by later layouts get this listener.
		this.itemClickListener = itemClickListener;
	}
	
}
