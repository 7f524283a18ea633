// Stand-in for Volley's ImageRequest (not served here): decodes the picture within the
// given size.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Request;
import com.android.volley.Response;

public class ImageRequest extends Request<Bitmap> {
    private final int maxWidth, maxHeight;
    private final Bitmap.Config config;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config config, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
    }

    @Override
    protected Bitmap parse(byte[] body) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(body, 0, body.length, options);
        int sample = 1;
        // Only power-of-two subsampling: 1000 px wide with maxWidth 300 gives 500 px, where Volley
        // would then scale it down to 300.
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(body, 0, body.length, options);
    }
}
