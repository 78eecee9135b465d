/*
 * Exercises the ID card reader screen, which collects cards into a list and turns them into orders
 * for a chosen day and job. Cards arrive in three ways: NFC tag intents built by tag, a hand-entry
 * search dialog, and a picked photo whose fields cardPhoto paints as a bit pattern. open must run
 * first, because it sets index, tab, controller and reader, which tag, mobileOfRow and the
 * assertions use. Results are checked in the reader's card map and rows, in the api's worker and
 * order tables, and in the Orders tab that opened the reader.
 */
package com.galvabex.zhongjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.order.ReaderActivity;
import com.galvabex.zhongjie.activity.order.RemindsActivity;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;

import app.client.core.activity.order.DatePickListener;
import app.client.core.activity.order.JobFocus;
import app.dialog.BlacklistInfoDialog;
import app.dialog.InputDialog;
import app.dialog.MobileBindDialog;
import app.dialog.WorkerSearchDialog;
import app.order.list.OrderListFragment;
import common.util.AppUtils;

/** The reader: ID cards by NFC, by hand or by photo become the day's orders. */
public class ReaderTest extends AppTestBase {

    /**
     * ID card number of a worker present in the api fixture, used both for hand entry and as an
     * NFC card.
     */
    public static final String LISI = "440303199001011234";

    public IndexActivity index;
    public OrderListFragment tab;
    /**
     * Kept so that tag can deliver new intents to the same running reader instance.
     */
    public ActivityController<ReaderActivity> controller;
    public ReaderActivity reader;

    /** A phone with NFC, switched on or off. */
    public static void nfc(boolean enabled) {
        // Hardware and the NFC system feature are declared before the adapter is fetched, so
        // getDefaultAdapter returns an adapter whose enabled flag can then be set.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(enabled);
    }

    /** The reader as the Orders tab opens it. */
    public void open(boolean nfc) throws Exception {
        // Without NFC requested the adapter is left untouched, which the hand-entry and photo
        // tests rely on to get the nfc_unable hint.
        if (nfc) {
            nfc(true);
        }
        loggedIn();
        index = launch(IndexActivity.class);
        // The Orders tab is found through the position of its title in titles, which lines up with
        // fragments.
        tab = (OrderListFragment) index.fragments.get(index.titles.indexOf(index.getString(R.string.tab_order)));
        tab.rootView.findViewById(R.id.layout_reader).performClick();
        // The intent the tab started is captured and reused, so the reader is built with whatever
        // extras the tab put on it; setup then brings it to resumed.
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        reader = controller.get();
    }

    /** A card held to the phone: its tag intent reaches the open reader. */
    public void tag(String idNumber, String name) {
        // A zero-filled photo of 102 × 126 × 3 = 38,556 bytes, sent Base64-encoded alongside the
        // text fields.
        byte[] photo = new byte[102 * 126 * 3];
        Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra("idNumber", idNumber).putExtra("name", name)
                .putExtra("gender", "男").putExtra("nation", "汉").putExtra("birthday", "1990年01月01日")
                .putExtra("address", "深圳").putExtra("issuer", "深圳公安局").putExtra("validFrom", "20200101")
                .putExtra("validTo", "20400101").putExtra("photo", Base64.encodeToString(photo, Base64.DEFAULT));
        // newIntent hands the tag to the running reader, then pause and resume cycle it as a
        // foreground activity receiving a tag would be.
        controller.newIntent(tag).pause().resume();
    }

    /**
     * Row i of the card list, in the order cards were added; its mobile text shows either the
     * worker's number or the bind prompt.
     */
    public TextView mobileOfRow(int i) {
        return reader.idCardLayout.getChildAt(i).findViewById(R.id.mobile);
    }

