package com.milafen.android.telecharge.utility;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimationUtil {
	/**
	 * Makes the view VISIBLE and grows it from its current height (0 when hidden) to the height it
	 * measures with its content, then leaves it at wrap_content.
	 */
	public static void expand(final View v) {
		int width = v.getWidth() > 0 ? v.getWidth()
				: ((View) v.getParent()).getWidth();
		v.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int from = v.getVisibility() == View.VISIBLE ? v.getHeight() : 0;
		v.getLayoutParams().height = from;
		v.setVisibility(View.VISIBLE);
		animateHeight(v, from, v.getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT, View.VISIBLE);
	}

	/**
	 * Shrinks the view to nothing and leaves it GONE.
	 */
	public static void collapse(final View v) {
		animateHeight(v, v.getHeight(), 0, 0, View.GONE);
	}

	/**
	 * Shrinks the view to the given pixel height; it stays visible.
	 */
	public static void collapse(final View v, final int height) {
		animateHeight(v, v.getHeight(), height, height, View.VISIBLE);
	}

	/**
	 * Animates the layout height from one pixel height to another; at the end the height becomes
	 * endHeight and the visibility endVisibility.
	 */
	private static void animateHeight(final View v, final int from, final int to, final int endHeight,
			final int endVisibility) {
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime < 1) {
					v.getLayoutParams().height = from + (int) ((to - from) * interpolatedTime);
				} else {
					v.getLayoutParams().height = endHeight;
					v.setVisibility(endVisibility);
				}
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// one dp per millisecond
		float density = v.getContext().getResources().getDisplayMetrics().density;
		a.setDuration(Math.max(1, (int) (Math.abs(to - from) / density)));
		v.startAnimation(a);
	}
}
