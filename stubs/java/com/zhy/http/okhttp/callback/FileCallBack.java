// Stand-in for OkHttpUtils' FileCallBack (com.zhy:okhttputils, not served): saves the body to a
// file and reports progress on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Called on the main thread. progress runs from 0 to 1 and the last call is always exactly 1;
     * total is the body length, or the bytes written when the server sent no length.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Creates the directory if needed and overwrites any file of the same name.
     */
    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        Handler handler = new Handler(Looper.getMainLooper());
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final long length = response.body().contentLength();
        long written = 0;
        int lastPercent = -1;
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (length > 0 && written < length) {
                    final float progress = (float) written / length;
                    int percent = (int) (progress * 100);
                    // One report per whole percent keeps the main thread from being flooded.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(() -> inProgress(progress, length, id));
                    }
                }
            }
            out.flush();
        }
        final long total = length > 0 ? length : written;
        handler.post(() -> inProgress(1f, total, id));
        return file;
    }
}
