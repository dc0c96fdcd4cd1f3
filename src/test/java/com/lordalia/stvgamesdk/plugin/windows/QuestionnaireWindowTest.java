/*
 * Signs test001 in, opens the questionnaire from the host menu and follows the submit-and-reward
 * flow twice. An unanswered submit is refused with a toast and the window stays; an answered one
 * closes the survey and opens QuestionGiftWindow, whose receive button adds the 10 Y coins, taking
 * the wallet from 100 to 110. The second round goes through the same windows, but the backend
 * refuses the reward and the balance stays at 110. answer picks the first matching option and
 * types a free-text reply, the minimum a submit needs.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireWindowTest extends LoginHost.BackendTest {

    /**
     * The backend's questionnaire rewards 10 Y coins, once; test001 starts with 100.
     */
    @Test
    public void hostMenuOpensTheQuestionnaireAndSubmittingItEarnsItsRewardOnce() {
        LoginHost host = LoginHost.signIn("test001", "test123");
        host.clickMenu("问卷");
        QuestionnaireWindow survey = LoginHost.waitForDialog(QuestionnaireWindow.class);
        // The reward line in the survey reads back the backend's 10 Y coins.
        assertEquals("完成问卷可获得10Y币", ((TextView) survey.findViewById(R.id.tv_reward)).getText().toString());

        // nothing is sent until the choice question is answered
        LoginHost.click(survey, R.id.btn_submit);
        // The toast asks for a satisfaction choice, and the survey stays open below.
        assertTrue(LoginHost.toastShown("请选择满意度"));
        assertTrue(survey.isShowing());

        answer(survey);
        LoginHost.click(survey, R.id.btn_submit);
        QuestionGiftWindow reward = LoginHost.waitForDialog(QuestionGiftWindow.class);
        assertFalse("the questionnaire closes once sent", survey.isShowing());
        assertEquals("感谢您参与问卷，可领取10Y币", ((TextView) reward.findViewById(R.id.tv_gift)).getText().toString());
        LoginHost.click(reward, R.id.btn_receive);
        assertTrue(LoginHost.toastShown("领取成功，获得10Y币"));
        // 100 starting coins plus the 10 reward make 110.
        assertTrue("the reward reaches the wallet", host.walletShows(110));
        // A UserCenterDialog is up after the wallet check; it is closed so the next menu click
        // starts from the game screen.
        LoginHost.showing(UserCenterDialog.class).dismiss();

        // a second round is refused by the backend, and the user is told so
        host.clickMenu("问卷");
        QuestionnaireWindow again = LoginHost.waitForDialog(QuestionnaireWindow.class);
        answer(again);
        LoginHost.click(again, R.id.btn_submit);
        QuestionGiftWindow second = LoginHost.waitForDialog(QuestionGiftWindow.class);
        LoginHost.click(second, R.id.btn_receive);
        // Waits on the latest toast's text so the check passes only once the refusal has replaced
        // any earlier toast.
        assertTrue("the refusal shows", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return "奖励已领取".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The balance is unchanged at 110, so the refused round added nothing.
        assertTrue("no coins are added", host.walletShows(110));
    }

    private static void answer(QuestionnaireWindow survey) {
        RadioGroup options = survey.findViewById(R.id.rg_options);
        // Takes the first option whose text matches; clicking a RadioButton inside the RadioGroup
        // checks it.
        LoginHost.textViews(options, "满意").get(0).performClick();
        assertTrue(((RadioButton) LoginHost.textViews(options, "满意").get(0)).isChecked());
        // Fills the free-text question as well as the choice.
        LoginHost.type(survey, R.id.et_answer, "希望多出活动");
    }
}
