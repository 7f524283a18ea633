package com.fenrilio.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales the pixel sizes of a view tree, laid out for a screen 720 pixels wide, to the width of
 * the real screen: layout sizes, margins, paddings and text sizes. A 720 px screen keeps them.
 */
public final class ScaleScreenHelperFactory {

	private static final float DESIGN_WIDTH = 720f;
	private static ScaleScreenHelperFactory instance;

	public static synchronized ScaleScreenHelperFactory getInstance() {
		if (instance == null) {
			instance = new ScaleScreenHelperFactory();
		}
		return instance;
	}

	/** The views scaled so far: a view is scaled once, however often its tree is loaded. */
	private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

	/** Scales view and everything under it that is not scaled yet, in place, and returns view. */
	public ViewGroup loadView(ViewGroup view) {
		float scale = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
		if (scale != 1f) {
			scaleView(view, scale);
		}
		return view;
	}

	private void scaleView(View view, float scale) {
		if (!scaled.add(view)) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
			if (params.width > 0) {
				params.width = scale(params.width, scale);
			}
			if (params.height > 0) {
				params.height = scale(params.height, scale);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				margins.setMargins(scale(margins.leftMargin, scale), scale(margins.topMargin, scale),
						scale(margins.rightMargin, scale), scale(margins.bottomMargin, scale));
			}
			view.setLayoutParams(params);
		}
		view.setPadding(scale(view.getPaddingLeft(), scale), scale(view.getPaddingTop(), scale),
				scale(view.getPaddingRight(), scale), scale(view.getPaddingBottom(), scale));
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i), scale);
			}
		}
	}

	/** A size that was not zero stays at least one pixel, so thin lines do not vanish. */
	private static int scale(int size, float scale) {
		int scaled = Math.round(size * scale);
		if (scaled == 0 && size != 0) {
			return size > 0 ? 1 : -1;
		}
		return scaled;
	}

	private ScaleScreenHelperFactory() {
	}
}
