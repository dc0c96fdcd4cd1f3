package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.windows.UpgradeTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start-up work the launcher rests on, against the backend stand-in: the game's config
 * (DatConfigManager) and the APK and resource upgrade checks.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest extends LoginHost.BackendTest {

    /**
     * The game as Launcher.launch records it (app id, channel, activity), without starting the
     * whole SDK: the SDK starts once per process, and closing it ends the process.
     */
    private static void asLaunched(Activity activity) {
        Launcher.mAppId = 173525;
        Launcher.mChannel = "test";
        Launcher.activity = activity;
    }

    /** What a DatConfigManager callback was told. */
    private static final class ConfigOutcome implements DatConfigManager.ConfigCallback {
        /**
         * Holds the bundle from a success; null means no success has arrived yet.
         */
        Bundle success;
        /**
         * A count rather than a flag, so a test can assert exactly one failure.
         */
        int failed;

        @Override
        public void onSuccess(Bundle bundle) {
            success = bundle;
        }

        @Override
        public void onFailed() {
            failed++;
        }

        ConfigOutcome await() {
            // Waits up to 10000 ms for either outcome and fails the test on timeout instead of
            // hanging. It returns this so a call can be chained.
            assertTrue(TestWait.until(() -> success != null || failed > 0, 10000));
            return this;
        }
    }

    @Test
    public void theConfigIsLoadedAndAFailedReloadKeepsTheOneLoaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatConfigManager config = DatConfigManager.getInstance();

        ConfigOutcome loaded = new ConfigOutcome();
        config.init(activity, "173525", loaded);
        loaded.await();
        assertEquals(0, loaded.failed);
        assertEquals("173525", config.getAppid());
        assertTrue(config.isInitSuccess());
        // Kept so the test can check that failed reloads leave this very object in place.
        ConfigBean bean = config.getConfigBean();
        assertEquals("APP00001000", config.getXYPayAppid());
        assertEquals("@qq.com;@163.com;@126.com", config.getEmailSuffixAutoFill());
        assertFalse("the game uses no IM mode (the IM SDK is not shipped)", config.isImType());
        assertTrue(config.isCouponOpen());
        assertFalse(config.isQqLogin());
        // The success bundle carries the raw config as JSON text under the key config, and its
        // xyPayAppId matches the getter.
        assertEquals("APP00001000", JsonParser.parseString(loaded.success.getString("config"))
                .getAsJsonObject().get("xyPayAppId").getAsString());

        // an app the backend does not know: onFailed, and the config loaded before stays
        ConfigOutcome unknown = new ConfigOutcome();
        config.init(activity, "999999", unknown);
        unknown.await();
        // A failure turns isInitSuccess false, but getConfigBean still returns the earlier object,
        // so values such as the coupon switch keep their loaded state.
        assertEquals(1, unknown.failed);
        assertFalse(config.isInitSuccess());
        assertSame(bean, config.getConfigBean());
        assertTrue(config.isCouponOpen());

        // no backend at all
        BackendStandIn.stop();
        try {
            ConfigOutcome offline = new ConfigOutcome();
            config.init(activity, "173525", offline);
            offline.await();
            // A backend that cannot be reached is reported through a single onFailed, the same as
            // an unknown app.
            assertEquals(1, offline.failed);
            assertSame(bean, config.getConfigBean());
        } finally {
            BackendStandIn.start();
        }
    }

    /** What the upgrade checks reported. */
    private static final class UpgradeOutcome implements ApkUpgradeManager.ApkUpgradeCallback,
            ResUpgradeManager.OnCheckListener, ResUpgradeManager.OnResUpgradeListener {
        /**
         * One recorder serves both checks. apkSuccess and apkFailed count APK check results,
         * checksComplete counts finished resource checks, and resultCodes keeps each resource
         * result code in arrival order.
         */
        int apkSuccess;
        int apkFailed;
        int checksComplete;
        final List<Integer> resultCodes = new ArrayList<>();

        @Override
        public void onSuccess() {
            apkSuccess++;
        }

        @Override
        public void onFailed() {
            apkFailed++;
        }

        @Override
        public void onComplete() {
            checksComplete++;
        }

        @Override
        public void onComplete(int code) {
            resultCodes.add(code);
        }

        /**
         * Progress and work-model events are not needed by these tests.
         */
        @Override
        public void onDownloadProgress(long currentSize, long totalSize) {
        }

        @Override
        public void onUnzipProgress(int index, int zipEntriesSizes) {
        }

        @Override
        public void onWorkModelChanged(int model) {
        }
    }

    @Test
    public void withNothingNewTheUpgradeChecksLetStartUpGoOnAndAFailedCheckCanBeRepeated() throws Exception {
        // checkUpgrades overwrites the static Launcher fields through asLaunched, so their values
        // are saved here and restored in finally.
        int appId = Launcher.mAppId;
        String channel = Launcher.mChannel;
        Activity launched = Launcher.activity;
        try {
            checkUpgrades(Robolectric.buildActivity(Activity.class).setup().get());
        } finally {
            Launcher.mAppId = appId;
            Launcher.mChannel = channel;
            Launcher.activity = launched;
        }
    }

    /**
     * The operator publishes a newer APK (here the plug-in's own package as aapt built it) and a
     * resource pack: the start offers the APK, downloads it and hands it to the installer; a
     * sub-package game downloads the pack and unzips it into its files, and is then up to date.
     */
    @Test
    public void anOfferedApkGoesToTheInstallerAndAnOfferedResourcePackIsUnzippedOnceThereIsRoomForIt() throws Exception {
        File apk = new File("target/resources.ap_");
        // Offering a version one above the installed version code makes the APK count as newer.
        // The same call with 5 instead of 1 offers the resource pack further down.
        BackendStandIn.offerUpdate(173525, 1, Utils.appVersionCode(RuntimeEnvironment.getApplication()) + 1, apk);
        LoginHost host = LoginHost.start();
        // Pressing OK on the upgrade tips dialog starts the download.
        LoginHost.click(LoginHost.waitForDialog(UpgradeTipsDialog.class), R.id.btn_ok);
        final Intent[] installer = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so a match is kept in the array,
        // which the lambda can write to, while other started activities are passed over.
        assertTrue("the downloaded APK goes to the installer", LoginHost.until(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                installer[0] = started;
            }
            return installer[0] != null;
        }));
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The file given to the installer holds exactly the bytes that were offered.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()));
        // The login dialog still appears after the hand-off to the installer, so start-up carries
        // on.
        LoginHost.waitForDialog(LoginTouchPortraitDialog.class);

        File pack = File.createTempFile("res-v2-", ".zip");
        pack.deleteOnExit();
        // A two-entry pack: a res.json declaring version 2, and a level file whose text is read
        // back after unzipping.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("res.json"));
            zip.write("{\"version\":2}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("level/1.dat"));
            zip.write("level one".getBytes(StandardCharsets.UTF_8));
        }
        BackendStandIn.offerUpdate(173525, 5, 2, pack);
        // Marks the game as a sub-package game, the case in which the resource check is run. It is
        // cleared in finally.
        System.setProperty(CloudUtil.KEY_CLOUD_PROP, "sub_pack");
        try {
            UpgradeOutcome outcome = new UpgradeOutcome();
            ResUpgradeManager res = ResUpgradeManager.getInstance();
            res.init(host.activity);
            // Only the check listener is set at first, so the first check can only report that it
            // finished.
            res.setOnCheckListener(outcome);
            // a device without room for the pack: the check ends without it
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1, 1, 1);
            res.checkUpdate();
            assertTrue(LoginHost.until(() -> outcome.checksComplete == 1));
            // with room, a later check gets it
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
            res.regisgerResUpgradeListener(outcome);
            // With the result listener now registered, the download and unzip report a code.
            res.checkUpdate();
            assertTrue("the pack is downloaded and unzipped", LoginHost.until(() -> !outcome.resultCodes.isEmpty()));
            assertEquals(Integer.valueOf(ResUpgradeManager.MODEL_UNZIPING_COMPLETE_NORMAL), outcome.resultCodes.get(0));
            // Entries are unpacked under the activity's files directory with their paths kept.
            assertEquals("level one", new String(Files.readAllBytes(new File(host.activity.getFilesDir(), "level/1.dat").toPath()),
                    StandardCharsets.UTF_8));

            // The offered pack is still version 2, the version just unzipped, so a third check
            // finds nothing new.
            res.checkUpdate();
            assertTrue(LoginHost.until(() -> outcome.resultCodes.size() == 2));
            assertEquals("the unzipped version is current", Integer.valueOf(ResUpgradeManager.MODEL_IS_NEW_VERSION),
                    outcome.resultCodes.get(1));
        } finally {
            System.clearProperty(CloudUtil.KEY_CLOUD_PROP);
            // Version 0 with no file withdraws both offers, so other tests see no upgrade.
            BackendStandIn.offerUpdate(173525, 1, 0, null);
            BackendStandIn.offerUpdate(173525, 5, 0, null);
        }
    }

    @Test
    public void anEmptyServiceInfoOnlineParameterStillShowsTheServiceGroupOnTheLoginChoice() {
        // Set before LoginHost.start so the login dialog is built with it. The expected text shows
        // the group line is still filled in rather than left empty.
        OnlineConfigHelper.getInstance().init("{\"serviceInfo\":\"\"}");
        try {
            LoginHost.start();
            TextView service = LoginHost.waitForDialog(LoginTouchPortraitDialog.class).findViewById(R.id.tv_service_info);
            assertEquals("官方交流QQ群: 10000", service.getText().toString());
        } finally {
            // Resetting to an empty object keeps the empty parameter from reaching later tests.
            OnlineConfigHelper.getInstance().init("{}");
        }
    }

    private static void checkUpgrades(Activity activity) throws Exception {
        asLaunched(activity);
        UpgradeOutcome outcome = new UpgradeOutcome();

        ApkUpgradeManager apk = ApkUpgradeManager.getInstance();
        apk.init(activity);
        // With nothing offered, the APK check reports success exactly once and opens no upgrade
        // dialog.
        apk.checkUpgrade(outcome);
        assertTrue(TestWait.until(() -> outcome.apkSuccess + outcome.apkFailed > 0, 10000));
        assertEquals(1, outcome.apkSuccess);
        assertFalse("no upgrade is offered", ShadowDialog.getLatestDialog() instanceof UpgradeTipsDialog);

        // a sub-package game checks its resources: the stand-in publishes none, so they are current
        System.setProperty(CloudUtil.KEY_CLOUD_PROP, "sub_pack");
        try {
            ResUpgradeManager res = ResUpgradeManager.getInstance();
            res.init(activity);
            res.setOnCheckListener(outcome);
            res.regisgerResUpgradeListener(outcome);
            res.checkUpdate();
            // Both listeners must have fired: one finished check and one result code, which is
            // MODEL_IS_NEW_VERSION because no pack is published.
            assertTrue(TestWait.until(() -> outcome.checksComplete == 1 && !outcome.resultCodes.isEmpty(), 10000));
            assertEquals(Integer.valueOf(ResUpgradeManager.MODEL_IS_NEW_VERSION), outcome.resultCodes.get(0));

            // the backend is down: both checks still end, so start-up and login go on
            BackendStandIn.stop();
            try {
                apk.checkUpgrade(outcome);
                res.checkUpdate();
                // resultCodes stays at one entry, because the offline check finishes without a
                // result code.
                assertTrue(TestWait.until(() -> outcome.apkFailed == 1 && outcome.checksComplete == 2, 10000));
            } finally {
                BackendStandIn.start();
            }

            // a later check (the next login, or the retry button) runs again and completes
            res.checkUpdate();
            // After the restart the same instance checks again: checksComplete goes to 3 and a
            // second result code arrives, so a failed check leaves nothing that blocks the next
            // one.
            assertTrue("a check after a failed one completes",
                    TestWait.until(() -> outcome.checksComplete == 3 && outcome.resultCodes.size() == 2, 10000));
            assertEquals(Integer.valueOf(ResUpgradeManager.MODEL_IS_NEW_VERSION), outcome.resultCodes.get(1));
        } finally {
            System.clearProperty(CloudUtil.KEY_CLOUD_PROP);
        }
    }
}
