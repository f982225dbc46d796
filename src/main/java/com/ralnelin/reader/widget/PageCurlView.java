/*
 * Draws a horizontal sliding page turn between two page bitmaps, with a fading shadow at the
 * moving page's right edge. The lower page is drawn at the origin and the upper page is shifted by
 * offsetX; the turn direction decides which bitmap is on top. turnPage either sets offsetX
 * straight from a drag distance or starts a Scroller. computeScroll then turns the scroller
 * position into offsetX each frame and asks for a redraw. With no next bitmap, only the current
 * page is drawn.
 */
package com.ralnelin.reader.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.Logger;

@SuppressLint("ViewConstructor")
public class PageCurlView extends View {
	
	private String TAG = "PageWidget";// 自定义log的tag
	private int animDuration = 400;// 动画执行时间
	private int offsetX = 0;// 移动页面的x偏移
	private Bitmap curPageBitmap = null;// 当前页的Bitmap
	private Bitmap nextPageBitmap = null;// 下一页的Bitmap
	// true:以动画方式翻页,false:直接定位
	private boolean isAnimating = false;
	// true:翻到下一页，false：翻到上一页
	private boolean isNext = false;
	private GradientDrawable shadowDrawable;// 阴影的GradientDrawable
	private int width;// 整个阅读器宽度
	private int height;// 整个阅读器高度
	private int shadowWidth;// 有阴影的那个bitmap的阴影宽度
	private Scroller scroller;// 控制滚动动画的Scroller对象
	public int beginX;//开启动画时，初始x轴位置
	public int endX;//动画的x轴滚动距离

	
	public PageCurlView(Context context, int bookPageWidth, int bookPageHeight) {
		super(context);
		// Wider pages get a shorter full-turn time: 300 ms from 1080 px up, otherwise 400 ms.
		if (bookPageWidth >= 1080) {
			animDuration = 300;
		} else {
			animDuration = 400;
		}
		this.width = bookPageWidth;
		this.height = bookPageHeight;
		shadowWidth = (int) context.getResources().getDimension(R.dimen.dp_5);
		scroller = new Scroller(getContext(), new LinearInterpolator());// 匀速
		// Shadow alpha falls from 100 to 0 across the gradient, left to right.
		int color[] = { Color.argb(100, 100, 100, 100),Color.argb(80, 100, 100, 100), Color.argb(40, 100, 100, 100),Color.argb(20, 100, 100, 100), Color.argb(0, 100, 100, 100) };
		shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	
	public boolean turnPage(boolean bnextflag, boolean animal, int xmove) {
		Log.d(TAG, "bnextflag:" + bnextflag + ",animal:" + animal + ",xmove:" + xmove);
		isNext = bnextflag;
		isAnimating = animal;
		if (isAnimating) {
			startScrollAnimation(bnextflag, xmove);
			invalidate();
		} else {
			// Forward, the current page is shifted left by xmove. Backward, the other page starts
			// one width off to the left and xmove moves it, so width 1080 with xmove -200 gives
			// -880.
			if (bnextflag) {
				offsetX = 0 - xmove;
			} else {
				offsetX = -width - xmove;
			}
			invalidate();
		}
		return true;
	}


	public void setBitmaps(Bitmap cur, Bitmap next) {
		this.curPageBitmap = cur;
		this.nextPageBitmap = next;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "PageScrollWidget onDraw");
		try {
			if (nextPageBitmap == null) {
				if (curPageBitmap != null && !curPageBitmap.isRecycled()) {
					Log.d("read", "mCurPageBitmap:null");
					canvas.drawBitmap(curPageBitmap, 0, 0, null);
				}
				return;
			}
			// Forward turns reveal the next page under the current one; backward turns slide the
			// next bitmap in over the current one.
			if (isNext) {
				// 底层画下一页
				canvas.drawBitmap(nextPageBitmap, 0, 0, null);
			} else {
				// 底层画当前页
				canvas.drawBitmap(curPageBitmap, 0, 0, null);
			}

			if (isNext) {
				canvas.drawBitmap(curPageBitmap, offsetX, 0, null);
			} else {
				canvas.drawBitmap(nextPageBitmap, offsetX, 0, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// No shadow once less than its width of the top page is still on screen.
		if(width - Math.abs(offsetX) < shadowWidth){
			return;
		}

		GradientDrawable drawable = shadowDrawable;
		// The shadow begins at the top page's right edge.
		drawable.setBounds(offsetX + width, 0, offsetX + width + shadowWidth, height);
		drawable.draw(canvas);
	}

	
	/**
	 * 终止动画
	 */
	public void abortScroll() {

		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	
	/**
	 * 判断是否滚动动画已经结束
	 * 
	 * @return
	 */
	public boolean getScrollerIsFinish() {
		return scroller.isFinished();
	}

	
	/**
	 * 设置动画的起始状态，开启动画
	 * 
	 * @param curFlag
	 * @param xoffset
	 */
	private void startScrollAnimation(boolean curFlag, int xoffset) {
		offsetX = 0;
		// Forward turns clamp negative offsets, and backward turns clamp positive ones. beginX is
		// the distance already dragged and endX the distance remaining, so the scroll always ends
		// at width.
		if (curFlag) {
			if (xoffset < 0){
				xoffset = 0;
			}
			if (xoffset == 0) {
				beginX = 0;
				endX = width;
			} else {
				beginX = xoffset;
				endX = width - Math.abs(xoffset);
			}
		} else {
			if (xoffset > 0){
				xoffset = 0;
			}
			if (xoffset == 0) {
				beginX = 0;
				endX = width;
			} else {
				beginX = Math.abs(xoffset);
				endX = width - Math.abs(xoffset);
			}
		}
		// The time scales with the share still to go; for example, width 1080, beginX 270 and
		// animDuration 300 give 225 ms.
		int duration = Math.round((1 - ((float) beginX / (float) width)) * animDuration);
		Log.d(TAG, "mBeginAniX:" + beginX + ",mEndAniX:" + endX);
		// Scroller reads the third argument as a distance, not an end position.
		scroller.startScroll(beginX, 0, endX, 0, duration);
	}


	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			// Forward, offsetX runs from minus beginX to minus width, sliding the current page
			// out. Backward, it runs from beginX minus width to 0, sliding the other page in.
			if (isNext) {
				offsetX = 0 - scroller.getCurrX();
			} else {
				offsetX = -width + scroller.getCurrX();
			}
			Logger.log(TAG, "computeScroll():" + offsetX);
			// postInvalidate schedules a redraw, during which computeScroll runs again until the
			// scroller finishes.
			postInvalidate();
		}
	}
	
}