    @Test
    public void aCardReadByNfcBecomesAnOrderOfTheDay() throws Exception {
        // A job for tomorrow is added so the job suggestions for that day have a known entry.
        JsonObject job = new JsonObject();
        job.addProperty("jobid", "9");
        job.addProperty("zhongjieid", "1");
        job.addProperty("name", "装配工");
        job.addProperty("day", LocalDate.now().plusDays(1).toString());
        api.table("job").add(job);
        open(true);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        reader.dateText.performClick();
        // The picker listener is called directly; Calendar.MONTH is zero-based, the same
        // convention onDateSet uses, so it is passed unchanged.
        new DatePickListener(reader).onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        // Focusing the job input opens the suggestion popup, whose first group holds the job added
        // above.
        new JobFocus(reader).onFocusChange(reader.jobInput, true);
        waitFor(() -> reader.jobSuggestPopup != null);
        LinearLayout groups = reader.jobSuggestPopup.getContentView().findViewById(R.id.layout_result);
        MultipleTextViewGroup jobs = groups.getChildAt(0).findViewById(R.id.mtv_result);
        assertEquals("装配工", ((TextView) jobs.getChildAt(0)).getText().toString());
        reader.jobInput.setText("普工");
        // Submitting with no cards is refused with the nfc_scan prompt.
        reader.findViewById(R.id.layout_submit).performClick();
        assertEquals(reader.getString(R.string.nfc_scan), ShadowToast.getTextOfLatestToast());

        // The same number ending once in lower-case x and once in upper-case X counts as one card,
        // keyed and stored in upper case.
        tag("44030319900101123x", "新人");
        tag("44030319900101123X", "新人");
        assertEquals(1, reader.idCardMap.size());
        assertEquals("1", reader.numText.getText().toString());
        // A worker without a mobile shows the bind prompt; the worker record is created with the
        // birthday converted to ISO form and a photo id above zero.
        waitFor(() -> mobileOfRow(0).getText().toString().equals(reader.getString(R.string.bind_mobile)));
        JsonObject worker = api.find("worker", "idcardno", "44030319900101123X");
        assertEquals("1990-01-01", worker.getAsJsonObject("idcardInfo").get("birthday").getAsString());
        assertTrue(worker.get("photoid").getAsInt() > 0);

        // The store is entered only now; submitting writes the order for tomorrow with source 读卡,
        // closes the reader, and moves the Orders tab to tomorrow with its one order.
        reader.storeInput.setText("龙华门店");
        reader.findViewById(R.id.layout_submit).performClick();
        waitFor(reader::isFinishing);
        JsonObject order = api.find("order", "idcardno", "44030319900101123X");
        assertEquals(LocalDate.now().plusDays(1).toString(), order.get("day").getAsString());
        assertEquals("普工", order.get("job").getAsString());
        assertEquals("读卡", order.get("srcstr").getAsString());
        waitFor(() -> tab.orderList.size() == 1);
        assertEquals(LocalDate.now().plusDays(1).toString(), AppUtils.formatDate(tab.selectedDate));
        // A fresh reader starts with the last store prefilled, so the store carries over between
        // reader instances.
        ReaderActivity next = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        assertEquals("龙华门店", next.storeInput.getText().toString());
    }

    @Test
    public void aCardRowShowsTheBlacklistAndBindsAMobile() throws Exception {
        open(true);
        // This card's row gets a visible black label in orange, and clicking it opens the
        // blacklist info dialog.
        tag("440303198805051111", "周某");
        TextView black = reader.idCardLayout.getChildAt(0).findViewById(R.id.black);
        waitFor(black::isShown);
        assertEquals(reader.getColor(R.color.orange), black.getCurrentTextColor());
        black.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlacklistInfoDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Clicking the mobile field opens the bind dialog; once its input is confirmed, the number
        // appears in the row and in the card map entry.
        mobileOfRow(0).performClick();
        MobileBindDialog bind = (MobileBindDialog) ShadowDialog.getLatestDialog();
        bind.mobileInput.setText("13912345678");
        ensureDialog();
        waitFor(() -> mobileOfRow(0).getText().toString().equals("13912345678"));
        assertEquals("13912345678", reader.idCardMap.get("440303198805051111").getMobile());
    }

