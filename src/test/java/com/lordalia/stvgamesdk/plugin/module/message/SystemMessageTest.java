/*
 * Checks the unread marker on the user centre's message tab, with the backend holding one unread
 * system message for the signed-in account. The test waits for the tab's red point and clicks the
 * tab. It waits for the message's title and body to be listed in the centre's container, then for
 * the tab's red point to go. Finally it checks that the message's own row carries no red point
 * either.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest extends LoginHost.BackendTest {

    /**
     * The backend holds one system message (欢迎), unread by test001.
     */
    @Test
    public void unreadMessageRedPointShowsOnTheMessageTabAndReadingTheMessageClearsIt() {
        LoginHost host = LoginHost.signIn("test001", "test123");
        final UserCenterDialog centre = host.openUserCentre();
        assertTrue("the message tab shows its red point", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The tab is looked up by its label on every poll because it may not exist yet
                // when the centre opens; a null tab counts as not yet shown.
                View tab = LoginHost.tab(centre, "消息");
                return tab != null && LoginHost.shown(tab.findViewById(R.id.iv_red_point));
            }
        }));

        // opening the tab shows the message, which reads it
        final View tab = LoginHost.tab(centre, "消息");
        assertTrue(tab.performClick());
        final View container = centre.findViewById(R.id.container);
        assertTrue("the message page lists the message", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The title must be found and visible, and the body text must be present as well;
                // textViews re-reads the container on each call.
                return !LoginHost.textViews(container, "欢迎").isEmpty() && LoginHost.shown(LoginHost.textViews(container, "欢迎").get(0))
                        && !LoginHost.textViews(container, "欢迎使用测试后端").isEmpty();
            }
        }));
        assertTrue("the red point goes once the backend counts the message read", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !LoginHost.shown(tab.findViewById(R.id.iv_red_point));
            }
        }));
        // rowOf climbs from the title's TextView to its list row, whose own red point is checked
        // separately from the tab's.
        View row = LoginHost.rowOf(LoginHost.textViews(container, "欢迎").get(0));
        assertNotNull(row);
        assertTrue("the row is no longer marked unread", !LoginHost.shown(row.findViewById(R.id.iv_red_point)));
    }
}
