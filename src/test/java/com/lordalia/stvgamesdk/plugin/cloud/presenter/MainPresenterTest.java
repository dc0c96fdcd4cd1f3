/*
 * Tests cloud play in the stream app with the real MainPresenter, player windows and dialogs, over
 * a backend whose cloud server state BackendStandIn sets per test. Before each test the presenter
 * and player singletons are reset and the stream cloud type is set. Each test signs in through
 * LoginHost, hands the presenter the login data UserLogin would, and waits on the main looper with
 * TestWait for the queue, the server assignment and the stream start. Cloud SDK status and
 * messages are fed straight to the window, and dialogs are found among Robolectric's shown
 * dialogs.
 */
package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.haima.hmcp.beans.Message;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.MainPortraitActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerLoading;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.HaiMaPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.TipsDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloud play in the stream app: after the login MainPresenter asks the backend for a cloud
 * server, queues with QueueDialog while none is free, and starts the Haima player window once one
 * is assigned; the SDK's status callbacks reach the presenter through the window.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest extends LoginHost.BackendTest {

    /**
     * A new list per test, since JUnit makes a new instance for each test. The listener set in the
     * first test appends to it in call order.
     */
    private final List<String> playEvents = new ArrayList<>();

    @Before
    public void streamApp() {
        // Set as a system property before any presenter exists, and cleared after each test so
        // later test classes run without it.
        System.setProperty(CloudUtil.KEY_CLOUD_TYPE, CloudUtil.CLOUD_TYPE_STREAM);
        // a new process of the stream app: no session and no player windows yet
        ReflectionHelpers.setStaticField(MainPresenter.class, "instance", null);
        ReflectionHelpers.setStaticField(PlayerViewManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PlayerLoading.class, "singleton", null);
    }

    @After
    public void clearSetting() {
        System.clearProperty(CloudUtil.KEY_CLOUD_TYPE);
    }

    /** What UserLogin.callNative hands the presenter once the local login is done. */
    private static LoginInfo4Cloud loginInfo() {
        // Reads the account the local login stored, so it must run after LoginHost.signIn. Login
        // type 0 plus the launcher's user name and access token and the account's identifier
        // mirror what UserLogin.callNative passes.
        LoginResult account = YTSRuntime.getInstance().getCurrentLoginAccount();
        LoginInfo4Cloud info = new LoginInfo4Cloud();
        info.setLoginType(0);
        info.setUserName(Launcher.getInstance().getUserName());
        info.setAccessToken(Launcher.getInstance().getAccessToken());
        info.setXyAccount(account.getXyAccount());
        return info;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Returns the first dialog of the type that is still showing, or null. Robolectric's list
        // keeps dismissed dialogs too, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private static void assertStreamStarts(final MainPresenter presenter) {
        // Fails the test if the presenter reports no playing stream within 10 s of real time, with
        // the looper run forward meanwhile.
        assertTrue("the stream starts", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return presenter.isStreamPlaying();
            }
        }, 10000));
    }

    @Test
    public void queuesWhileTheServersAreFullThenStartsPlayingOnTheAssignedServer() {
        LoginHost.signIn("test001", "test123");
        final MainPresenter presenter = MainPresenter.getInstance();
        presenter.setPlayStatusListener(new MainPresenter.PlayStatusListener() {
            @Override
            public void onPlay() {
                playEvents.add("play");
            }

            @Override
            public void onStop() {
                playEvents.add("stop");
            }
        });
        // The stream app puts up the Haima window during init, before any server is asked for.
        assertNotNull("the stream app's init put up the Haima window", shown(HaiMaPlayerWindow.class));

        // another player holds the only server
        BackendStandIn.holdCloudServer("xy100002", true);
        // With xy100002 holding the only server, the request for xy100001 finds none free, so the
        // presenter shows the queue dialog.
        presenter.onLoginComplete(loginInfo());
        assertTrue("the queue dialog shows", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return shown(QueueDialog.class) != null;
            }
        }, 10000));
        QueueDialog queue = shown(QueueDialog.class);
        assertEquals("游戏服务器人数已满，正在排队", ((TextView) queue.findViewById(R.id.tv_tips)).getText().toString());
        final View saleTag = queue.findViewById(R.id.iv_vip_buy_sale_tag);
        // Waited for rather than read at once, since the tag may become visible only after the
        // dialog does.
        assertTrue("not a VIP: the queue offers the VIP, first purchase tagged", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.shown(saleTag);
            }
        }, 10000));
        // Still queuing, so the backend holds no session for this account.
        assertNull(BackendStandIn.cloudSessionOf("xy100001"));

        // the other player leaves; the next poll gets the server and the game starts
        BackendStandIn.holdCloudServer("xy100002", false);
        // QUEUE_POLL_MS of looper time is one poll interval, enough for the next poll to run after
        // the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainPresenter.QUEUE_POLL_MS));
        assertStreamStarts(presenter);
        assertEquals("hmy", BackendStandIn.cloudSessionOf("xy100001"));
        assertEquals("hmy", presenter.getCloudSdkType(""));
        assertEquals("[play]", playEvents.toString());
        // The queue dialog is checked only after another second of looper time, since its closing
        // may be posted after the stream starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse("the queue dialog closes", queue.isShowing());

        // a malformed message from the cloud game is dropped; the stream plays on
        HaiMaPlayerWindow window = shown(HaiMaPlayerWindow.class);
        // Truncated JSON; the window must drop it without throwing or ending the stream.
        window.onMessage(new Message("{\"event\":"));
        assertTrue(presenter.isStreamPlaying());

        // the SDK reports the stream broke (status 22): the session stops and the error tip shows
        window.HmcpPlayerStatus("{\"status\":22,\"data\":\"\"}");
        // Runs what the status callback posted, so the stop, the listener call and the tip dialog
        // are all done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(presenter.isStreamPlaying());
        // Exactly one play then one stop, so the broken stream ends the session once.
        assertEquals("[play, stop]", playEvents.toString());
        TipsDialog tips = shown(TipsDialog.class);
        assertNotNull(tips);
        assertEquals(tips.getContext().getString(R.string.server_err),
                ((TextView) tips.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void whenOnlyYunTianHasServersTheStreamPlaysInTheYunTianWindow() {
        // The backend offers only the yty SDK here. The finally block restores hmy and frees the
        // server, so later tests see the default backend.
        BackendStandIn.setCloudSdks("yty");
        try {
            LoginHost.signIn("test001", "test123");
            // Makes sure the account starts with no held server before asking for one.
            BackendStandIn.holdCloudServer("xy100001", false);
            MainPresenter presenter = MainPresenter.getInstance();
            presenter.onLoginComplete(loginInfo());
            assertStreamStarts(presenter);
            assertEquals("yty", BackendStandIn.cloudSessionOf("xy100001"));
            assertEquals("yty", presenter.getCloudSdkType(""));
            assertNotNull(shown(YunTianPlayerWindow.class));
            // Switching to the yty window closes the Haima window the stream app's init opened.
            assertNull("the Haima window closes", shown(HaiMaPlayerWindow.class));
        } finally {
            BackendStandIn.setCloudSdks("hmy");
            BackendStandIn.holdCloudServer("xy100001", false);
        }
    }

    @Test
    public void aServerOfTheBaiduCloudWhoseSdkIsGoneStartsNoStreamAndDoesNotCrash() {
        LoginHost.signIn("test001", "test123");
        // the account's session is on a Baidu cloud server, an SDK this client no longer has
        BackendStandIn.holdCloudServer("xy100001", "bdy");
        // The account's session is placed on a bdy server before the presenter asks. The finally
        // block releases it so it does not reach later tests.
        try {
            final MainPresenter presenter = MainPresenter.getInstance();
            presenter.onLoginComplete(loginInfo());
            assertTrue("the server is assigned", TestWait.until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    // The presenter still records the SDK type the backend assigned, even though
                    // it has no window for it.
                    return "bdy".equals(presenter.getCloudSdkType(""));
                }
            }, 10000));
            LoginHost.pass(2);
            // Even after LoginHost.pass(2), no stream is playing and nothing has thrown.
            assertFalse(presenter.isStreamPlaying());
        } finally {
            BackendStandIn.holdCloudServer("xy100001", false);
        }
    }

    @Test
    public void aServerRequestTheBackendRefusesShowsTheWaitingTipWithoutQueueing() {
        MainPortraitActivity activity = LoginHost.start().activity;
        LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
        // nobody is logged in: the backend refuses the request without a valid user token
        MainPresenter.getInstance().startQueueRequest();
        // Called directly while no one is logged in, so the request reaches the backend without a
        // valid user token.
        assertTrue("the waiting tip shows", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return shown(TipsDialog.class) != null;
            }
        }, 10000));
        assertEquals(activity.getString(R.string.cloud_waiting),
                ((TextView) shown(TipsDialog.class).findViewById(R.id.tv_tips)).getText().toString());
        // A refused request shows the waiting tip but neither the queue dialog nor a stream.
        assertNull(shown(QueueDialog.class));
        assertFalse(MainPresenter.getInstance().isStreamPlaying());
    }
}
