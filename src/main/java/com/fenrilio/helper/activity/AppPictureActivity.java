package com.fenrilio.helper.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen that takes a picture from the camera (startCamera) or the album (startAlbum), shapes it
 * as getCrop() says (see AppCrop) and hands the path of the resulting JPEG to resultPhotoPath, on
 * the main thread. The file lies in this app's own pictures folder; only the latest one is kept.
 * The camera writes into a temporary MediaStore entry (no FileProvider is needed), which is deleted
 * once read. A subclass that overrides onActivityResult or onRequestPermissionsResult must call
 * super. A picture that is cancelled, or cannot be read, gives no call.
 */
public abstract class AppPictureActivity extends AppActivity {

	private static final String TAG = "AppPictureActivity";
	// Kept within 16 bits, as FragmentActivity requires of request codes.
	private static final int REQUEST_CAMERA = 0x7F01;
	private static final int REQUEST_ALBUM = 0x7F02;
	private static final int REQUEST_PERMISSIONS = 0x7F03;
	private static final String STATE_CAMERA_URI = "AppPictureActivity.cameraUri";
	private static final String FILE_PREFIX = "picture_";

	private ImageView imageView;
	private Uri cameraUri;

	/**
	 * Receives the picture: imageView is the one given to startCamera or startAlbum (null after the
	 * activity was recreated meanwhile), photoPath the absolute path of the JPEG.
	 */
	protected abstract void resultPhotoPath(ImageView imageView, String photoPath);

