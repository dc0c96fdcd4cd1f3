/*
 * Walks the points page of the user centre, with the backend account starting at 500 points and
 * 100 coins. The page is mounted as a fragment in the centre, and a task video is played to its
 * end through the Robolectric VideoView shadow. The test expects 10 more points and one more step
 * of task progress. In the exchange window, 100 points are traded for one coin, and 500 points are
 * refused when only 410 remain. The wallet must end exactly one coin up.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.AddedPointsDialog;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ScoreExchangeTest extends LoginHost.BackendTest {

    /**
     * test001 starts with 500 points and 100 Y coins; the backend's rules exchange 100 points for
     * 1 Y coin and 500 points for 6, and its video task has 3 videos of 10 points.
     */
    @Test
    public void pointsPageShowsBalanceAndTaskAVideoEarnsPointsAndAnExchangeTradesThemForCoinsUnlessTooFewAreLeft()
            throws Exception {
        LoginHost host = LoginHost.signIn("test001", "test123");
        UserCenterDialog centre = host.openUserCentre();
        // the points page, shown in the user centre as the dialog shows its tab pages
        ScoreCenterFragment points = new ScoreCenterFragment();
        // switchNewPage attaches the fragment, which makes points.getView() non-null; the page is
        // only read after this call.
        centre.switchNewPage(points);
        final View page = points.getView();
        assertTrue("the points page shows the balance and the video task", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return text(page, R.id.my_score_des).equals("我的积分：500")
                        && text(page, R.id.task_progress).equals("观看视频赚积分 0/3");
            }
        }));

        // a video for points: the player plays the task's video, and its end earns 10 points
        assertTrue(page.findViewById(R.id.btn_watch_video).performClick());
        PlayerDialog player = LoginHost.waitForDialog(PlayerDialog.class);
        // The shadow exposes the video path, the playback state and the completion listener that
        // the player set on the VideoView.
        final ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertTrue("the player is given the video's address", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return video.getVideoPath() != null;
            }
        }));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Opening the given URL checks that the player was handed an address actually served as
        // MP4, not just a non-null string.
        assertEquals("video/mp4", new URL(video.getVideoPath()).openConnection().getContentType());
        // Calling the completion listener directly is how the test ends the video; the
        // AddedPointsDialog that follows is closed before the page is checked.
        video.getOnCompletionListener().onCompletion(null);
        LoginHost.click(LoginHost.waitForDialog(AddedPointsDialog.class), R.id.btn_close);
        assertTrue("the page reads the points again", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return text(page, R.id.my_score_des).equals("我的积分：510")
                        && text(page, R.id.task_progress).equals("观看视频赚积分 1/3");
            }
        }));

        assertTrue(page.findViewById(R.id.btn_exchange).performClick());
        ExchangeWindow exchange = LoginHost.waitForDialog(ExchangeWindow.class);
        // The balance label sits outside the list, so it is looked up from the window's root view
        // and not from the ListView.
        final View window = exchange.findViewById(R.id.lv_content).getRootView();
        final ListView rules = exchange.findViewById(R.id.lv_content);
        assertTrue("the exchange window shows the balance and the rules", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return text(window, R.id.my_score_des).equals("我的积分：510")
                        && !LoginHost.textViews(rules, "100积分").isEmpty() && !LoginHost.textViews(rules, "500积分").isEmpty();
            }
        }));
        // The coin column joins the amount to SubjectManager's pay description, so the 100-point
        // rule must show "1" followed by that text.
        assertEquals("1" + SubjectManager.getInstance().getPayDesc(), text(LoginHost.row(rules, "100积分"), R.id.tv_exchange_coin));

        // 100 points for 1 Y coin
        assertTrue(LoginHost.row(rules, "100积分").findViewById(R.id.btn_exchange).performClick());
        assertTrue(LoginHost.toastShown("兑换成功"));
        assertTrue("the balance is read again", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // 510 − 100 = 410: the exchange takes exactly the rule's points.
                return text(window, R.id.my_score_des).equals("我的积分：410");
            }
        }));

        // 500 points are more than the 410 left
        assertTrue(LoginHost.row(rules, "500积分").findViewById(R.id.btn_exchange).performClick());
        // 500 > 410, so the exchange is refused and the label stays at 410.
        assertTrue(LoginHost.toastShown("剩余积分不足"));
        assertEquals("我的积分：410", text(window, R.id.my_score_des));
        exchange.dismiss();

        // the wallet shows the coin gained (and only that one)
        assertTrue("the wallet shows 101 Y coins", host.walletShows(101));
    }

    /**
     * Returns "" when the id is not in the tree, so a condition polled before the page fills
     * compares false instead of throwing.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
