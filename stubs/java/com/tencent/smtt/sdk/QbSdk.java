// Stand-in for Tencent's X5 browser kit (not served): plain, hands the file to whatever app views its type.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class QbSdk {

    /**
     * There is no reader of its own here, so the reader settings in params are not used. The
     * callback gets "opened" when a viewer was started, otherwise "closed". Returns 0 when a
     * viewer was started, -1 otherwise.
     */
    public static int openFileReader(Context context, String filePath, HashMap<String, String> params,
                                     ValueCallback<String> callback) {
        int result = -1;
        File file = filePath == null ? null : new File(filePath);
        if (context != null && file != null && file.exists()) {
            String name = file.getName();
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(intent);
                result = 0;
            } catch (RuntimeException e) {
                // no viewer for this type, or file URIs are refused on this system
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onReceiveValue(result == 0 ? "opened" : "closed");
        }
        return result;
    }

    private QbSdk() {
    }
}
