/*
 * Drives the company screens end to end against the local ApiServer. Each test seeds staff rows
 * with account, logs one of them in, and walks from the My tab through next() into the company,
 * staff and store screens. It then checks both what the screens show and what the server's tables
 * now hold. The tests share the seeded company with zhongjieid 1, named 安心人力 with invite code
 * AX1001, which company() reads straight from the server. Replies arrive asynchronously, so every
 * check that depends on one goes through waitFor; toasts raised before any request are checked at
 * once.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galvabex.zhongjie.activity.company.CompanyEditActivity;
import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;
import com.galvabex.zhongjie.activity.company.CompanyJoinActivity;
import com.galvabex.zhongjie.activity.company.CompanyNewActivity;
import com.galvabex.zhongjie.activity.company.NoCompanyActivity;
import com.galvabex.zhongjie.activity.login.LoginActivity;
import com.galvabex.zhongjie.activity.staff.StaffListActivity;
import com.galvabex.zhongjie.activity.store.StoreListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.common.callback.MyFragment;

/** The agency company and its staff. */
public class CompanyTest extends AppTestBase {

    /**
     * Reads the seeded company row live from the server's table, so properties added here change
     * what later requests return. After a disband it is null, as aMemberQuitsAndTheOwnerDisbands
     * asserts.
     */
    public JsonObject company() {
        return api.find("zhongjie", "zhongjieid", "1");
    }

    /**
     * Compares the latest toast with the string resource. It only proves the message when the
     * click under test raised that toast synchronously, without waiting for a reply.
     */
    public void toast(Activity activity, int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The company label on the My tab. The tests read it to follow the account's company and its
     * state suffix, e.g. "安心人力(" plus the applying string plus ")".
     */
    public String label(MyFragment my) {
        return my.companyView.getText().toString();
    }

    /** The company screen, from the My tab. */
    public CompanyInfoActivity info(MyFragment my) throws Exception {
        // Opens the company row; next() fails unless this click started CompanyInfoActivity, and
        // then launches that screen.
        my.rootView.findViewById(R.id.layout_company).performClick();
        CompanyInfoActivity info = next(my.getActivity(), CompanyInfoActivity.class);
        // zhongjie stays null until the company reply lands, so callers can read the screen's
        // views as soon as this returns.
        waitFor(() -> info.zhongjie != null);
        return info;
    }

    @Test
    public void aNewCompanyNeedsANameAndWaitsForVerifying() throws Exception {
        // Staff 7 has company id 0 and state -1, so the company row leads to NoCompanyActivity
        // instead of the company screen.
        account("7", 0, -1);
        loggedIn("7");
        MyFragment my = myTab();
        assertEquals(my.getString(R.string.no_company), label(my));
        my.rootView.findViewById(R.id.layout_company).performClick();
        NoCompanyActivity none = next(my.getActivity(), NoCompanyActivity.class);
        none.findViewById(R.id.layout_create).performClick();
        CompanyNewActivity form = next(none, CompanyNewActivity.class);
        // Submitting with an empty name must toast input_company_name at once, before any request
        // is sent.
        form.findViewById(R.id.layout_submit).performClick();
        toast(form, R.string.input_company_name);
        form.nameEdit.setText("新起点人力");
        form.findViewById(R.id.layout_submit).performClick();
        // After the create reply the My tab relabels itself with the new name and the verifying
        // suffix, hides the invite row, and the server stores the company with state 0.
        waitFor(() -> ("新起点人力(" + my.getString(R.string.verifying) + ")").equals(label(my)));
        assertEquals(View.GONE, my.inviteLayout.getVisibility());
        assertEquals(0, api.find("zhongjie", "name", "新起点人力").get("state").getAsInt());
    }

    @Test
    public void anInviteCodeAppliesAndTheOwnerSeesTheCount() throws Exception {
        account("7", 0, -1);
        loggedIn("7");
        MyFragment my = myTab();
        my.rootView.findViewById(R.id.layout_company).performClick();
        NoCompanyActivity none = next(my.getActivity(), NoCompanyActivity.class);
        none.findViewById(R.id.layout_join).performClick();
        CompanyJoinActivity join = next(none, CompanyJoinActivity.class);
        join.findViewById(R.id.layout_submit).performClick();
        toast(join, R.string.input_invite_code);
        // An unknown code is rejected by the server, and its error text becomes the toast, which
        // is why waitFor polls for it rather than checking at once.
        join.inviteCodeEdit.setText("XX0000");
        join.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        // AX1001 is the seeded company's code, so the application goes to 安心人力 and the My tab
        // offers to cancel it.
        join.inviteCodeEdit.setText("AX1001");
        join.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> ("安心人力(" + my.getString(R.string.applying) + ")").equals(label(my)));
        assertEquals(View.VISIBLE, my.cancelApplyView.getVisibility());
        // While the application is still pending, the store list reports 共0家, zero stores.
        my.rootView.findViewById(R.id.layout_store).performClick();
        StoreListActivity stores = next(my.getActivity(), StoreListActivity.class);
        waitFor(() -> "共0家".equals(stores.numView.getText().toString()));

        // Switches the stored session to staff 1, the owner; myTab launches a fresh IndexActivity
        // whose My tab loads the one pending application and shows the count 1.
        loggedIn("1");
        MyFragment owner = myTab();
        waitFor(() -> "1".equals(owner.applyNumView.getText().toString()));
        assertEquals(View.VISIBLE, owner.applyNumView.getVisibility());
    }

