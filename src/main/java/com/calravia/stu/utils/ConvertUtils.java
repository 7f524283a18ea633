package com.calravia.stu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.fenrilio.helper.glide.GlideLoader;

/**
 * 显示转换工具
 */
public class ConvertUtils {

    /**
     * Loads the picture at url into imageView, centre-cropped to a circle (used for avatars).
     */
    public static void showCircleIcon(ImageView imageView, String url, Context context) {
        GlideLoader.getInstance().get(context, url, imageView, "circle");
    }
}
