package com.ralnelin.reader.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
	// 最小透明度
	private static final float MIN_ALPHA = 0.5f;
	// 默认缩放的范围为0.15（1.0f - 0.85f）
	private static final float MIN_SCALE = 0.85f;

	/**
	 * Position 0 is the centered page, and -1 or 1 is one page width off to either side. Pages
	 * beyond that range get alpha 0.
	 */
	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		if (position < -1) {
			// This page is way off-screen to the left.
			view.setAlpha(0);

		} else if (position <= 1) {
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			// Shifts the shrunken page back toward the center so that the gap left by scaling is
			// partly closed.
			if (position < 0) {
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}

			// Scale the page down (between MIN_SCALE and 1)
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);

			// Fade the page relative to its size.
			view.setAlpha(MIN_ALPHA
					+ (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA)));

		} else {
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}
	}
}
