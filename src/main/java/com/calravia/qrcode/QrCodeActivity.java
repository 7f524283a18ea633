/*
 * Shows a camera preview on a SurfaceView and feeds its frames, one at a time, to a ZXing reader
 * on a background HandlerThread. The camera is opened once the surface exists and the camera
 * permission is granted, by whichever of onResume, surfaceCreated or onRequestPermissionsResult
 * sees both, and it is closed in onPause. onPreviewFrame arrives on the main thread, where the
 * camera was opened. It sets the decoding flag and posts the frame to the decode thread. A miss
 * clears the flag, and a hit is posted back to the main thread. The finished flag makes the screen
 * end only once, either with the text or cancelled.
 */
package com.calravia.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lc.tgxm.R;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫: shows the back camera's preview and decodes QR codes from its frames with ZXing.
 * <p>
 * The first decoded text is returned with RESULT_OK under both {@link #EXTRA_RESULT} (read by
 * AddInstitutionActivity) and {@link #EXTRA_QRCODE} (read by MainNavigationActivity). Without a
 * camera, or when the camera permission is refused, the screen closes with RESULT_CANCELED.
 */
public class QrCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "QrCodeActivity";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_QRCODE = "qrcode";
    /**
     * Matched in onRequestPermissionsResult, so results for other request codes are ignored.
     */
    private static final int REQUEST_CAMERA = 3001;
    /** Preview sizes above this many pixels only slow decoding down. */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. It decides whether onResume opens the
     * camera at once or waits for the callback.
     */
    private boolean hasSurface;
    /**
     * Non-null only between a successful Camera.open and closeCamera; openCamera returns early
     * while it is set.
     */
    private Camera camera;
    /**
     * The size the camera reports after setParameters, which decode needs to read the frame bytes.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * A new thread is started on every resume because onPause quits the old one.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * deliver posts through this handler because setResult and finish must run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decode thread, and the decoding flag keeps it to one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /** true while a frame is being decoded; frames arriving meanwhile are dropped. */
    private volatile boolean decoding;
    /** true once a code was read, so no second result is delivered. */
    private volatile boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        surfaceView = (SurfaceView) findViewById(R.id.qrcode_preview);
        // No result is set here, so the caller gets the activity's default RESULT_CANCELED.
        findViewById(R.id.qrcode_back).setOnClickListener(v -> finish());

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, text is read as UTF-8, and TRY_HARDER trades speed for a more
        // thorough search.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);

        // Before the user answers, openCamera returns early because hasCameraPermission is false;
        // onRequestPermissionsResult then opens the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        surfaceHolder = surfaceView.getHolder();
        // The surface survived the pause, so no surfaceCreated will follow and the camera must be
        // opened here.
        if (hasSurface) {
            openCamera();
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera closes first so no new frame is posted while the thread is being torn down.
        closeCamera();
        // The callback is removed only while still waiting for a surface; otherwise it stays so
        // surfaceDestroyed can clear hasSurface.
        if (!hasSurface && surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        if (decodeThread != null) {
            // quit drops queued messages, so a decode posted just before may never run.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        // Without this reset, a dropped decode would leave the flag true and every frame after the
        // next resume would be skipped.
        decoding = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A dismissed permission dialog gives an empty array, which is treated like a refusal.
        // When granted before the surface exists, surfaceCreated opens the camera later.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (hasSurface) {
                openCamera();
            }
        } else {
            failAndFinish();
        }
    }

    /************************************SurfaceHolder.Callback************************************/
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second surfaceCreated opening the camera again.
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /************************************camera************************************/
    private boolean hasCameraPermission() {
        // Below Android 6.0 the permission is granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        // Skips when the camera is already open, when a result or failure has already ended the
        // screen, or when the permission is not granted yet.
        if (camera != null || finished || !hasCameraPermission()) {
            return;
        }
        int cameraId = findBackCamera();
        if (cameraId < 0) {
            failAndFinish();
            return;
        }
        try {
            // Camera.open throws a RuntimeException when the camera is busy, which the catch below
            // turns into failAndFinish.
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // Prefers continuous picture focus, then continuous video, then single auto focus.
            // With none of them the camera's default mode stays.
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
            camera.setParameters(parameters);
            // The frames keep the sensor's orientation; only the preview on screen is turned.
            camera.setDisplayOrientation(displayOrientation(cameraId));
            // Read back from the camera rather than taken from the chosen size, since the frames
            // come in whatever size the camera actually uses.
            Camera.Size actual = camera.getParameters().getPreviewSize();
            previewWidth = actual.width;
            previewHeight = actual.height;
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            // Auto mode focuses only when asked, so one focus is started here; the null callback
            // ignores its outcome.
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
                camera.autoFocus(null);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "openCamera: " + e);
            // Releases a half-opened camera; if open itself threw, camera is still null and
            // closeCamera does nothing.
            closeCamera();
            failAndFinish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed first so no frame reaches onPreviewFrame from a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private int findBackCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        // A device with only a front camera scans with that one.
        return count > 0 ? 0 : -1;
    }

    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, hence the extra inversion. E.g. orientation 270 at
            // rotation 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // E.g. a back sensor with orientation 90 on a display at rotation 0 gives (90 - 0 + 360) %
        // 360 = 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The largest supported size not above MAX_PREVIEW_PIXELS, or null to keep the camera's
     * default.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            // Keeps the largest size within the cap; ties keep the first one seen. E.g. from
            // 2560x1440 (3,686,400 pixels, over the cap), 1920x1080 and 1280x720 it picks
            // 1920x1080.
            if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    /************************************decoding************************************/
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The field is read once so the null check and the post use the same handler.
        Handler handler = decodeHandler;
        if (finished || decoding || handler == null || data == null) {
            return;
        }
        // Set before posting, so frames arriving until decode finishes are dropped.
        decoding = true;
        // The size is captured now, so the decode reads this frame with the dimensions that were
        // current when it arrived.
        final int width = previewWidth;
        final int height = previewHeight;
        handler.post(() -> decode(data, width, height));
    }

    /**
     * Runs on the decode thread. Preview frames are NV21, whose first width*height bytes are the
     * luminance plane ZXing reads; a QR code is found in any rotation, so the frame is not turned.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState reuses the hints set in onCreate instead of taking them again for
            // each frame.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // reset runs on every path, so state from one frame never carries into the next.
            reader.reset();
        }
        // On a hit the decoding flag stays true, so no further frame is decoded while delivery is
        // pending.
        if (result != null && result.getText() != null) {
            final String text = result.getText();
            mainHandler.post(() -> deliver(text));
        } else {
            decoding = false;
        }
    }

    private void deliver(String text) {
        // Ignores a second delivery, or one that arrives after failAndFinish.
        if (finished) {
            return;
        }
        finished = true;
        // The preview stops before the screen closes.
        closeCamera();
        Intent data = new Intent();
        // Both keys carry the same text so either caller finds it.
        data.putExtra(EXTRA_RESULT, text);
        data.putExtra(EXTRA_QRCODE, text);
        setResult(RESULT_OK, data);
        finish();
    }

    private void failAndFinish() {
        // Only the first failure shows the toast and sets the result.
        if (finished) {
            return;
        }
        finished = true;
        Toast.makeText(this, R.string.qrcode_no_camera, Toast.LENGTH_SHORT).show();
        // Cancelled with no data Intent.
        setResult(RESULT_CANCELED);
        finish();
    }
}
