/*
 * Exercises the account screens: registration and password reset with SMS codes, password change,
 * and the My tab with its profile edit, avatar upload, invite text, pending application and
 * settings pages. code reads back the code api recorded for a purpose and mobile, loginScreen sets
 * main_term in prefs before launching the login screen, and logsIn uses it to report whether a
 * mobile and password log in. Each test that changes a password ends by checking that the old one
 * fails and the new one works.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.login.LoginActivity;
import com.galvabex.zhongjie.activity.login.PassModifyActivity;
import com.galvabex.zhongjie.activity.login.PassResetActivity;
import com.galvabex.zhongjie.activity.login.RegActivity;
import com.galvabex.zhongjie.activity.my.InfoEditActivity;
import com.galvabex.zhongjie.activity.setting.PrivacyActivity;
import com.galvabex.zhongjie.activity.setting.SettingActivity;
import com.galvabex.zhongjie.activity.setting.TermsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.common.callback.MyFragment;

/** Register, reset and change the password; the My tab, my name and avatar, invite, settings. */
public class AccountTest extends AppTestBase {

    /**
     * sentCodes is keyed as purpose:mobile and each value holds the code before its first colon,
     * so a value 123456:x gives 123456; a missing key gives null and substring then throws.
     */
    public String code(String purpose, String mobile) {
        String sent = api.sentCodes.get(purpose + ":" + mobile);
        return sent.substring(0, sent.indexOf(':'));
    }

