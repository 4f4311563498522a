/*
 * Returns true only when external storage is mounted for reading and writing.
 */
package util;

import android.os.Environment;

public class StorageChecker {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