	/**
	 * How the picture is shaped; asked once for each picture.
	 */
	protected abstract AppCrop getCrop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may run long enough for this process to be ended.
		outState.putParcelable(STATE_CAMERA_URI, cameraUri);
	}

	/**
	 * Opens the camera, first asking for the permissions it needs where they are not granted yet.
	 */
	protected void startCamera(ImageView imageView) {
		this.imageView = imageView;
		List<String> missing = missingCameraPermissions();
		if (missing.isEmpty()) {
			openCamera();
		} else {
			ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
		}
	}

	/**
	 * Opens the album (any app that offers images).
	 */
	protected void startAlbum(ImageView imageView) {
		this.imageView = imageView;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(intent, REQUEST_ALBUM);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no album app", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			Uri source = cameraUri;
			cameraUri = null;
			if (source != null) {
				if (resultCode == RESULT_OK) {
					deliver(source, true);
				} else {
					deleteQuietly(source);
				}
			}
		} else if (requestCode == REQUEST_ALBUM) {
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				deliver(data.getData(), false);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSIONS) {
			if (missingCameraPermissions().isEmpty()) {
				openCamera();
			} else {
				Log.e(TAG, "camera permissions refused");
			}
		}
	}

	private void openCamera() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, FILE_PREFIX + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try {
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (RuntimeException e) {
			Log.e(TAG, "no place for the camera's picture", e);
			cameraUri = null;
		}
		if (cameraUri == null) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no camera app", e);
			deleteQuietly(cameraUri);
			cameraUri = null;
		}
	}

	/**
	 * CAMERA, where the manifest asks for it (a declared but refused CAMERA stops the camera app),
	 * and before Android 10 WRITE_EXTERNAL_STORAGE, for the MediaStore entry.
	 */
	private List<String> missingCameraPermissions() {
		List<String> needed = new ArrayList<>();
		if (declared(Manifest.permission.CAMERA)) {
			needed.add(Manifest.permission.CAMERA);
		}
		if (Build.VERSION.SDK_INT < 29) {
			needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		List<String> missing = new ArrayList<>();
		for (String permission : needed) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing;
	}

	private boolean declared(String permission) {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String requested : info.requestedPermissions) {
					if (permission.equals(requested)) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "own package not found", e);
		}
		return false;
	}

	/**
	 * Shapes the picture at source off the main thread, then calls resultPhotoPath on it, unless
	 * this activity is finishing by then. A temporary source is deleted afterwards.
	 */
	private void deliver(final Uri source, final boolean temporary) {
		final ImageView target = imageView;
		AppCrop asked = getCrop();
		final AppCrop crop = asked != null ? asked : new AppCrop();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = null;
				try {
					path = shape(source, crop);
				} catch (IOException | RuntimeException | OutOfMemoryError e) {
					Log.e(TAG, "cannot read the picture " + source, e);
				} finally {
					if (temporary) {
						deleteQuietly(source);
					}
				}
				if (path == null) {
					return;
				}
				final String photoPath = path;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							resultPhotoPath(target, photoPath);
						}
					}
				});
			}
		}, TAG).start();
	}

	/**
	 * Decodes source no larger than needed, turns it upright, crops or scales it as crop says and
	 * writes it as a JPEG; gives the file's path, or null when source is no picture.
	 */
	private String shape(Uri source, AppCrop crop) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		decode(source, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		if (crop.isCrop()) {
			int need = Math.max(crop.getOutputX(), crop.getOutputY());
			while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= need) {
				sample *= 2;
			}
		} else {
			while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= AppCrop.MAX_SIDE) {
				sample *= 2;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = decode(source, options);
		if (bitmap == null) {
			return null;
		}
		bitmap = replace(bitmap, upright(bitmap, orientation(source)));
		if (crop.isCrop()) {
			bitmap = replace(bitmap, cut(bitmap, crop.getOutputX(), crop.getOutputY()));
		} else {
			bitmap = replace(bitmap, fit(bitmap, AppCrop.MAX_SIDE));
		}
		try {
			return write(bitmap).getAbsolutePath();
		} finally {
			bitmap.recycle();
		}
	}

	private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
		InputStream in = getContentResolver().openInputStream(source);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * The clockwise turn, in degrees, that the picture's EXIF data (from Android 7 on) or, before
	 * that, the MediaStore asks for; 0 where neither tells.
	 */
	private int orientation(Uri source) {
		if (Build.VERSION.SDK_INT >= 24) {
			try {
				InputStream in = getContentResolver().openInputStream(source);
				if (in != null) {
					try {
						switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL)) {
							case ExifInterface.ORIENTATION_ROTATE_90:
								return 90;
							case ExifInterface.ORIENTATION_ROTATE_180:
								return 180;
							case ExifInterface.ORIENTATION_ROTATE_270:
								return 270;
							default:
								return 0;
						}
					} finally {
						in.close();
					}
				}
			} catch (IOException | RuntimeException e) {
				Log.e(TAG, "no EXIF data in " + source, e);
			}
			return 0;
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(source, new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "no orientation for " + source, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	private static Bitmap upright(Bitmap bitmap, int degrees) {
		if (degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The largest centred part with the shape width:height, scaled to width by height.
	 */
	private static Bitmap cut(Bitmap bitmap, int width, int height) {
		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();
		int cutWidth = sourceWidth;
		int cutHeight = sourceHeight;
		if ((long) sourceWidth * height > (long) sourceHeight * width) {
			cutWidth = Math.max(1, (int) ((long) sourceHeight * width / height));
		} else {
			cutHeight = Math.max(1, (int) ((long) sourceWidth * height / width));
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / cutWidth, (float) height / cutHeight);
		return Bitmap.createBitmap(bitmap, (sourceWidth - cutWidth) / 2, (sourceHeight - cutHeight) / 2,
				cutWidth, cutHeight, matrix, true);
	}

	/**
	 * bitmap scaled down, keeping its shape, so its longer side is at most maxSide.
	 */
	private static Bitmap fit(Bitmap bitmap, int maxSide) {
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= maxSide) {
			return bitmap;
		}
		float scale = (float) maxSide / longer;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	private static Bitmap replace(Bitmap old, Bitmap result) {
		if (result != old) {
			old.recycle();
		}
		return result;
	}

	/**
	 * Writes bitmap as a new JPEG into the app's pictures folder, after deleting the earlier ones.
	 */
	private File write(Bitmap bitmap) throws IOException {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot make " + dir);
		}
		File[] earlier = dir.listFiles();
		if (earlier != null) {
			for (File file : earlier) {
				if (file.getName().startsWith(FILE_PREFIX) && !file.delete()) {
					Log.e(TAG, "cannot delete " + file);
				}
			}
		}
		File file = new File(dir, FILE_PREFIX + System.currentTimeMillis() + ".jpg");
		OutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("cannot write " + file);
			}
		} finally {
			out.close();
		}
		return file;
	}

	private void deleteQuietly(Uri uri) {
		try {
			getContentResolver().delete(uri, null, null);
		} catch (RuntimeException e) {
			Log.e(TAG, "cannot delete " + uri, e);
		}
	}

}
