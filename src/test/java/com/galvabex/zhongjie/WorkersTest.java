/*
 * End-to-end tests of the worker screens against the in-process API server that AppTestBase holds
 * as api. workers() and lisi() build the common path: log in, open the worker list from the More
 * tab, wait for its two workers, then open the first of them. Each test then acts through views
 * and dialogs, waits with waitFor for asynchronous replies, and checks both the screen and the
 * server's tables (api.find, api.table). One test replaces a route in api.routes so that the
 * server refuses the request.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.search.SearchActivity;
import com.galvabex.zhongjie.activity.worker.BlacklistActivity;
import com.galvabex.zhongjie.activity.worker.WorkerIDPhotoActivity;
import com.galvabex.zhongjie.activity.worker.WorkerInfoActivity;
import com.galvabex.zhongjie.activity.worker.WorkerListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.dialog.InputDialog;

/** Workers, their blacklist, mobile and photo, the blacklist screen and the search. */
public class WorkersTest extends AppTestBase {

    /**
     * Full, unmasked ID number of the worker in list row 0. The screens show it masked, so tests
     * use it to find the server record and the name of the saved photo.
     */
    public static final String LISI = "440303199001011234";

    /** The worker list, opened from the More tab. */
    public WorkerListActivity workers() throws Exception {
        loggedIn();
        IndexActivity index = launch(IndexActivity.class);
        moreRow(index, R.id.layout_worker).performClick();
        WorkerListActivity list = next(index, WorkerListActivity.class);
        // The list loads asynchronously, so this waits for both seeded workers. Row 0 is the adult
        // that lisi() opens, and row 1 is the minor without a mobile.
        waitFor(() -> list.workers.size() == 2);
        return list;
    }

    public WorkerInfoActivity lisi() throws Exception {
        WorkerListActivity list = workers();
        row(list.recyclerView, 0).performClick();
        WorkerInfoActivity info = next(list, WorkerInfoActivity.class);
        // The header and the order list arrive separately, so this waits for the worker and for
        // its single order.
        waitFor(() -> info.worker != null && info.orders.size() == 1);
        return info;
    }

