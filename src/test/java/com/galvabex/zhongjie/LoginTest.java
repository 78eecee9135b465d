/*
 * Checks the login screen against the local ApiServer. It covers input checks that toast before
 * any request, a password the server rejects, and a login that stores the session and opens the
 * home screen.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Each click stops at the first missing input, in the order mobile, password, terms; the
     * button stays enabled because no request was sent.
     */
    @Test
    public void eachMissingFieldHasItsMessage() {
        LoginActivity login = launch(LoginActivity.class);
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.input_mobile), ShadowToast.getTextOfLatestToast());
        login.mobileEdit.setText("13800000001");
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.input_passwd), ShadowToast.getTextOfLatestToast());
        login.passwdEdit.setText("123456");
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.check_terms), ShadowToast.getTextOfLatestToast());
        assertTrue(login.loginButton.isEnabled());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        submit(login, "13800000001", "654321");
        // The button is disabled while the request is out; waitFor lets the reply arrive, which
        // enables it again, and the toast carries the server's message, with no token stored.
        assertFalse(login.loginButton.isEnabled());
        login.checkBox.setChecked(true);
        waitFor(() -> login.loginButton.isEnabled());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getAppToken());
    }

    @Test
    public void aRightPasswordOpensTheHomeScreen() throws Exception {
        // 13800000001 with 123456 is the seeded account of staff 1, 张三; the stored token must be
        // one the server issued.
        LoginActivity login = launch(LoginActivity.class);
        submit(login, "13800000001", "123456");
        waitFor(login::isFinishing);
        assertEquals("张三", prefs().getName());
        assertEquals("1", prefs().getStaffId());
        IndexActivity home = next(login, IndexActivity.class);
        assertFalse(home.isFinishing());
        assertTrue(api.tokens.containsKey(prefs().getAppToken()));
    }

    /**
     * Fills both fields, ticks the terms and clicks, so every input check passes and a request is
     * sent.
     */
    public void submit(LoginActivity login, String mobile, String passwd) {
        login.mobileEdit.setText(mobile);
        login.passwdEdit.setText(passwd);
        login.checkBox.setChecked(true);
        login.loginButton.performClick();
    }
}
