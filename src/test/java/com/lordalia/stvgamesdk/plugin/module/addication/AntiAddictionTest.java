/*
 * Drives real-name certification at login against the backend. A new account is registered
 * directly on the backend, logged in through the dialog, and lands on the anti-addiction dialog.
 * The test then fills the certification form with generated id numbers. Each test checks the SDK's
 * state in three places: the game's login list (host.logins), CertificationHelper's flag, and the
 * backend's certification field. The adult path must end with all three set, and the bad or
 * underage path with none of them.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.CertificationConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserChildDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Real-name certification at login (the game has it switched on): an account not yet certified
 * is held at the anti-addiction dialog, and the game hears of the login only once the account is
 * certified. An underage id number gets the minors' notice first.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest extends LoginHost.BackendTest {

    /** A resident id number of someone the given years old, with its check digit. */
    private static String idNumber(int yearsOld) {
        // The birth date goes back yearsOld years plus 10 more days, so the birthday has already
        // passed this year and the age is exactly yearsOld whatever today's date is.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -yearsOld);
        born.add(Calendar.DATE, -10);
        // Six digits, the eight-digit birth date and a three-digit sequence give the 17 digits
        // that the check character is computed over.
        String first = "110101" + new SimpleDateFormat("yyyyMMdd").format(born.getTime()) + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each of the 17 digits is multiplied by its weight, and the sum is reduced mod 11.
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * weights[i];
        }
        // The remainder indexes the check string: remainder 0 gives '1', 1 gives '0', and 2 gives
        // 'X'. The result is always 18 characters long.
        return first + "10X98765432".charAt(sum % 11);
    }

    /** A new account (not certified), made on the backend, logged in through the login dialog. */
    private static String logInNewAccount(LoginHost host, String name) {
        // The account is registered on the backend with the MD5 of the password, while the login
        // dialog gets the plain password. The returned xyAccount is later compared with the login
        // the game receives, which is not the typed user name.
        String xyAccount = LoginHost.backendPost("game-center/login/xyAccountReg",
                "userName=" + name + "&password=" + Util.md5("pass1234") + "&reg=1")
                .getAsJsonObject("data").get("xyAccount").getAsString();
        host.logInByAccount(name, "pass1234");
        return xyAccount;
    }

    /**
     * Reads the backend's data.certification for the account. The tests expect 1 once certified
     * and 0 while held back.
     */
    private static int certificationOnBackend(String xyAccount) {
        return LoginHost.backendPost("syhd-anti-addiction/certification/findByXyAccount", "xyAccount=" + xyAccount)
                .getAsJsonObject("data").get("certification").getAsInt();
    }

    /**
     * Only the name is filled in; each test types its own id number and submits.
     */
    private static CertificationDialog openCertification() {
        AddictionDialog addiction = LoginHost.waitForDialog(AddictionDialog.class);
        LoginHost.click(addiction, R.id.btu_certification);
        CertificationDialog dialog = LoginHost.waitForDialog(CertificationDialog.class);
        LoginHost.type(dialog, R.id.et_name, "张三");
        return dialog;
    }

    @Test
    public void adultIdCertifiesAndTheLoginReachesTheGame() {
        LoginHost host = LoginHost.start();
        String xyAccount = logInNewAccount(host, "adult001");
        CertificationDialog dialog = openCertification();
        // Checked before submitting: while the form is open, the game must not have seen the
        // login.
        assertTrue("held until certified", host.logins.isEmpty());
        // the form reads at 320 px wide: the id number's hint and the submit button are whole
        assertTrue(LoginHost.reads((TextView) dialog.findViewById(R.id.et_id_card), 1));
        assertTrue(LoginHost.reads((TextView) dialog.findViewById(R.id.btn_ok), 1));

        LoginHost.type(dialog, R.id.et_id_card, idNumber(30));
        LoginHost.click(dialog, R.id.btn_ok);
        // Checked straight after the click: an adult id must go to the confirm dialog and never
        // show the minors' notice.
        assertNull("no minors' notice for an adult", LoginHost.showing(UserChildDialog.class));
        CertificationConfirmDialog confirm = LoginHost.waitForDialog(CertificationConfirmDialog.class);
        LoginHost.click(confirm, R.id.btn_ok);

        assertTrue(LoginHost.toastShown("认证成功"));
        // The login reaches the game only after the confirm, and it carries the backend's
        // xyAccount as its userName.
        assertEquals(xyAccount, host.waitForLogin().userName);
        assertNull(LoginHost.showing(AddictionDialog.class));
        assertTrue(CertificationHelper.getInstance().getRealNameAuthentication());
        assertEquals(1, certificationOnBackend(xyAccount));
    }

    @Test
    public void badOrUnderageIdIsHeldBack() {
        LoginHost host = LoginHost.start();
        String xyAccount = logInNewAccount(host, "minor001");
        CertificationDialog dialog = openCertification();

        String adult = idNumber(30);
        char check = adult.charAt(17);
        // The valid check digit is replaced by '1', or by '2' when it already is '1', so the digit
        // is always wrong while the rest stays a valid adult number.
        LoginHost.type(dialog, R.id.et_id_card, adult.substring(0, 17) + (check == '1' ? '2' : '1'));
        LoginHost.click(dialog, R.id.btn_ok);
        assertTrue("a wrong check digit is refused", LoginHost.toastShown("请输入有效身份证号"));

        LoginHost.type(dialog, R.id.et_id_card, idNumber(12));
        LoginHost.click(dialog, R.id.btn_ok);
        UserChildDialog notice = LoginHost.waitForDialog(UserChildDialog.class);
        // The notice must come before any confirm dialog, so a minor's number is not submitted
        // while the notice is unanswered.
        assertNull("nothing is sent before the notice is accepted", LoginHost.showing(CertificationConfirmDialog.class));
        LoginHost.click(notice, R.id.bt_information_refuse);
        MyAlertDialog exit = LoginHost.waitForDialog(MyAlertDialog.class);
        assertEquals("refusing leads to leaving the game", "您确认要退出游戏吗？",
                ((TextView) exit.findViewById(R.id.tv_msg)).getText().toString());

        // After refusing the notice, nothing is certified anywhere: no game login, the helper flag
        // is false, and the backend still reads 0.
        assertTrue(host.logins.isEmpty());
        assertFalse(CertificationHelper.getInstance().getRealNameAuthentication());
        assertEquals(0, certificationOnBackend(xyAccount));
    }
}