    @Test
    public void aFullCompanyTakesNoMoreMembers() throws Exception {
        // With maxnum 1 the company is already full with its one member, so the server refuses the
        // join and staff 7 keeps state -1.
        company().addProperty("maxnum", 1);
        account("7", 0, -1);
        loggedIn("7");
        CompanyJoinActivity join = launch(CompanyJoinActivity.class);
        join.inviteCodeEdit.setText("AX1001");
        join.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> "公司成员已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, api.find("staff", "staffid", "7").get("state").getAsInt());
    }

    @Test
    public void theOwnerAgreesToOneApplicationAndRefusesAnother() throws Exception {
        // Two applicants with company 1 and state 0, so the owner's My tab shows 2 while the
        // company screen still counts 1 member out of 10.
        account("7", 1, 0);
        account("8", 1, 0);
        loggedIn();
        MyFragment my = myTab();
        waitFor(() -> "2".equals(my.applyNumView.getText().toString()));
        CompanyInfoActivity info = info(my);
        assertEquals("1/10", ((TextView) info.findViewById(R.id.member_num)).getText().toString());
        info.findViewById(R.id.layout_staff).performClick();
        StaffListActivity staff = next(info, StaffListActivity.class);
        assertTrue(staff.enable);
        // Three rows: the owner and the two applicants; the final asserts show that row 1 is staff
        // 7 and row 2 is staff 8.
        waitFor(() -> staff.staffList.size() == 3);
        row(staff.recyclerView, 1).findViewById(R.id.agree).performClick();
        ensureDialog();
        // Agreeing raises the open company screen's count from 1/10 to 2/10, so the agree also
        // refreshes that screen.
        waitFor(() -> "2/10".equals(((TextView) info.findViewById(R.id.member_num)).getText().toString()));
        row(staff.recyclerView, 2).findViewById(R.id.refuse).performClick();
        ensureDialog();
        // Refusing removes the applicant from the list, and with no application left the My tab
        // hides its count.
        waitFor(() -> staff.staffList.size() == 2);
        waitFor(() -> my.applyNumView.getVisibility() == View.GONE);
        // On the server, agree sets the staff state to 1 and refuse clears the company id to 0.
        assertEquals(1, api.find("staff", "staffid", "7").get("state").getAsInt());
        assertEquals(0, api.find("staff", "staffid", "8").get("zhongjieid").getAsInt());
    }