    @Test
    public void aCardTypedByHandIsCheckedAndAWorkerWithAnOrderThatDayIsAddedOnlyOnConfirm() throws Exception {
        // Moving order 1 to today gives this worker an order on today's date, which makes the
        // later submit ask first.
        api.find("order", "orderid", "1").addProperty("day", LocalDate.now().toString());
        open(false);
        // Without NFC the hint says so, and cards come through the extra popup instead, where hand
        // mode is chosen.
        assertEquals(reader.getString(R.string.nfc_unable), reader.nfcHintText.getText().toString());
        reader.otherLayout.performClick();
        reader.extraPopup.getContentView().findViewById(R.id.layout_hand).performClick();
        assertEquals("hand", reader.scanMode);
        reader.tipText.performClick();
        WorkerSearchDialog dialog = (WorkerSearchDialog) ShadowDialog.getLatestDialog();
        // A partial ID is refused with a toast, while the typed text still brings up matching
        // workers; picking one fills in the full ID.
        dialog.nameInput.setText("李");
        dialog.idcardInput.setText("4403031990");
        ensureDialog();
        assertEquals(reader.getString(R.string.input_correct_idcardno), ShadowToast.getTextOfLatestToast());
        waitFor(() -> dialog.suggestPopup != null && dialog.suggestPopup.isShowing());
        LinearLayout workers = dialog.suggestPopup.getContentView().findViewById(R.id.layout_result);
        workers.getChildAt(0).performClick();
        assertEquals(LISI, dialog.idcardInput.getText().toString());
        // With a full ID the dialog closes and a row is added carrying the worker's stored mobile.
        ensureDialog();
        assertFalse(dialog.isShowing());
        waitFor(() -> mobileOfRow(0).getText().toString().equals("13700000001"));
        // Entering the same worker again leaves one row and a count of 1.
        reader.tipText.performClick();
        WorkerSearchDialog again = (WorkerSearchDialog) ShadowDialog.getLatestDialog();
        again.nameInput.setText("李四");
        again.idcardInput.setText(LISI);
        ensureDialog();
        assertEquals(1, reader.idCardLayout.getChildCount());
        assertEquals("1", reader.numText.getText().toString());

        // Because this worker already has an order that day, submit first shows an input dialog,
        // and the order count stays at 1 until it is confirmed.
        reader.findViewById(R.id.layout_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
        assertEquals(1, api.table("order").size());
        ensureDialog();
        waitFor(reader::isFinishing);
        assertEquals(2, api.table("order").size());

        // The reminds screen reached through vipReminds then lists one entry.
        RemindsActivity reminds = vipReminds(index, tab);
        waitFor(() -> reminds.listLayout.getChildCount() == 1);
    }

    /** A photo of a card: its fields in the code strip that the OCR stand-in reads. */
    public static File cardPhoto(String fields) throws Exception {
        // The pattern is a 16-bit length and then each UTF-8 byte, both most significant bit
        // first. Bit n becomes an 8 × 8 black block at column n % 64 and row n / 64 on a white 512
        // × 512 bitmap. That gives 64 × 64 = 4096 bits, so the fields may take at most (4096 − 16)
        // / 8 = 510 bytes.
        byte[] text = fields.getBytes(StandardCharsets.UTF_8);
        int bits = 16 + text.length * 8;
        Bitmap photo = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        int[] block = new int[64];
        Arrays.fill(block, Color.BLACK);
        for (int bit = 0; bit < bits; bit++) {
            // For a 56-byte text the header is 0000000000111000, so bits 10, 11 and 12 are painted
            // and the text starts at bit 16; the & 1 keeps only the wanted bit, even when a
            // negative byte shifts in sign bits.
            int value = bit < 16 ? text.length >> (15 - bit) : text[(bit - 16) / 8] >> (7 - (bit - 16) % 8);
            if ((value & 1) == 1) {
                photo.setPixels(block, 0, 8, bit % 64 * 8, bit / 64 * 8, 8, 8);
            }
        }
        // PNG keeps every block exact, and each call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aCardPhotoIsReadIntoARow() throws Exception {
        open(false);
        reader.otherLayout.performClick();
        // Photo mode makes tipText launch an image pick from external media instead of a dialog.
        reader.extraPopup.getContentView().findViewById(R.id.layout_photo).performClick();
        reader.tipText.performClick();
        Intent pick = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Fields are separated by |; the ID ends in a lower-case x that the reader stores in upper
        // case, and 女 is saved as gender 2.
        File photo = cardPhoto("44030319950505222x|王芳|深圳市南山区|汉|女|19950505");
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> reader.idCardMap.containsKey("44030319950505222X"));
        waitFor(() -> api.find("worker", "idcardno", "44030319950505222X") != null);
        JsonObject card = api.find("worker", "idcardno", "44030319950505222X").getAsJsonObject("idcardInfo");
        assertEquals("2", card.get("gender").getAsString());
        assertEquals("1995-05-05", card.get("birthday").getAsString());

        // The same photo a second time finishes processing, signalled by uploadDialog returning to
        // null, without adding a row.
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> reader.uploadDialog == null);
        assertEquals("the same card is listed once", 1, reader.idCardLayout.getChildCount());

        // A blank 2048 × 2048 image tests downscaling: the all-digit cache file with the greatest
        // name is the one checked, and its width must be 1280.
        File large = new File(RuntimeEnvironment.getApplication().getFilesDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(large)) {
            Bitmap.createBitmap(2048, 2048, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(large)));
        waitFor(() -> reader.uploadDialog == null);
        File sent = Arrays.stream(reader.getCacheDir().listFiles()).filter(file -> file.getName().matches("\\d+"))
                .max(java.util.Comparator.comparing(File::getName)).get();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size, without decoding pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent.getPath(), bounds);
        assertEquals("a large photo is sent at most 1280 wide", 1280, bounds.outWidth);
    }

    @Test
    public void leavingWithCardsAsksFirstAndARemovedCardLeavesTheList() throws Exception {
        open(true);
        tag(LISI, "李四");
        // With a card listed, back opens a confirm dialog instead of finishing, and cancel keeps
        // the reader open.
        reader.findViewById(R.id.back).performClick();
        assertFalse(reader.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Deleting a row needs a confirm; afterwards the map is empty, the empty text shows, and
        // back finishes at once.
        reader.idCardLayout.getChildAt(0).findViewById(R.id.delete).performClick();
        ensureDialog();
        assertTrue(reader.idCardMap.isEmpty());
        assertTrue(reader.emptyListText.isShown());
        reader.findViewById(R.id.back).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void withNfcSwitchedOffTheReaderSendsToTheSettings() throws Exception {
        // With NFC present but switched off, the reader closes itself and starts the system NFC
        // settings screen.
        nfc(false);
        loggedIn();
        ReaderActivity off = launch(ReaderActivity.class);
        assertTrue(off.isFinishing());
        assertEquals("android.settings.NFC_SETTINGS", shadowOf(off).getNextStartedActivity().getAction());
    }
}