    public void toast(Activity activity, int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    public LoginActivity loginScreen() {
        // main_term is committed as true before launch, so every test starts the login screen from
        // the same prefs state.
        prefs().editor.putBoolean("main_term", true).commit();
        return launch(LoginActivity.class);
    }

    /** Logs in; true when the home screen opens. */
    public boolean logsIn(String mobile, String passwd) throws Exception {
        LoginActivity login = loginScreen();
        login.mobileEdit.setText(mobile);
        login.passwdEdit.setText(passwd);
        login.checkBox.setChecked(true);
        login.loginButton.performClick();
        // The button stays disabled while the request runs; once it is enabled again the attempt
        // is over, and only a successful one finishes the activity.
        waitFor(() -> login.loginButton.isEnabled());
        return login.isFinishing();
    }

    @Test
    public void aNewAccountRegistersWithItsSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.reg).performClick();
        RegActivity reg = next(login, RegActivity.class);
        // Local checks run in a fixed order with one toast each: mobile, name, code, password,
        // matching repeat, terms; each step below fills just the field the last toast asked for.
        reg.regButton.performClick();
        toast(reg, R.string.input_correct_mobile);
        reg.mobileEdit.setText("13800000001");
        reg.codeSendView.performClick();
        waitFor(() -> reg.codeSendView.isEnabled());
        // Sending a code to an already registered number is refused by api.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        reg.mobileEdit.setText("13600000006");
        reg.codeSendView.performClick();
        // codeTimer is set only after a successful send, so it marks that a code was recorded.
        waitFor(() -> reg.codeTimer != null);
        toast(reg, R.string.code_send_success);
        reg.regButton.performClick();
        toast(reg, R.string.input_my_name);
        reg.nameEdit.setText("新人");
        reg.regButton.performClick();
        toast(reg, R.string.input_code);
        // A wrong code passes every local check and is refused by api with its own message.
        reg.codeEdit.setText("000000");
        reg.regButton.performClick();
        toast(reg, R.string.input_passwd);
        reg.passwdEdit.setText("abc123");
        reg.rePassEdit.setText("abc124");
        reg.regButton.performClick();
        toast(reg, R.string.pass_not_same);
        reg.rePassEdit.setText("abc123");
        reg.regButton.performClick();
        toast(reg, R.string.check_terms);
        reg.checkBox.setChecked(true);
        reg.regButton.performClick();
        waitFor(() -> reg.regButton.isEnabled());
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());

        reg.codeEdit.setText(code("reg", "13600000006"));
        reg.regButton.performClick();
        // A successful registration finishes and hands its mobile back to the login screen's
        // field.
        waitFor(() -> "13600000006".equals(login.mobileEdit.getText().toString()));
        assertTrue(reg.isFinishing());
        assertTrue(logsIn("13600000006", "abc123"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.reset_pass).performClick();
        PassResetActivity reset = next(login, PassResetActivity.class);
        reset.mobileEdit.setText("13600000009");
        reset.codeSendView.performClick();
        waitFor(() -> reset.codeSendView.isEnabled());
        // Reset is the reverse of registration: a code is only sent for a registered number.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        reset.mobileEdit.setText("13800000001");
        reset.codeSendView.performClick();
        waitFor(() -> reset.codeTimer != null);
        reset.codeEdit.setText(code("reset", "13800000001"));
        reset.newPassEdit.setText("newpass");
        reset.renewPassEdit.setText("newpas");
        reset.resetView.performClick();
        toast(reset, R.string.pass_not_same);
        reset.renewPassEdit.setText("newpass");
        reset.resetView.performClick();
        waitFor(reset::isFinishing);
        // After the reset the old password no longer logs in and the new one does.
        assertFalse(logsIn("13800000001", "123456"));
        assertTrue(logsIn("13800000001", "newpass"));
    }

    @Test
    public void aChangedPasswordEndsTheSession() throws Exception {
        loggedIn();
        MyFragment my = myTab();
        my.rootView.findViewById(R.id.layout_my).performClick();
        InfoEditActivity info = next(my.getActivity(), InfoEditActivity.class);
        info.findViewById(R.id.layout_pass_modify).performClick();
        PassModifyActivity modify = next(info, PassModifyActivity.class);
        modify.oldPassEdit.setText("wrong");
        modify.newPassEdit.setText("fresh1");
        modify.renewPassEdit.setText("fresh1");
        modify.modifyButton.performClick();
        waitFor(() -> modify.modifyButton.isEnabled());
        // A wrong old password passes local checks and is refused by api.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        modify.oldPassEdit.setText("123456");
        modify.modifyButton.performClick();
        // Success clears the app token and finishes the index, profile edit and modify screens,
        // then opens the login screen.
        waitFor(() -> my.getActivity().isFinishing() && info.isFinishing());
        assertTrue(modify.isFinishing());
        assertEquals("", prefs().getAppToken());
        next(modify, LoginActivity.class);
        assertFalse(logsIn("13800000001", "123456"));
        assertTrue(logsIn("13800000001", "fresh1"));
    }

    @Test
    public void theMyTabShowsMeAndAPullReloads() throws Exception {
        loggedIn();
        MyFragment my = myTab();
        assertEquals("张三", my.nameView.getText().toString());
        assertEquals("安心人力(" + my.getString(R.string.vip_none) + ")", my.companyView.getText().toString());
        assertEquals(View.VISIBLE, my.inviteLayout.getVisibility());
        // The name is changed only in api, so only a reload can show it; loadInfo with the refresh
        // spinner on acts as a pull and also stores the name in prefs.
        api.find("staff", "staffid", "1").addProperty("username", "张三丰");
        my.swipeRefresh.setRefreshing(true);
        my.loadInfo();
        waitFor(() -> "张三丰".equals(my.nameView.getText().toString()));
        assertEquals("张三丰", prefs().getName());
    }

    @Test
    public void myNameIsEditedAndTheMyTabFollows() throws Exception {
        loggedIn();
        MyFragment my = myTab();
        my.rootView.findViewById(R.id.layout_my).performClick();
        InfoEditActivity info = next(my.getActivity(), InfoEditActivity.class);
        assertEquals("张三", info.nameEdit.getText().toString());
        // An empty name is refused locally with the same toast as registration uses.
        info.nameEdit.setText("");
        info.findViewById(R.id.layout_submit).performClick();
        toast(info, R.string.input_my_name);
        info.nameEdit.setText("张小三");
        info.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> "张小三".equals(my.nameView.getText().toString()));
        toast(info, R.string.edit_complete);
    }

    @Test
    public void myAvatarIsPickedCroppedAndUploaded() throws Exception {
        loggedIn();
        MyFragment my = myTab();
        my.rootView.findViewById(R.id.layout_my).performClick();
        InfoEditActivity info = next(my.getActivity(), InfoEditActivity.class);
        info.findViewById(R.id.icon_edit).performClick();
        // The icon starts an ACTION_PICK for a result, and returning an image uri from it starts
        // the crop for a result.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/2")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop result carries no data, so a 60 by 60 JPEG is written as crop.jpg in the
        // external files dir; once it is uploaded prefs holds the photo url and the avatar shows a
        // 60-pixel-wide bitmap.
        Bitmap image = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFFCC6633);
        try (FileOutputStream out = new FileOutputStream(new File(info.getExternalFilesDir(null), "crop.jpg"))) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> prefs().prefs.getString("photourl", "").endsWith("/photo/1.jpg"));
        waitFor(() -> my.avatarView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) my.avatarView.getDrawable()).getBitmap().getWidth() == 60);
    }

    @Test
    public void theInviteTextCopiesOnlyForAnApprovedMember() throws Exception {
        loggedIn();
        MyFragment my = myTab();
        my.inviteLayout.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.InputDialog);
        app.dialog.InputDialog dialog = (app.dialog.InputDialog) ShadowDialog.getLatestDialog();
        String text = dialog.contentInput.getText().toString();
        // The invite text names the company, its code and the app package; accepting the dialog
        // copies exactly that text.
        assertTrue(text, text.contains("AX1001") && text.contains("安心人力") && text.contains("com.galvabex.zhongjie"));
        ensureDialog();
        ClipboardManager clipboard = (ClipboardManager) my.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Setting the company's state to 0 in api and reloading hides the invite row and shows the
        // verifying label.
        api.find("zhongjie", "zhongjieid", "1").addProperty("state", 0);
        my.loadInfo();
        waitFor(() -> my.inviteLayout.getVisibility() == View.GONE);
        assertEquals("安心人力(" + my.getString(R.string.verifying) + ")", my.companyView.getText().toString());
    }

    @Test
    public void aPendingApplicationIsCancelled() throws Exception {
        // account seeds staff 7, whose company then shows as applying, with the cancel button
        // visible.
        account("7", 1, 0);
        loggedIn("7");
        MyFragment my = myTab();
        assertEquals("安心人力(" + my.getString(R.string.applying) + ")", my.companyView.getText().toString());
        assertEquals(View.VISIBLE, my.cancelApplyView.getVisibility());
        my.cancelApplyView.performClick();
        ensureDialog();
        // Cancelling after the confirm clears the staff's zhongjieid to 0, shows no_company and
        // hides the button.
        waitFor(() -> my.getString(R.string.no_company).equals(my.companyView.getText().toString()));
        assertEquals(View.GONE, my.cancelApplyView.getVisibility());
        assertEquals(0, api.find("staff", "staffid", "7").get("zhongjieid").getAsInt());
    }

    @Test
    public void settingsOpenTheTermsAndThePrivacyPages() throws Exception {
        loggedIn();
        MyFragment my = myTab();
        my.rootView.findViewById(R.id.setting).performClick();
        SettingActivity setting = next(my.getActivity(), SettingActivity.class);
        setting.findViewById(R.id.layout_terms).performClick();
        // The terms page must show more than 20 characters of text, while the privacy page only
        // has to contain its view.
        assertTrue(((TextView) next(setting, TermsActivity.class).findViewById(R.id.terms)).getText().length() > 20);
        setting.findViewById(R.id.layout_privacy).performClick();
        assertNotNull(next(setting, PrivacyActivity.class).findViewById(R.id.privacy));
    }
}
