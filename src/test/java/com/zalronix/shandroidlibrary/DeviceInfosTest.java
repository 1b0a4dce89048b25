/*
 * Checks DeviceInfos' static storage figures against sizes set through ShadowStatFs. The figures
 * are in KiB: with 4096-byte blocks each count is multiplied by 4, so 1,000,000 data blocks give
 * 4,000,000. The remaining figures use available blocks, not free ones, so 500,000 gives 2,000,000
 * where the 600,000 free blocks would give 2,400,000. The card figures depend on the external
 * storage state, and GetRemainBlockSize picks the partition from the package's install flags.
 */
package com.zalronix.shandroidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.zalronix.activitys.SHMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfosTest {
    private SHMainActivity activity;

    @Before
    public void storage() {
        // Built before each test; install() registers packages through its package manager.
        activity = Robolectric.buildActivity(SHMainActivity.class).create().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The counts are total, free and available blocks; free and available differ so that the
        // tests show which one DeviceInfos reads.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 600_000, 500_000);
        // Card: 2000 total blocks give 8000 KiB, and 500 available give 2000 KiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 500);
    }

    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void sizesInKibOfDataPartitionAndCard() {
        assertTrue(DeviceInfos.IsExistSDCard());
        assertEquals(4_000_000, DeviceInfos.GetSystemBlockSize());
        assertEquals(2_000_000, DeviceInfos.GetRemainSystemBlockSize());
        assertEquals(8000, DeviceInfos.GetSDCardBlockSize());
        assertEquals(2000, DeviceInfos.GetRemainSDCardBlockSize());
    }

    @Test
    public void cardNotMountedGivesNoCardAndZeroSizes() {
        // The card's stats stay registered, so the zeros come from the unmounted state alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(DeviceInfos.IsExistSDCard());
        assertEquals(0, DeviceInfos.GetSDCardBlockSize());
        assertEquals(0, DeviceInfos.GetRemainSDCardBlockSize());
    }

    @Test
    public void remainingSpaceFollowsInstallLocation() {
        // FLAG_EXTERNAL_STORAGE marks an app installed on the card, so its remaining space is the
        // card's 2000; the package without the flag and the unknown package both get the data
        // partition's 2,000,000.
        install("game.on.card", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        install("game.on.data", 0);
        assertEquals(2000, DeviceInfos.GetRemainBlockSize("game.on.card"));
        assertEquals(2_000_000, DeviceInfos.GetRemainBlockSize("game.on.data"));
        assertEquals(2_000_000, DeviceInfos.GetRemainBlockSize("game.unknown"));
    }
}
