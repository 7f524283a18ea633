/*
 * Loads URLs into ImageViews through one shared instance: init sets the view tag id Glide uses and
 * a default placeholder, the shorter get overloads fill in what the caller leaves out, and the
 * five-argument get builds the request. The placeholder also serves as the error picture. A shape
 * of "circle" or "fillet" adds a centre crop followed by Round, which redraws the picture with
 * rounded corners; any other shape, null included, loads it unchanged.
 */
package com.fenrilio.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Loads pictures with Glide. A shape of "circle" crops round, "fillet" rounds the corners.
 */
public final class GlideLoader {

	private static GlideLoader instance;
	private int placeholder;
	private int tagId;

	public static synchronized GlideLoader getInstance() {
		if (instance == null) {
			instance = new GlideLoader();
		}
		return instance;
	}

	public void init(int tagId, int placeholder) {
		// tagId starts at 0, so a first init with tag id 0 never reaches setTagId.
		if (this.tagId != tagId) { // Glide takes the tag id once a process
			ViewTarget.setTagId(tagId);
			this.tagId = tagId;
		}
		this.placeholder = placeholder;
	}

	public void get(Context context, String url, ImageView view) {
		get(context, url, view, placeholder, null);
	}

	public void get(Context context, String url, ImageView view, int placeholder) {
		get(context, url, view, placeholder, null);
	}

	public void get(Context context, String url, ImageView view, String shape) {
		get(context, url, view, placeholder, shape);
	}

	public void get(Context context, String url, ImageView view, int placeholder, String shape) {
		DrawableRequestBuilder<String> builder = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
		if ("circle".equals(shape)) {
			// With a square view, e.g. 200 by 200, a factor of 0.5 gives r = 100 and the corners
			// meet in a circle; a view that is not square gets a rounded rectangle instead.
			builder.bitmapTransform(new CenterCrop(context), new Round(context, 0.5f));
		} else if ("fillet".equals(shape)) {
			builder.bitmapTransform(new CenterCrop(context), new Round(context, 0.08f));
		}
		builder.into(view);
	}

	private static class Round extends BitmapTransformation {
		private final float radius;

		Round(Context context, float radius) {
			super(context);
			this.radius = radius;
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
			// ARGB_8888 keeps the area outside the rounded rectangle transparent.
			Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			// Corner radius as a share of the shorter side: 0.08 on a 300 by 200 picture gives 16
			// pixels.
			float r = Math.min(source.getWidth(), source.getHeight()) * radius;
			new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);
			return result;
		}

		@Override
		public String getId() {
			// Glide keys its cache on this id, so the circle and fillet results for one URL are
			// cached apart.
			return "round" + radius;
		}
	}

	private GlideLoader() {
	}
}
