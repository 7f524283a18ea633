package com.calravia.stu.widget;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Records the screen into an MP4 file: a VirtualDisplay of the MediaProjection draws into the
 * input surface of a MediaRecorder (H.264 video, no sound).
 * <p>
 * {@link #start()} begins recording on this thread; {@link #quit()} stops it, finishes the file
 * and releases the projection. A recorder records once, like any Thread; the system ending the
 * projection stops it as quit does.
 */
@TargetApi(21)
public class ScreenRecorder extends Thread {
    private static final String TAG = "ScreenRecorder";
    private static final int FRAME_RATE = 30;

    private final int mWidth;
    private final int mHeight;
    private final int mBitRate;
    private final int mDpi;
    private final String mDstPath;
    private MediaProjection mMediaProjection;
    private MediaRecorder mMediaRecorder;
    private VirtualDisplay mVirtualDisplay;
    private final CountDownLatch mQuit = new CountDownLatch(1);

    /**
     * @param width   video width in pixels
     * @param height  video height in pixels
     * @param bitrate video bit rate in bits per second
     * @param dpi     density of the virtual display
     * @param mp      the projection granted by the capture-consent dialog
     * @param dstPath the MP4 file written
     */
    public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection mp, String dstPath) {
        super(TAG);
        mWidth = width;
        mHeight = height;
        mBitRate = bitrate;
        mDpi = dpi;
        mMediaProjection = mp;
        mDstPath = dstPath;
    }

    /**
     * Stops the recording; the file is finished and the projection released on the recorder's
     * thread. Safe to call more than once.
     */
    public final void quit() {
        mQuit.countDown();
    }

    @Override
    public void run() {
        try {
            try {
                prepareRecorder();
                // Android 14 wants a callback before the first virtual display.
                mMediaProjection.registerCallback(new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        quit();
                    }
                }, new Handler(Looper.getMainLooper()));
                mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display",
                        mWidth, mHeight, mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                        mMediaRecorder.getSurface(), null, null);
                Log.d(TAG, "created virtual display: " + mVirtualDisplay);
                mMediaRecorder.start();
                Log.d(TAG, "recording to " + mDstPath);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "could not start recording", e);
                return;
            }
            try {
                mQuit.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when no frame was recorded; the file is then unusable
                Log.e(TAG, "stop failed, nothing recorded", e);
            }
        } finally {
            release();
        }
    }

    private void prepareRecorder() throws IOException {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mDstPath);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoSize(mWidth, mHeight);
        mMediaRecorder.setVideoFrameRate(FRAME_RATE);
        mMediaRecorder.setVideoEncodingBitRate(mBitRate);
        mMediaRecorder.prepare();
        Log.d(TAG, "recorder prepared: " + mWidth + "x" + mHeight + " " + mBitRate + "bps");
    }

    private void release() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }
}
