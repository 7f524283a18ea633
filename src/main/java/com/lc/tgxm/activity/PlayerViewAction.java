package com.lc.tgxm.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.alivc.player.AliVcMediaPlayer;

/**
 * Trial video of CourseDetailsActivity over the AliVc player. The video surface is put into a
 * container view (the inline frame or the full-screen view) and can be moved between the two.
 * When the video ends the player is released, getPlayer() turns null and the activity set with
 * setActivity shows its end overlay; played full screen, the full-screen view's overlay shows too.
 */
public class PlayerViewAction {
    private static final int PROGRESS_INTERVAL = 1000;

    private CourseDetailsActivity activity;
    private AliVcMediaPlayer player;
    private SurfaceView surfaceView;
    private SeekBar seekBar;
    /** Set by onPause when the video was playing, so onResume goes on with it. */
    private boolean pausedByLifecycle;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            if (player != null) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setActivity(CourseDetailsActivity activity) {
        this.activity = activity;
    }

    public void startPlay(Context context, String url, View container) {
        reStartPlay(context, url, container, 0);
    }

    /**
     * Plays url in container from position (milliseconds); a player already running is
     * released first.
     */
    public void reStartPlay(Context context, String url, View container, int position) {
        release();
        surfaceView = new SurfaceView(context);
        attachSurface(container);
        player = new AliVcMediaPlayer(context, surfaceView);
        player.setCompletedListener(new AliVcMediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                onPlayEnd();
            }
        });
        if (position > 0) {
            player.seekTo(position);
        }
        player.prepareAndPlay(url);
        handler.post(progressTask);
    }

    /** Moves the video surface from one container view to the other. */
    public void switchSurface(View from, View to) {
        if (surfaceView == null) {
            return;
        }
        if (from instanceof ViewGroup) {
            ((ViewGroup) from).removeView(surfaceView);
        }
        attachSurface(to);
        if (player != null) {
            player.setVideoSurface(surfaceView);
        }
    }

    /**
     * Shows the first SeekBar inside the full-screen view and lets it seek the video; from then
     * on it follows the playing position.
     */
    public void showFullSeekbar(View fullview) {
        seekBar = findSeekBar(fullview);
        if (seekBar == null) {
            return;
        }
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        updateSeekBar();
    }

    /** The running player, or null once the video ended or was released. */
    public AliVcMediaPlayer getPlayer() {
        return player;
    }

    public void onResume() {
        if (player != null && pausedByLifecycle) {
            player.play();
        }
        pausedByLifecycle = false;
    }

    public void onPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedByLifecycle = true;
        }
    }

    public void onStop() {
        onPause();
    }

    public void onDestroy() {
        release();
    }

    private void onPlayEnd() {
        // The end overlay of the container the video played in: the full-screen view has its own.
        View end = surfaceView.getParent() instanceof View ? ((View) surfaceView.getParent()).findViewById(com.lc.tgxm.R.id.rl_jiehsu) : null;
        release();
        if (activity != null) {
            activity.onStopVideo();
        }
        if (end != null) {
            end.setVisibility(View.VISIBLE);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.destroy();
            player = null;
        }
        if (surfaceView != null && surfaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        surfaceView = null;
    }

    /** The surface goes under the container's other children, which are its controls. */
    private void attachSurface(View container) {
        if (container instanceof ViewGroup && surfaceView.getParent() == null) {
            ((ViewGroup) container).addView(surfaceView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void updateSeekBar() {
        if (seekBar == null || player == null) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // An unknown length (0) leaves the bar's range as it is.
        if (duration > 0) {
            seekBar.setMax(duration);
        }
        seekBar.setProgress(position);
    }

    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SeekBar found = findSeekBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
