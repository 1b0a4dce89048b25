/*
 * Static helpers that report whether external storage is mounted and give storage capacity in KB,
 * using StatFs on the internal data partition or on external storage. GetRemainBlockSize chooses
 * which partition to measure by checking whether the given package is flagged as installed on
 * external storage, looking it up through UnityPlayer's current activity.
 */
package com.zalronix.shandroidlibrary;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class DeviceInfos {

    public static boolean IsExistSDCard() {
        String sSdStatus = Environment.getExternalStorageState();
        if (sSdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static long GetSystemBlockSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Block size times block count gives bytes, and dividing by 1024 gives KB. For example,
        // 4096-byte blocks times 1,000,000 blocks gives 4,000,000 KB. The product is computed in
        // long before the division.
        return fs.getBlockSizeLong() * fs.getBlockCountLong() / 1024;
    }

    public static long GetSDCardBlockSize() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getBlockSizeLong() * fs.getBlockCountLong() / 1024;
        } else {
            Log.w("", "GetSDCardBlockSize." + "Try get not exist sdcard block size.");
            return 0;
        }
    }

    public static long GetRemainSystemBlockSize() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // Counts available blocks, meaning the space usable by apps, rather than all free blocks.
        return fs.getBlockSizeLong() * fs.getAvailableBlocksLong() / 1024;
    }

    public static long GetRemainSDCardBlockSize() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getBlockSizeLong() * fs.getAvailableBlocksLong() / 1024;
        } else {
            Log.w("", "GetSDCardBlockSize." + "Try get not exist sdcard block size.");
            // Returns 0 when external storage is not mounted, which looks the same to a caller as
            // a full card.
            return 0;
        }
    }

    public static long GetRemainBlockSize(String packageName) {
        Log.w("com.zalronix", "dataPath:" + Environment.getDataDirectory().getPath());
        Log.w("com.zalronix", "sdCardPath:" + Environment.getExternalStorageDirectory().getPath());
        Log.w("com.zalronix", "rootPath:" + Environment.getRootDirectory().getPath());
        if (IsInstallOnSDCard(packageName)) {
            return GetRemainSDCardBlockSize();
        } else {
            return GetRemainSystemBlockSize();
        }
    }

    public static boolean IsInstallOnSDCard(String packageName) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                // FLAG_EXTERNAL_STORAGE is set when the package is installed on external storage.
                final boolean onSDcard = (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
                if (onSDcard) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name is logged and then treated as installed internally.
            e.printStackTrace();
        }
        return false;
    }
}
