/*
 * Records the screen to an MP4 file with one button that toggles recording. A first tap asks the
 * system for screen-capture permission, and the answer arrives in onActivityResult, which builds a
 * ScreenRecorder from the granted projection and starts it. A later tap, or destroying the
 * activity, stops the recorder and clears the field. Whether that field is set is how the button
 * chooses between starting and stopping.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lc.tgxm.R;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.widget.ScreenRecorder;

import java.io.File;

public class ScreenRecorderActivity extends BaseActivity{
    /**
     * Request code passed to startActivityForResult for the capture prompt.
     */
    private static final int REQUEST_CODE = 2001;

    /**
     * Set while a recording started here is running and null otherwise; click relies on this to
     * choose between stop and start.
     */
    private ScreenRecorder mRecorder;

    @BindView(R.id.imagePreviewTitle)
    Button btnRecorder;

    private MediaProjectionManager mMediaProjectionManager;


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_recorder);
        unbinder = ButterKnife.bind(this);
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
    }

    @Override
    @RequiresApi(api = 21)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The projection is built from the capture prompt's result; if it is null, nothing starts
        // and the button keeps its text.
        MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            Log.e("Reco", "media projection is null");
        }else {
            // video size
            final int width = 1280;
            final int height = 720;
            // The file name records the size and start time, for example
            // record-1280x720-<millis>.mp4 in the root of external storage.
            File file = new File(Environment.getExternalStorageDirectory(),
                    "record-" + width + "x" + height + "-" + System.currentTimeMillis() + ".mp4");
            final int bitrate = 6000000;
            mRecorder = new ScreenRecorder(width, height, bitrate, 1, mediaProjection, file.getAbsolutePath());
            mRecorder.start();
            btnRecorder.setText("Stop Recorder");
            Toast.makeText(this, "Screen recorder is running...", Toast.LENGTH_SHORT).show();
            // Moving the task to the background leaves the recording running while other apps are
            // on screen.
            moveTaskToBack(true);
        }
    }

    @RequiresApi(api = 21)
    @OnClick(R.id.imagePreviewTitle)
    void click(View view){
        if (mRecorder != null) {
            // After quit, the field is nulled so the next tap requests a fresh projection instead
            // of reusing this recorder.
            mRecorder.quit();
            mRecorder = null;
            btnRecorder.setText("REstart recorder");
        } else {
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop screen recorder
        if (mRecorder != null) {
            mRecorder.quit();
            mRecorder = null;
        }
    }
}
