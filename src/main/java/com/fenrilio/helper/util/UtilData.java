/*
 * Measures and empties the internal cache and, while external storage is mounted, the external
 * one, walking each tree recursively; sizes are summed in bytes and formatted in steps of 1024.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: the internal cache directory and, while external storage is mounted, the
 * external one.
 */
public final class UtilData {

	/** Size of both caches, e.g. "0K", "512K", "1.25MB". */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/** Deletes what both caches hold; the cache directories themselves stay. */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static long getFolderSize(File file) {
		// A null directory, which getExternalCacheDir can return, or a missing one counts as zero
		// bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null on an I/O error, which is treated as an empty directory.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File child : files) {
				// Children go first, since File.delete removes only an empty directory; a failed
				// delete is ignored.
				deleteContents(child);
				child.delete();
			}
		}
	}

	private static String getFormatSize(long size) {
		double kiloByte = size / 1024d;
		// Anything under 1024 bytes reads as "0K", not as a byte count.
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return round(kiloByte) + "K";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return round(megaByte) + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return round(gigaByte) + "GB";
		}
		return round(teraBytes) + "TB";
	}

	private static String round(double value) {
		// Two decimals, half up, with trailing zeros dropped: 1310720 bytes is 1.25 MB and gives
		// "1.25MB", while 1048576 gives "1MB".
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}

	private UtilData() {
	}
}
