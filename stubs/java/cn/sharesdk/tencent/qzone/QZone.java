// Stand-in for ShareSDK's QZone platform (never on a registry): plain, every action reports cancelled.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    /** The context is not needed here. */
    public QZone(Context context) {
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
