// Stand-in for the AliVc media player (not served): a plain player that takes the URL and reports playing, paused and ended; it decodes and draws nothing.
package com.alivc.player;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

public class AliVcMediaPlayer {
    private static AccessKeyCallback accessKeyCallback;

    private final Context context;
    private SurfaceView surfaceView;
    private String url;
    private boolean playing;
    private boolean ended;
    /** Position reached before the last pause or seek, and when playing resumed. */
    private int position;
    private long playingSince;
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerCompletedListener completedListener;

    /** Keeps the callback; the access key is only asked for when needed, so never here. */
    public static void init(Context context, String businessId, AccessKeyCallback callback) {
        accessKeyCallback = callback;
    }

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        completedListener = listener;
    }

    /** Takes the URL and reports prepared, then plays from the start (or the last seek). */
    public void prepareAndPlay(String url) {
        this.url = url;
        ended = false;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        play();
    }

    public void play() {
        if (url == null || ended || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    /** Ends playback and reports completion once. */
    public void stop() {
        if (url == null || ended) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        ended = true;
        if (completedListener != null) {
            completedListener.onCompleted();
        }
    }

    public void destroy() {
        playing = false;
        ended = true;
        url = null;
        surfaceView = null;
    }

    public void seekTo(int msec) {
        position = Math.max(0, msec);
        playingSince = SystemClock.elapsedRealtime();
    }

    /** Milliseconds played: the clock time spent playing since the last seek or pause. */
    public int getCurrentPosition() {
        if (playing) {
            return position + (int) (SystemClock.elapsedRealtime() - playingSince);
        }
        return position;
    }

    /** Nothing is decoded, so the length is unknown: 0. */
    public int getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVideoSurface(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    public interface MediaPlayerCompletedListener {
        void onCompleted();
    }
}
