package com.lordalia.stvgamesdk.plugin.module.message;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.CenterHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.pointSdkHere();
        BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop();
    }

    /**
     * The backend holds one system message (欢迎), unread by test001.
     */
    @Test
    public void unreadMessageRedPointShowsOnTheMessageTabAndReadingTheMessageClearsIt() {
        CenterHost host = CenterHost.signIn("test001", "test123");
        final UserCenterDialog centre = host.openUserCentre();
        assertTrue("the message tab shows its red point", CenterHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                View tab = CenterHost.tab(centre, "消息");
                return tab != null && CenterHost.shown(tab.findViewById(R.id.iv_red_point));
            }
        }));

        // opening the tab shows the message, which reads it
        final View tab = CenterHost.tab(centre, "消息");
        assertTrue(tab.performClick());
        final View container = centre.findViewById(R.id.container);
        assertTrue("the message page lists the message", CenterHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !CenterHost.textViews(container, "欢迎").isEmpty() && CenterHost.shown(CenterHost.textViews(container, "欢迎").get(0))
                        && !CenterHost.textViews(container, "欢迎使用测试后端").isEmpty();
            }
        }));
        assertTrue("the red point goes once the backend counts the message read", CenterHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !CenterHost.shown(tab.findViewById(R.id.iv_red_point));
            }
        }));
        View row = CenterHost.rowOf(CenterHost.textViews(container, "欢迎").get(0));
        assertNotNull(row);
        assertTrue("the row is no longer marked unread", !CenterHost.shown(row.findViewById(R.id.iv_red_point)));
    }
}