    @Test
    public void theOwnerRemovesMembersOneOrSeveralAtOnce() throws Exception {
        // Three members plus the owner make four rows in the list.
        account("7", 1, 1);
        account("8", 1, 1);
        account("9", 1, 1);
        loggedIn();
        // The enable extra opens the list in owner mode without going through the company screen.
        StaffListActivity staff = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StaffListActivity.class)
                .putExtra("enable", true), StaffListActivity.class);
        waitFor(() -> staff.staffList.size() == 4);
        // Row 0, the owner, has no delete button.
        assertEquals(View.GONE, row(staff.recyclerView, 0).findViewById(R.id.delete).getVisibility());
        row(staff.recyclerView, 1).findViewById(R.id.delete).performClick();
        ensureDialog();
        waitFor(() -> staff.staffList.size() == 3);
        // The first click on multiButton turns on the check boxes and the second deletes the
        // checked rows once the dialog is confirmed; 3 rows minus 2 checked leaves only 张三.
        staff.multiButton.performClick();
        ((android.widget.CheckBox) row(staff.recyclerView, 1).findViewById(R.id.check)).setChecked(true);
        ((android.widget.CheckBox) row(staff.recyclerView, 2).findViewById(R.id.check)).setChecked(true);
        staff.multiButton.performClick();
        ensureDialog();
        waitFor(() -> staff.staffList.size() == 1);
        assertEquals("张三", staff.staffList.get(0).getUsername());
    }

    @Test
    public void aMemberSeesTheStaffButActsOnNone() throws Exception {
        // Staff 7 is a member and staff 8 an applicant; the session is the member's.
        account("7", 1, 1);
        account("8", 1, 0);
        loggedIn("7");
        MyFragment my = myTab();
        CompanyInfoActivity info = info(my);
        // A member gets no edit button, and the quit button reads quit_company rather than
        // disband.
        assertEquals(View.GONE, info.editButton.getVisibility());
        assertEquals(my.getString(R.string.quit_company), info.quitButton.getText().toString());
        info.findViewById(R.id.layout_staff).performClick();
        StaffListActivity staff = next(info, StaffListActivity.class);
        waitFor(() -> staff.staffList.size() == 3);
        // Row 2, the applicant, shows no agree button to a member, and the multi delete button is
        // hidden.
        assertEquals(View.GONE, row(staff.recyclerView, 2).findViewById(R.id.agree).getVisibility());
        assertEquals(View.GONE, staff.multiButton.getVisibility());
    }

    @Test
    public void companyInfoRefreshesNoticesCopiesAndRenames() throws Exception {
        loggedIn();
        MyFragment my = myTab();
        CompanyInfoActivity info = info(my);
        // The VIP date is set after the screen has loaded, so only the manual refresh can show it;
        // the listener is called directly because setRefreshing(true) alone does not fire it.
        company().addProperty("vipdate", "2099-12-31");
        info.refreshLayout.setRefreshing(true);
        new app.ui.company.CompanyInfoRefreshListener(info).onRefresh();
        waitFor(() -> (info.getString(R.string.vip_until) + "2099-12-31").equals(((TextView) info.findViewById(R.id.vip)).getText().toString()));

        // The VIP row toasts beta straight away, without starting a screen.
        info.findViewById(R.id.layout_vip).performClick();
        toast(info, R.string.beta);
        // The invite row shows an InputDialog once its reply arrives; ensure copies text
        // containing the invite code to the clipboard.
        info.findViewById(R.id.layout_invite).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.InputDialog);
        ensureDialog();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("AX1001"));

        // The edit form opens with the current name filled in; after submit, both the My tab label
        // and the company screen's name show the new one.
        info.editButton.performClick();
        CompanyEditActivity edit = next(info, CompanyEditActivity.class);
        assertEquals("安心人力", edit.nameEdit.getText().toString());
        edit.nameEdit.setText("安心人力资源");
        edit.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> "安心人力资源".equals(label(my)));
        waitFor(() -> "安心人力资源".equals(((TextView) info.findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void aMemberQuitsAndTheOwnerDisbands() throws Exception {
        // After confirming, the member's quit finishes the company screen and resets the My tab
        // label to no_company.
        account("7", 1, 1);
        loggedIn("7");
        MyFragment member = myTab();
        CompanyInfoActivity info = info(member);
        info.quitButton.performClick();
        ensureDialog();
        waitFor(() -> member.getString(R.string.no_company).equals(label(member)));
        assertTrue(info.isFinishing());

        // An applicant and a VIP date are added, so the owner's application count is visible
        // before the disband and hidden after it.
        account("8", 1, 0);
        company().addProperty("vipdate", "2099-12-31");
        loggedIn("1");
        MyFragment owner = myTab();
        waitFor(() -> owner.applyNumView.getVisibility() == View.VISIBLE);
        CompanyInfoActivity own = info(owner);
        assertEquals(owner.getString(R.string.disband_company), own.quitButton.getText().toString());
        own.quitButton.performClick();
        ensureDialog();
        waitFor(() -> owner.getString(R.string.no_company).equals(label(owner)));
        // Disbanding deletes the company row from the server's table.
        assertNull(company());
        // A manual reload of the My tab shows neither the member nor the application count for an
        // account with no company.
        owner.swipeRefresh.setRefreshing(true);
        owner.loadInfo();
        waitFor(() -> !owner.loading);
        assertEquals(View.GONE, owner.memberNumView.getVisibility());
        assertEquals(View.GONE, owner.applyNumView.getVisibility());

        // Logging staff 7 in again stores its session; with no company, the stored VIP date is
        // empty.
        LoginActivity login = launch(LoginActivity.class);
        login.mobileEdit.setText("13900000007");
        login.passwdEdit.setText("pass");
        login.checkBox.setChecked(true);
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        assertEquals("", prefs().getVipDate());
    }

    @Test
    public void actionsWaitForTheCompanysApproval() throws Exception {
        // State 0, verifying: the edit, staff and VIP clicks start no screen and raise no toast,
        // and renew stays hidden.
        company().addProperty("state", 0);
        loggedIn();
        CompanyInfoActivity info = launch(CompanyInfoActivity.class);
        waitFor(() -> info.zhongjie != null);
        info.editButton.performClick();
        info.findViewById(R.id.layout_staff).performClick();
        info.findViewById(R.id.layout_vip).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, info.renewButton.getVisibility());
    }

    @Test
    public void aCompanyToRenewIsResubmittedWithItsCertificate() throws Exception {
        // State 2 shows renew; the form opened from it requires a certificate, so a submit without
        // one toasts upload_cert.
        company().addProperty("state", 2);
        loggedIn();
        MyFragment my = myTab();
        CompanyInfoActivity info = info(my);
        assertEquals(View.VISIBLE, info.renewButton.getVisibility());
        info.renewButton.performClick();
        CompanyNewActivity form = next(info, CompanyNewActivity.class);
        assertTrue(form.certRequired);
        form.findViewById(R.id.layout_submit).performClick();
        toast(form, R.string.upload_cert);
        // Writes a small JPEG into the cache dir, then answers the picker intent that the image
        // view started with that file's URI.
        File cert = new File(form.getCacheDir(), "cert.jpg");
        try (FileOutputStream out = new FileOutputStream(cert)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form.imageView.performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cert)));
        form.findViewById(R.id.layout_submit).performClick();
        // The form finishes once the server accepts it; the company is back to state 0 with a
        // certurl, and the My tab shows verifying.
        waitFor(form::isFinishing);
        assertEquals(0, company().get("state").getAsInt());
        assertTrue(company().has("certurl"));
        waitFor(() -> ("安心人力(" + my.getString(R.string.verifying) + ")").equals(label(my)));
    }
}
