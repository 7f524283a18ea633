/*
 * Plays one lesson video in a landscape, full-screen VideoView that keeps the screen on, then
 * reports how far it was watched. onPause keeps the playing position and pauses, and onResume
 * seeks back to it and restarts. Completion sets the position to the full length and finishes the
 * screen. saveStudyRecord is called from onPause while finishing and again from onDestroy, and the
 * recordSent flag lets only the first successful call post.
 */
package com.lc.tgxm.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.StudysetAsyPost;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * Full-screen lesson video. Started with the video URL in "path" and the lesson's books_id,
 * grade_id, press_id, course_id, volume and institution (all strings); when the screen is left,
 * how far the user watched is saved as a study record (StudysetAsyPost, times in seconds).
 */
public class PlayerActivity extends BaseActivity {

    private VideoView videoView;
    private View loadingView;
    private String path;
    private String books_id, grade_id, press_id, course_id, volume, institution;
    /** Where to go on after a pause, in milliseconds. */
    private int position;
    /**
     * Set only when a record is actually posted, so the second call from onDestroy sends nothing.
     */
    private boolean recordSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_player);

        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        books_id = intent.getStringExtra("books_id");
        grade_id = intent.getStringExtra("grade_id");
        press_id = intent.getStringExtra("press_id");
        course_id = intent.getStringExtra("course_id");
        volume = intent.getStringExtra("volume");
        institution = intent.getStringExtra("institution");

        loadingView = findViewById(R.id.pb_player_loading);
        videoView = (VideoView) findViewById(R.id.vv_player);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Counts the whole video as watched. A 300000 ms video then reports now and total
                // both as "300".
                position = videoView.getDuration();
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError " + what + " " + extra);
                UtilToast.show(PlayerActivity.this, "视频播放失败");
                finish();
                // Returning true consumes the error, so VideoView shows no error dialog of its own
                // and the completion listener does not run.
                return true;
            }
        });

        // The listeners are already set, but with no path the video never prepares.
        // saveStudyRecord then returns early on the null path.
        if (path == null) {
            UtilToast.show(this, "暂无视频");
            finish();
            return;
        }
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. position is 0 then, so the video is not started
        // twice.
        if (path != null && position > 0 && !videoView.isPlaying()) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video updates position. A video that is already paused keeps the position
        // saved by an earlier lifecycle pause.
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
        // Saves while the activity is still alive when it is leaving. onDestroy covers any other
        // destruction.
        if (isFinishing()) {
            saveStudyRecord();
        }
    }

    @Override
    protected void onDestroy() {
        // This must come before stopPlayback. Once playback is stopped, getDuration no longer
        // reports the length, and the record would be skipped.
        saveStudyRecord();
        videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Sends how far the video was watched, once, and only for a signed-in user whose video
     * started (its length is known).
     */
    private void saveStudyRecord() {
        // -1 means no user is signed in.
        int userId = BaseApplication.BasePreferences.getUserId();
        // In milliseconds. It is not positive until the video has prepared, so an unprepared video
        // is never recorded.
        int total = videoView.getDuration();
        if (recordSent || path == null || userId == -1 || total <= 0) {
            return;
        }
        recordSent = true;
        // Takes the later of the saved pause position and the current position. For example, a
        // pause at 95999 ms of a 300000 ms video sends "95" and "300", because integer division
        // drops the fraction.
        int now = Math.max(position, videoView.getCurrentPosition());
        // Runs on the application context, because the activity is finishing.
        new StudysetAsyPost("" + userId, books_id, grade_id, press_id, course_id, volume, institution,
                "" + now / 1000, "" + total / 1000, new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int what, String message) throws Exception {
                Log.d(TAG, "saveStudyRecord " + message);
            }

            @Override
            public void onFail(String toast, int what) throws Exception {
                Log.e(TAG, "saveStudyRecord " + toast);
            }
        }).execute(getApplicationContext(), false);
    }
}
