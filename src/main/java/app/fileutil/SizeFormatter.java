/*
 * Static helpers for storage figures: a mounted check for external storage, a formatter that
 * scales a byte count to a unit string, and StatFs queries for free and total bytes at a path.
 * getAvailableSpace returns 0 when storage is not mounted, and getTotalSpace returns 0 when StatFs
 * throws.
 */
package app.fileutil;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class SizeFormatter {
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String formatFileSize(double size, int precision) {
        String[] units = new String[] { "bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB",
                "YB" };
        int i = 0;
        // Divides by 1024 until the value drops below 1024; for example, 1536 with precision 1
        // becomes 1.5 and is printed as "1.5 KB".
        while (i < units.length && !(size < 1024)) {
            size /= 1024;
            i++;
        }
        return String.format("%." + precision + "f", size) + " " + units[i];
    }

    @SuppressLint("ObsoleteSdkInt")
    public static long getAvailableSpace(String path) {
        if (isExternalStorageMounted()) {
            StatFs stat = new StatFs(path);
            long blockSize;
            long availableBlocks;
            // The long getters exist from API 18, and older releases fall back to the int
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            // Free bytes for the app are the block size times the number of available blocks.
            return blockSize * availableBlocks;
        } else {
            return 0L;
        }
    }

    public static long getTotalSpace(String path) {
        try {
            StatFs statFs = new StatFs(path);
            long blockSize;
            long totalBlocks;

            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();

            return (totalBlocks * blockSize);

        } catch (Exception e) {
        }

        return 0L;
    }
}
