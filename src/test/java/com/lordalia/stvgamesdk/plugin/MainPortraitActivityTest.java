/*
 * Checks two host menu rows: the device-info row opens a DeviceInfoDialog whose list rows are
 * key/value pairs, and the install row starts the system package installer for an APK copied out
 * of the assets. value() reads the list by key so the assertions don't depend on row order.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.windows.DeviceInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The host's menu rows that show this device and install an APK. */
@RunWith(RobolectricTestRunner.class)
public class MainPortraitActivityTest extends LoginHost.BackendTest {

    @Test
    public void deviceInfoListsThisDevicesValues() {
        LoginHost host = LoginHost.start();
        host.clickMenu("设备信息");
        DeviceInfoDialog dialog = LoginHost.waitForDialog(DeviceInfoDialog.class);
        ListView list = dialog.findViewById(R.id.lv_device_info);
        // The list must hold exactly 14 rows, so adding or removing a device field changes this
        // number.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(Build.MODEL, value(list, "型号"));
        assertEquals("173525", value(list, "AppId"));
        assertEquals("test", value(list, "渠道"));
    }

    /** The value the list shows beside the key. */
    private static String value(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row every time, so rows a real
            // ListView would not have laid out are still read.
            View row = list.getAdapter().getView(i, null, list);
            if (key.contentEquals(((TextView) row.findViewById(R.id.tv_key)).getText())) {
                return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
            }
        }
        // A missing key yields null, so the caller's assertEquals fails with a message instead of
        // throwing.
        return null;
    }

    @Test
    public void testInstallCopiesTheAssetApkAndStartsTheInstaller() {
        LoginHost host = LoginHost.start();
        host.clickMenu("测试安装apk");
        // Robolectric records started activities instead of running them; null here means nothing
        // was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the installer is started", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        File apk = new File(intent.getData().getPath());
        // A non-empty file with the asset's name shows the copy finished before the installer
        // intent was sent.
        assertTrue(apk.getName().equals("XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk") && apk.length() > 0);
    }
}