    /**
     * Casts the view to TextView, so an id of any other kind of view throws a ClassCastException.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aWorkerOpensWithIdDataMobileAndOrders() throws Exception {
        WorkerInfoActivity info = lisi();
        assertEquals("李四", text(info.headerView, R.id.name));
        assertEquals("男", text(info.headerView, R.id.gender));
        // An 18-character number keeps its first six and last four characters, and the middle
        // eight become stars.
        assertEquals("440303********1234", text(info.headerView, R.id.idcardno));
        assertEquals("13700000001", text(info.headerView, R.id.mobile));
        assertEquals("普工", info.orders.get(0).getJob());
        assertEquals(View.VISIBLE, info.headerView.findViewById(R.id.photo_info).getVisibility());
    }

    @Test
    public void aChildIsMarkedInItsIdNumber() throws Exception {
        WorkerListActivity list = workers();
        row(list.recyclerView, 1).performClick();
        WorkerInfoActivity info = next(list, WorkerInfoActivity.class);
        waitFor(() -> info.worker != null);
        // The masked number of a minor is followed by a space and the minor marker, and a worker
        // with no mobile shows the no_mobile string instead.
        assertEquals("440303********456X 未成年", text(info.headerView, R.id.idcardno));
        assertEquals(info.getString(R.string.no_mobile), text(info.headerView, R.id.mobile));
    }

    @Test
    public void aWorkerIsBlacklistedWithAReasonAndTakenOffAgain() throws Exception {
        WorkerInfoActivity info = lisi();
        info.headerView.findViewById(R.id.black_add).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.contentInput.setText("无故离职");
        // ensureDialog confirms the open dialog; the blacklist state changes only after the server
        // replies, hence the wait.
        ensureDialog();
        waitFor(() -> info.isBlacklist);
        assertEquals("无故离职", text(info.headerView, R.id.reason));
        assertEquals(View.VISIBLE, info.headerView.findViewById(R.id.layout_reason).getVisibility());
        // Blacklisting also marks the worker's existing order, not just the header.
        assertTrue(info.orders.get(0).isBlacklist);
        ShadowDialog.reset();
        info.headerView.findViewById(R.id.black_add).performClick();
        // Once the worker is blacklisted, the add button opens no reason dialog.
        assertTrue("blacklisted: adding again asks nothing", ShadowDialog.getLatestDialog() == null);

        info.findViewById(R.id.menu).performClick();
        TextView label = info.popupWindow.getContentView().findViewById(R.id.black);
        assertEquals(info.getString(R.string.blacklist_cancel), label.getText().toString());
        // When the worker is blacklisted, the menu entry reads blacklist_cancel, and tapping it
        // removes the worker from the blacklist.
        info.popupWindow.getContentView().findViewById(R.id.layout_blacklist).performClick();
        waitFor(() -> !info.isBlacklist);
        assertEquals(View.GONE, info.headerView.findViewById(R.id.layout_reason).getVisibility());
        // The record added above is gone again, and one blacklist record is left on the server.
        assertTrue(api.table("blacklist").size() == 1);
    }

    @Test
    public void aRefusedBlacklistingLeavesTheWorkerAsItWas() throws Exception {
        WorkerInfoActivity info = lisi();
        // From here on, every blacklisting request in this test gets a failure reply with this
        // message.
        api.routes.put("/worker/black_set.php", req -> zhongjie.stub.ApiServer.fail("无权操作"));
        info.headerView.findViewById(R.id.black_add).performClick();
        // The dialog is confirmed with no reason entered; the refusal comes only from the server's
        // reply, shown as a toast.
        ensureDialog();
        waitFor(() -> "无权操作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isBlacklist);
        assertEquals(View.GONE, info.headerView.findViewById(R.id.layout_reason).getVisibility());
    }

    @Test
    public void aMobileIsBoundCheckedClearedAndCalled() throws Exception {
        WorkerInfoActivity info = lisi();
        info.headerView.findViewById(R.id.mobile_edit).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        EditText mobile = bind.findViewById(R.id.mobile);
        assertEquals("13700000001", mobile.getText().toString());
        // A seven-digit number is refused with the input_correct_mobile toast, and the header
        // keeps its old mobile.
        mobile.setText("1370000");
        ensureDialog();
        assertEquals(info.getString(R.string.input_correct_mobile), ShadowToast.getTextOfLatestToast());
        mobile.setText("13700000009");
        ensureDialog();
        waitFor(() -> "13700000009".equals(text(info.headerView, R.id.mobile)));

        // The call button opens the dialler with the newly bound number and does not place the
        // call itself.
        info.headerView.findViewById(R.id.mobile_call).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13700000009"), dial.getData());

        info.headerView.findViewById(R.id.mobile_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mobile)).setText("");
        ensureDialog();
        waitFor(() -> "".equals(api.find("worker", "idcardno", LISI).get("mobile").getAsString()));
    }

    @Test
    public void anIdPhotoIsPickedCroppedUploadedAndSaved() throws Exception {
        WorkerInfoActivity info = lisi();
        info.headerView.findViewById(R.id.layout_id_photo).performClick();
        WorkerIDPhotoActivity photo = next(info, WorkerIDPhotoActivity.class);
        photo.photoView.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog is the one that starts ACTION_PICK, as checked below, rather
        // than the other choice.
        shadowOf(choice).clickOnItem(1);
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap image = Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        // The activity reads the crop result from crop.jpg in its external files folder, so the
        // test plays the crop app's part by writing a 50×70 JPEG there before it delivers
        // RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(new File(photo.getExternalFilesDir(null), "crop.jpg"))) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload ends when the worker receives a photo id greater than zero; the download
        // button then appears.
        waitFor(() -> info.worker.getPhotoid() > 0);
        assertEquals(View.VISIBLE, photo.downloadView.getVisibility());
        // savePhoto numbers images by how many have been stored, so the first upload of this run
        // is served at /photo/1.jpg.
        assertTrue(api.find("worker", "idcardno", LISI).get("photourl").getAsString().endsWith("/photo/1.jpg"));
        assertEquals(View.VISIBLE, info.headerView.findViewById(R.id.id_photo).getVisibility());

        // Saving to the public photo folder requires external storage to be reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photo.downloadView.performClick();
        assertEquals(photo.getString(R.string.save_photo_success), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "photo").listFiles();
        // Exactly one file is saved, and its name ends with an underscore, the full ID number and
        // ".jpg".
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().endsWith("_" + LISI + ".jpg"));
    }

    @Test
    public void theBlacklistIsQueriedShownAndAddedToByHand() throws Exception {
        WorkerListActivity list = workers();
        list.findViewById(R.id.blacklist).performClick();
        BlacklistActivity blacklist = next(list, BlacklistActivity.class);
        // Before anything is added, the blacklist screen holds the single seeded record, with a
        // masked number ending 1111.
        waitFor(() -> blacklist.blacklists.size() == 1);
        assertEquals("440303********1111", blacklist.blacklists.get(0).getIdcardno());

        row(blacklist.recyclerView, 0).performClick();
        Dialog infos = ShadowDialog.getLatestDialog();
        LinearLayout records = infos.findViewById(R.id.layout_black);
        // A record's details load after the dialog opens: one row, the company that blacklisted
        // the worker.
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("顺达劳务", text(records.getChildAt(0), R.id.company));
        assertEquals("440303********1111", ((TextView) infos.findViewById(R.id.idcardno)).getText().toString());

        blacklist.findViewById(R.id.layout_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText name = add.findViewById(R.id.name);
        EditText idcardno = add.findViewById(R.id.idcardno);
        EditText reason = add.findViewById(R.id.reason);
        // Each row holds name, ID number, reason and the name of the string resource expected as
        // the toast. The rows check, in turn: empty name, empty number, a ten-digit number and an
        // empty reason.
        String[][] refused = {{"", LISI, "x", "input_name"}, {"李四", "", "x", "input_idcardno"},
                {"李四", "4403031990", "x", "input_correct_idcardno"}, {"李四", LISI, "", "input_blacklist_reason"}};
        for (String[] form : refused) {
            name.setText(form[0]);
            idcardno.setText(form[1]);
            reason.setText(form[2]);
            ensureDialog();
            int message = blacklist.getResources().getIdentifier(form[3], "string", blacklist.getPackageName());
            assertEquals(blacklist.getString(message), ShadowToast.getTextOfLatestToast());
            // A refused form keeps the dialog open with what was typed, so the next row overwrites
            // the same fields.
            assertTrue(add.isShowing());
        }
        // The last refused row left the name and LISI in place, so entering a reason completes the
        // form.
        reason.setText("偷盗");
        ensureDialog();
        // The new record joins the seeded one on the list.
        waitFor(() -> blacklist.blacklists.size() == 2);

        blacklist.idcardnoEdit.setText(LISI);
        blacklist.findViewById(R.id.search).performClick();
        // Searching by the full ID number narrows the list to the record just added, with the
        // reason that was entered.
        waitFor(() -> blacklist.blacklists.size() == 1);
        assertEquals("偷盗", blacklist.blacklists.get(0).getReason());
    }

    @Test
    public void aSearchFromTheMyTabGroupsItsResultsAndOpensOne() throws Exception {
        loggedIn();
        app.common.callback.MyFragment my = myTab();
        my.rootView.findViewById(R.id.search).performClick();
        SearchActivity search = next(my.getActivity(), SearchActivity.class);
        search.keywordEdit.setText("龙华");
        // Results appear as the keyword is typed, with no search button. The first child is a
        // group heading, here the store group.
        waitFor(() -> search.resultLayout.getChildCount() > 0);
        assertEquals("门店", ((TextView) search.resultLayout.getChildAt(0)).getText().toString());
        search.keywordEdit.setText("李四");
        // Two children: the worker group heading and one worker row. Row 1 is therefore the
        // worker, not the heading.
        waitFor(() -> search.resultLayout.getChildCount() == 2);
        assertEquals("工人", ((TextView) search.resultLayout.getChildAt(0)).getText().toString());
        search.resultLayout.getChildAt(1).performClick();
        WorkerInfoActivity info = next(search, WorkerInfoActivity.class);
        // The worker screen is opened with the full, unmasked ID number.
        assertEquals(LISI, info.idcardno);
        search.keywordEdit.setText("没有这个人");
        // A keyword that matches nothing shows the empty view.
        waitFor(() -> search.emptyView.getVisibility() == View.VISIBLE);
    }
}
