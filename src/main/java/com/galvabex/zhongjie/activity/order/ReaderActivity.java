/*
 * Runs a screen that gathers ID cards by NFC tag, by OCR of a picked photo or by manual entry,
 * lets the user fill job, fee, channel, store and agent fields from server suggestions, and posts
 * everything as one order. Every server call goes through HttpClient with an integer request code
 * and this activity's ReaderHandler, whose handleMessage routes each reply on the main looper to
 * the matching static method below. Cards live in two places kept in step: idCardMap, keyed by the
 * upper-cased card number, and a row in idCardLayout tagged with the number, so reply handlers
 * find rows by tag and entries by key. The watchTextChange flag and the four popup pending flags
 * are shared by the request methods, the popup builders and the reply handlers. New NFC tags reach
 * the screen through onNewIntent, which stores the intent for onResume to read.
 */
package com.galvabex.zhongjie.activity.order;

import android.widget.Toast;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.exception.SDKError;
import com.baidu.ocr.sdk.jni.JniInterface;
import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MultipleTextViewGroup;
import com.galvabex.zhongjie.model.IDCardInfo;
import com.galvabex.zhongjie.model.SuggestData;
import com.galvabex.zhongjie.model.SuggestDataItem;
import com.galvabex.zhongjie.model.SuggestDataRet;

import common.text.StringUtils;
import d.b.a.a.d_2;
import common.util.AppUtils;
import app.nfc.NfcCard;
import app.nfc.NfcReadCallback;
import app.nfc.NfcReader;
import app.main.core.activity.BaseActivity;
import app.order.list.AddTypeMenuClick;
import app.client.core.activity.order.AgentClick;
import app.client.core.activity.order.AgentDeleteClick;
import app.client.core.activity.order.AgentFocus;
import app.client.core.activity.order.AgentWatcher;
import app.client.core.activity.order.BackClick;
import app.client.core.activity.order.ChannelClick;
import app.client.core.activity.order.ChannelDeleteClick;
import app.client.core.activity.order.ChannelFocus;
import app.client.core.activity.order.ChannelWatcher;
import app.client.core.activity.order.DateClick;
import app.client.core.activity.order.DatePickListener;
import app.client.core.activity.order.DeleteIdCardClick;
import app.client.core.activity.order.FeeClick;
import app.client.core.activity.order.FeeDeleteClick;
import app.client.core.activity.order.FeeFocus;
import app.client.core.activity.order.FeeWatcher;
import app.client.core.activity.order.FinishConfirm;
import app.client.core.activity.order.IdCardPickCallback;
import app.client.core.activity.order.JobClick;
import app.client.core.activity.order.JobDeleteClick;
import app.client.core.activity.order.JobFocus;
import app.client.core.activity.order.JobWatcher;
import app.client.core.activity.order.MobileBindClick;
import app.client.core.activity.order.NfcReadListener;
import app.order.list.NfcScanClick;
import app.order.list.ReaderInputClick;
import app.client.core.activity.order.StoreClick;
import app.client.core.activity.order.StoreDeleteClick;
import app.client.core.activity.order.StoreFocus;
import app.client.core.activity.order.StoreWatcher;
import app.client.core.activity.order.SubmitConfirm;
import app.dialog.BlacklistInfoDialog;
import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.util.AppPrefs;
import app.util.HttpClient;
import app.client.core.util.IdCardDecoder;
import app.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is held in public fields that the static reply handlers below read and write
 * through the activity reference they are given.
 */
public class ReaderActivity extends BaseActivity {

    /**
     * numText shows the card count: addIdCardView raises it by one through AppUtils.changeCount,
     * and a successful submit blanks it.
     */
    public TextView dateText, numText, typeText, tipText, nfcHintText, emptyListText;

    /**
     * typeIcon, together with typeText, shows the current add mode; switchToNfcMode sets both.
     */
    public IconTextView typeIcon, jobDeleteIcon, feeDeleteIcon, channelDeleteIcon, storeDeleteIcon, agentDeleteIcon;

    public EditText jobInput, feeInput, channelInput, storeInput, agentInput;

    /**
     * Order date: set to now in onCreate, shown in dateText, used as the start value in
     * showDatePicker, and formatted into the job suggest queries and the submitted order.
     */
    public Date date;

    /**
     * Single progress dialog reused for the OCR upload and the order submit; null means none is
     * open, and dismissUploadDialog sets it back to null.
     */
    public LoadingDialog uploadDialog;

    public ScrollView scrollView;

    public LinearLayout submitLayout, otherLayout, idCardLayout, listLayout;

    /**
     * Each field has up to two popups: a suggest popup of titled groups for empty input, built by
     * buildSuggestPopup, and a list popup of plain names for a typed keyword, built by
     * buildItemPopup; onDestroy dismisses all of them.
     */
    public PopupWindow jobSuggestPopup, jobListPopup;

    /**
     * Fee has only a suggest popup, which onFeeSuggest shows directly.
     */
    public PopupWindow feeSuggestPopup;

    public PopupWindow channelSuggestPopup, channelListPopup;

    public PopupWindow storeSuggestPopup, storeListPopup;

    public PopupWindow agentSuggestPopup, agentListPopup;

    public PopupWindow extraPopup;

    /**
     * Receives every HTTP reply of this screen; created in onCreate before any listener can post a
     * request.
     */
    public ReaderHandler handler;

    /**
     * False only while this class itself writes into an input (a popup pick, or the reset after a
     * successful submit), and set back to true right after that write.
     */
    public boolean watchTextChange = true;

    /**
     * Obtained in onCreate from d_2.b(this); its a_5 field is read under its own lock in
     * onActivityResult and recognizeIdCard to decide whether a token request must come first.
     */
    public d_2 ocrManager;

    /**
     * Set true when default suggestions are requested for an empty input; the matching reply shows
     * its popup only while the flag is still true, and clears it after showing or when the result
     * is empty.
     */
    public boolean jobPopupPending = false, channelPopupPending = false, storePopupPending = false, agentPopupPending = false;

    public NfcAdapter nfcAdapter;

    /**
     * Non-null only when an enabled adapter was found in onCreate; onResume uses it as the switch
     * for enabling foreground dispatch.
     */
    public PendingIntent nfcPendingIntent;

    /**
     * Only the value nfc is written in this class, by switchToNfcMode; the NFC status callback
     * compares against it to decide whether to switch back.
     */
    public String scanMode = "nfc";

    /**
     * Keyed by the upper-cased card number, the form every duplicate check in this class uses; its
     * size is the count shown after a successful submit.
     */
    public Map<String, IDCardInfo> idCardMap = new HashMap<>();

    /**
     * Registered for WORKER_MOBILE_BIND on the local broadcast manager in onCreate and
     * unregistered in onDestroy; it writes the bound mobile into both the visible row and the
     * card's map entry.
     */
    public BroadcastReceiver bindReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                int switchFlag = -1 ;
                // The hash switch only narrows the candidates; the equals check confirms the
                // action, so any other action, even one with the same hash, leaves switchFlag at
                // -1 and nothing happens.
                switch (action.hashCode()) {
                    case -1687404935:
                        if (action.equals("WORKER_MOBILE_BIND")) {
                            switchFlag = 0;
                        }
                        break;
                }
                switch (switchFlag) {
                    // Both extras must be present; if either is null the method returns without
                    // touching the list.
                    case 0:  String idCardNo = intent.getStringExtra("idcardno");
                        String mobile = intent.getStringExtra("mobile");
                        if (idCardNo != null && mobile != null) {
                            // Rows are matched by an exact, case-sensitive compare against the tag
                            // set in addIdCardView, so the broadcast number must match the stored
                            // form; the map lookup below upper-cases it, as the map keys require.
                            for (int i = 0; i < idCardLayout.getChildCount(); i++) {
                                View itemView = idCardLayout.getChildAt(i);
                                String tagIdCard = (String) itemView.getTag(R.id.view_tag);
                                if (TextUtils.equals(idCardNo, tagIdCard)) {
                                    TextView mobileText = itemView.findViewById(R.id.mobile);
                                    mobileText.setText(mobile);
                                    mobileText.setTextColor(ContextCompat.getColor(ReaderActivity.this, R.color.main));
                                    IDCardInfo idCardInfo = idCardMap.get(idCardNo.toUpperCase());
                                    if (idCardInfo != null) {
                                        idCardInfo.setMobile(mobile);
                                    }
                                    // Only the first matching row is updated.
                                    break;
                                }
                            }
                            // Leaves the switch once both extras are present, whether or not a row
                            // matched; an unmatched number changes nothing.
                            break;
                        }
                        return;
                    default: break;
                }
            }
        }
    };

    /**
     * Clearing the field makes the next showUploadDialog build a fresh dialog; calling this with
     * no dialog open does nothing.
     */
    public final void dismissUploadDialog() {
        if (this.uploadDialog != null) {
            this.uploadDialog.dismiss();
            this.uploadDialog = null;
        }

    }

    /**
     * Adds one card row and its map entry together. This method does not check for duplicates, so
     * callers check idCardMap first; a repeated number would replace the map entry while adding a
     * second row.
     */
    @SuppressLint({"InflateParams"})
    public final void addIdCardView(IDCardInfo idCardInfo) {
        // The row is tagged with the number exactly as given; onIdCardBound and the bind receiver
        // compare against this tag.
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_idcard_scan, null);
        itemView.setTag(R.id.view_tag, idCardInfo.getIdcardno());
        // Checked before the put below, so the first row gets no top margin and every later row
        // gets 5 dp.
        if (!this.idCardMap.isEmpty()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AppUtils.dpToPx(this, 5.0f);
            itemView.setLayoutParams(layoutParams);
        }
        TextView typeIcon = itemView.findViewById(R.id.add_type);
        // The icon follows the source code set by each add path in this class: 5 from photo OCR, 3
        // from NFC, 4 from manual entry; any other value keeps the layout's default text.
        switch (idCardInfo.getSrc()) {
            case 5:
                typeIcon.setText(getString(R.string.ico_photo));
                break;
            case 3:
                typeIcon.setText(getString(R.string.ico_nfc_card));
                break;
            case 4:
                typeIcon.setText(getString(R.string.ico_pencil));
                break;
        }
        ((TextView) itemView.findViewById(R.id.name)).setText(idCardInfo.getName());
        TextView idCardNoText = itemView.findViewById(R.id.idcardno);
        // The number is shown masked by AppUtils.maskIdCard; the link movement method and
        // transparent highlight let clickable spans in that text respond without a visible
        // highlight.
        idCardNoText.setText(AppUtils.maskIdCard(this, idCardInfo.getIdcardno()));
        idCardNoText.setMovementMethod(LinkMovementMethod.getInstance());
        idCardNoText.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        itemView.findViewById(R.id.black).setOnClickListener(new View.OnClickListener() {  // 黑名单
            @Override public void onClick(View view) {
                // The blacklist dialog opens only for a non-empty number.
                if (!TextUtils.isEmpty(idCardInfo.getIdcardno())) {
                    showIdCardBlacklistDialog(ReaderActivity.this, idCardInfo.getIdcardno(), idCardInfo.getName());
                }
            }
        });
        itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {  // 移除
            @Override public void onClick(View view) {
                confirmDeleteIdCard(ReaderActivity.this, itemView, idCardInfo);
            }
        });
        this.idCardMap.put(idCardInfo.getIdcardno().toUpperCase(), idCardInfo);
        // Count, row and list visibility change together, and the empty text is hidden as soon as
        // one card is in.
        AppUtils.changeCount(this.numText, 1);
        this.idCardLayout.addView(itemView);
        this.emptyListText.setVisibility(View.GONE);
        this.listLayout.setVisibility(View.VISIBLE);
        // Posted so the scroll runs after the new row has been laid out; 130 is View.FOCUS_DOWN,
        // which scrolls to the bottom, where the row was added.
        this.scrollView.post(new Runnable() {

            @Override // java.lang.Runnable
            @SuppressLint({"WrongConstant"})
            public void run() {
                ReaderActivity.this.scrollView.fullScroll(130);
            }
        });
    }

    /**
     * Returns false as soon as one group has at least one item, and true otherwise, including for
     * an empty outer list; for groups with 0, 0 and 2 items it stops at the third and returns
     * false.
     */
    public final boolean isListEmpty(List<SuggestData> list) {
        Iterator<SuggestData> iterator = list.iterator();
        SuggestData data;
        do {
            if (!iterator.hasNext()) {
                return true;
            }
            data = iterator.next();
        } while (data.getList().size() <= 0);
        return false;
    }

    /**
     * Reuses an open dialog by rewriting its message field and message view, so OCR and submit
     * progress share one window; a newly built dialog cannot be dismissed by touching outside it.
     */
    public final void showUploadDialog(String message) {
        if (this.uploadDialog == null) {
            this.uploadDialog = new LoadingDialog(this, message, R.drawable.upload_anim,
                    R.style.DialogCustom);
            this.uploadDialog.setCanceledOnTouchOutside(false);
        } else {
            this.uploadDialog.message = message;
            TextView messageText = this.uploadDialog.messageView;
            if (messageText != null) {
                messageText.setText(message);
            }
        }
        this.uploadDialog.show();
    }

    /**
     * Builds, but does not show, a popup with one titled block per non-empty group; picking a name
     * writes it into editText and dismisses the popup. Callers store the result in the matching
     * field and decide whether to show it.
     */
    @SuppressLint({"InflateParams"})
    public final PopupWindow buildSuggestPopup(List<SuggestData> list, EditText editText) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_suggest, null);
        LinearLayout resultLayout = popupView.findViewById(R.id.layout_result);
        resultLayout.removeAllViews();
        // The width copies the measured width of the input's parent, so the popup lines up with
        // the input row; before layout that measure is 0.
        resultLayout.getLayoutParams().width = ((ViewGroup) editText.getParent()).getMeasuredWidth();
        PopupWindow popup = new PopupWindow();
        for (final SuggestData data : list) {
            // Empty groups are skipped, so a title never appears without names under it.
            if (data.getList().size() != 0) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_suggest, null);
                ((TextView) itemView.findViewById(R.id.title)).setText(data.getTitle());
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < data.getList().size(); i++) {
                    names.add(((SuggestDataItem) data.getList().get(i)).getName());
                }
                MultipleTextViewGroup group = itemView.findViewById(R.id.mtv_result);
                group.removeAllViews();
                // Only the names are passed; the two other lists are given empty.
                group.setItems(names, new ArrayList<>(), new ArrayList<>());
                group.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.TagSelectListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        TextView textView = (TextView) view;
                        // watchTextChange is false only around this setText, so text change
                        // listeners can tell a pick from typing; the cursor then moves to the end
                        // of the picked text.
                        watchTextChange = false;
                        editText.setText(textView.getText());
                        editText.setSelection(textView.getText().toString().length());
                        watchTextChange = true;
                        popup.dismiss();
                    }
                });
                resultLayout.addView(itemView);
            }
        }
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable lets a tap outside dismiss the popup, and
        // not being focusable keeps focus and the keyboard on the input.
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        return popup;
    }

    /**
     * Same popup frame as buildSuggestPopup, but with one flat row per item; used for keyword
     * search results.
     */
    @SuppressLint({"InflateParams"})
    public final PopupWindow buildItemPopup(List<SuggestDataItem> list, EditText editText) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_suggest, null);
        LinearLayout resultLayout = popupView.findViewById(R.id.layout_result);
        resultLayout.removeAllViews();
        resultLayout.getLayoutParams().width = ((ViewGroup) editText.getParent()).getMeasuredWidth();
        PopupWindow popup = new PopupWindow();
        for (SuggestDataItem item : list) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_suggest_name, null);
            // The first row hides its divider, so dividers appear only between rows.
            if (resultLayout.getChildCount() == 0) {
                itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            TextView nameText = itemView.findViewById(R.id.name);
            nameText.setText(item.getName());
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    watchTextChange = false;
                    editText.setText(nameText.getText());
                    editText.setSelection(nameText.getText().toString().length());
                    watchTextChange = true;
                    popup.dismiss();
                }
            });
            resultLayout.addView(itemView);
        }
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        return popup;
    }

    /**
     * Shrinks the image, wraps it in a request, and either runs it with the held token or obtains
     * a token first. The callback turns a front-side result into an IDCardInfo, posts it with code
     * 11 and lists it. The progress dialog opens here and closes in both callback paths.
     */
    public final void recognizeIdCard(String side, String imagePath) {
        this.showUploadDialog(this.getString(R.string.uploading));
        // Request fields as used below: c is the image file, b the side, d the JPEG quality for
        // the shrunk copy; a is set to true.
        final d.b.a.a.f.b_2 ocrRequest = new d.b.a.a.f.b_2();
        ocrRequest.c = new File(imagePath);
        ocrRequest.b = side;
        ocrRequest.a = true;
        ocrRequest.d = 70;
        d_2 ocr = this.ocrManager;
        d.b.a.a.e_2 taskCallback = new d.b.a.a.e_2() {

            @Override
            public void b(Object result) {
                d.b.a.a.f.c_2 idCardResult = (d.b.a.a.f.c_2) result;
                dismissUploadDialog();
                // Only a result whose side field equals front is used; anything else just closes
                // the dialog.
                if (idCardResult != null && TextUtils.equals(idCardResult.i, "front")) {
                    IDCardInfo idCardInfo = new IDCardInfo();
                    if (idCardResult.d_4 != null) {
                        // Upper-cased here so the duplicate check below matches the map's keys.
                        idCardInfo.setIdcardno(idCardResult.d_4.a.toUpperCase());
                    }
                    if (idCardResult.f != null) {
                        idCardInfo.setName(idCardResult.f.a);
                    }
                    if (idCardResult.c != null) {
                        idCardInfo.setAddress(idCardResult.c.a);
                    }
                    if (idCardResult.h != null) {
                        idCardInfo.setNation(idCardResult.h.a);
                    }
                    if (idCardResult.g != null) {
                        // Gender is 1 when the text equals one fixed character and 2 for any other
                        // value.
                        idCardInfo.setGender(idCardResult.g.a.equals("\u7537") ? "1" : "2");
                    }
                    if (idCardResult.e != null) {
                        String words = idCardResult.e.a;
                        // Eight-digit text such as 19900102 becomes 1990-01-02; text of six or
                        // fewer characters leaves the birthday unset, and seven characters such as
                        // 1990010 give 1990-01-0.
                        if (words.length() > 6) {
                            idCardInfo.setBirthday(words.substring(0, 4) + '-' + words.substring(4, 6) + '-' + words.substring(6));
                        }
                    }
                    // Source 5 makes addIdCardView show the photo icon and is sent as src when the
                    // order is submitted.
                    idCardInfo.setSrc(5);
                    // Without a number, or with one already listed, nothing is uploaded or listed.
                    // Request code 11 sends the server reply to onIdCardBound.
                    if (!TextUtils.isEmpty(idCardInfo.getIdcardno()) && !idCardMap.containsKey(idCardInfo.getIdcardno())) {
                        HttpClient httpClient = HttpClient.getInstance();
                        HashMap<String, String> temp = new HashMap<>();
                        temp.put("idcardno", idCardInfo.getIdcardno());
                        temp.put("name", idCardInfo.getName());
                        temp.put("gender", idCardInfo.getGender());
                        temp.put("nation", idCardInfo.getNation());
                        temp.put("birthday", idCardInfo.getBirthday());
                        temp.put("address", idCardInfo.getAddress());
                        // Only the text fields are sent on this path; the photo file itself is not
                        // part of this post.
                        httpClient.post(AppUtils.buildUrl("/worker/idcard_upload.php", ""), 11, ReaderActivity.this.handler, temp);
                        // Listed right after the post without waiting for the reply; the reply
                        // later fills in the blacklist icon and mobile on this row.
                        ReaderActivity.this.addIdCardView(idCardInfo);
                    }
                }
            }

            @Override
            public void a(OCRError oCRError) {
                // An OCR error only closes the dialog; nothing is listed.
                dismissUploadDialog();
            }
        };
        File originFile = ocrRequest.c;
        // The shrunk copy goes to the cache directory of ocr.f, named by the current time in
        // milliseconds.
        File compressFile = new File(ocr.f.getCacheDir(), String.valueOf(System.currentTimeMillis()));
        String originPath = originFile.getAbsolutePath();
        String compressPath = compressFile.getAbsolutePath();
        int quality = ocrRequest.d;
        // 压缩图片后再上传
        try {
            // The first pass reads only the bounds, so outWidth and outHeight are known without
            // loading pixels.
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(originPath, boundsOptions);
            Matrix matrix = new Matrix();
            int orientation = new ExifInterface(originPath).getAttributeInt("Orientation", 1);
            if (orientation != 0) {
                matrix.preRotate(orientation == 6 ? 90 : orientation == 3 ? 180 : orientation == 8 ? 270 : 0);
            }
            int maxSize = Math.max(1280, 1280);
            // targetSize is the shorter side capped at 1280: 1280 for a 4000 by 3000 photo, 800
            // for a 1000 by 800 one.
            int targetSize = Math.min(Math.min(boundsOptions.outWidth, boundsOptions.outHeight), maxSize);
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int outHeight = boundsOptions.outHeight;
            int outWidth = boundsOptions.outWidth;
            int sampleSize;
            // sampleSize doubles while both halves, divided by it, stay at or above targetSize.
            // For 4000 by 3000 the halves 2000 and 1500 pass at 1, and at 2 the height gives 750,
            // so sampleSize ends at 2; for 1000 by 800 the half height 400 is already below 800,
            // so it stays 1.
            if (outHeight <= targetSize && outWidth <= targetSize) {
                sampleSize = 1;
            } else {
                int halfHeight = outHeight / 2;
                int halfWidth = outWidth / 2;
                for (sampleSize = 1; halfHeight / sampleSize >= targetSize && halfWidth / sampleSize >= targetSize; sampleSize *= 2) {}
            }
            decodeOptions.inSampleSize = sampleSize;
            decodeOptions.inScaled = true;
            // Density scaling finishes the resize: the decoder samples by sampleSize, then scales
            // by inTargetDensity over inDensity. For 4000 by 3000 that is 2560 over 4000, so the
            // 2000-pixel-wide sample becomes 1280 by 960; in general the width lands on
            // targetSize.
            decodeOptions.inDensity = boundsOptions.outWidth;
            decodeOptions.inTargetDensity = targetSize * sampleSize;
            // Decoded once, with both the sample size and the density scaling applied.
            Bitmap bitmap = BitmapFactory.decodeFile(originPath, decodeOptions);
            // Failures while compressing or closing are printed and the flow goes on; the request
            // below points at the compressed file either way.
            FileOutputStream stream = new FileOutputStream(compressPath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From here on the request uploads the shrunk copy instead of the original.
        ocrRequest.c = compressFile;
        d.b.a.a.g.j httpRequest = new d.b.a.a.g.j(ocrRequest.b);
        // The task gets the engine, the request, the HTTP request, the shrunk file and the
        // callback; it runs either with the held token or after a token is obtained below.
        d.b.a.a.a_2 task = new d.b.a.a.a_2(ocr, ocrRequest, httpRequest, compressFile, taskCallback);
        // token 为空或即将过期时需要重新获取
        boolean needToken;
        // A new token is needed when none is held, or when d is not -1 and now is past d minus
        // 10000 ms. With d = 100000, at 95000 the test gives 5000 > 0 and a new token is fetched;
        // at 89000 it gives -1000 and the held one is used. A d of -1 always keeps the held token.
        synchronized (ocr) {
            if (ocr.a_5 != null) {
                d.b.a.a.f.a_2 token = ocr.a_5;
                boolean tokenIsFailed;
                synchronized (token) {
                    long currentTime = System.currentTimeMillis();
                    tokenIsFailed = token.d != -1L && currentTime - (token.d - 10000L) > 0L;
                }
                needToken = tokenIsFailed;
            } else {
                needToken = true;
            }
        }
        if (needToken) {
            // 本地授权获取 token
            if (ocr.b == 2) {
                // Branch for b equal to 2: after ocr.c(context), a non-null result from ocr.a() is
                // used at once; otherwise the code either reports a load error or posts a request
                // whose reply goes to nativeTask.
                d.b.a.a.b_2 nativeTask = new d.b.a.a.b_2(ocr, task);
                Context context = ocr.f;
                String apiKey = ocr.c;
                String secretKey = ocr.d_4;
                ocr.b = 2;
                ocr.c = apiKey;
                ocr.d_4 = secretKey;
                ocr.c(context);
                d.b.a.a.f.a_2 localToken = ocr.a();
                // A non-null local result is stored in a_5, so the next call can skip token
                // fetching, and is passed straight to the task.
                if (localToken != null) {
                    ocr.a_5 = localToken;
                    nativeTask.b(localToken);
                } else {
                    // A non-null JniInterface.a ends the attempt with an SDKError sent to the
                    // task's callback, and no request is made.
                    Throwable loadError = JniInterface.a;
                    if (loadError != null) {
                        nativeTask.a.a(new SDKError(283506, "Load jni so library error", loadError));
                    } else {
                        JniInterface jniInterface = new JniInterface();
                        String secretKeyMd5;
                        try {
                            // Lower-case hex of the secret key's MD5: each byte gives two digits,
                            // high nibble first. The mask after the unsigned shift matters for
                            // negative bytes: -1 widens to all ones, >>> 4 leaves 0x0FFFFFFF, and
                            // & 0xf picks 15, so the pair is ff; 0x3c gives 3c.
                            byte[] digest = MessageDigest.getInstance("MD5").digest(secretKey.getBytes());
                            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                            char[] hexChars = new char[digest.length * 2];
                            int index = 0;
                            for (byte value : digest) {
                                hexChars[index++] = hexDigits[value >>> 4 & 0xf];
                                hexChars[index++] = hexDigits[value & 0xf];
                            }
                            secretKeyMd5 = new String(hexChars);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If hashing fails, the body carries an empty digest in its place.
                            secretKeyMd5 = "";
                        }
                        // NO_WRAP, so the encoded part has no line breaks inside
                        // the request body.
                        String body = apiKey + ";" + secretKeyMd5 + Base64.encodeToString(jniInterface.init(context, a.a.b_2.J(context)), Base64.NO_WRAP);
                        // Body layout: API key, a semicolon, the hex digest and the Base64 block,
                        // with no separator between the last two; nativeTask receives the reply.
                        d.b.a.a.g.e_2.c().b(nativeTask, "https://verify.baidubce.com/verify/1.0/token/sk?sdkVersion=1_4_4", body);
                    }
                }
            }

            // Branch for b equal to 1: the token request goes through ocr.d with a c_2 wrapper
            // around the task. The branch above leaves b at 2, so only one of the two runs for a
            // call.
            if (ocr.b == 1) {
                ocr.d(new d.b.a.a.c_2(ocr, task), ocr.f);
            }
        } else {
            // The held token is still valid, so the task runs with it directly and no token
            // request is made.
            task.b(ocr.a_5);
        }
    }

    /**
     * Synchronized on the activity, so two intents cannot register reader callbacks at once. Only
     * tag and tech discovery actions are read; any other action is ignored, and any exception is
     * printed and dropped.
     */
    public final synchronized void handleNfcIntent(Intent intent) {
        try {
            // One IDCardInfo is shared by the callback methods: onCardRead fills it and onRawData
            // uploads it, so the card data must arrive before the raw data for anything to be
            // listed.
            final IDCardInfo idCardInfo = new IDCardInfo();
            String action = intent.getAction();
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                NfcReader.getInstance().readIntent(intent, new NfcReadCallback() {

                    @Override
                    public void onCardRead(NfcCard nfcCard) {
                        nfcHintText.setText(getString(R.string.nfc_scan));
                        // A missing card or number, or a number already listed, leaves idCardInfo
                        // empty, which onRawData then treats as nothing to add.
                        if (!(nfcCard == null || nfcCard.idNumber == null)) {
                            String upperCardNo = nfcCard.idNumber.toUpperCase();
                            if (!idCardMap.containsKey(upperCardNo)) {
                                idCardInfo.setName(nfcCard.name);
                                idCardInfo.setIdcardno(upperCardNo);
                                // Gender is 1 for one fixed text and 2 for every other value, as
                                // on the OCR path.
                                idCardInfo.setGender("\u7537".equals(nfcCard.gender) ? "1" : "2");
                                idCardInfo.setNation(nfcCard.nation);
                                // Two fixed characters in the birthday become dashes and a third
                                // is removed, giving a dash-separated date.
                                idCardInfo.setBirthday(nfcCard.birthday.replace("\u5e74", "-").replace("\u6708", "-").replace("\u65e5", ""));
                                idCardInfo.setAddress(nfcCard.address);
                                idCardInfo.setIssuingorgan(nfcCard.issuer);
                                // Validity is stored as the two dates joined by a dash.
                                idCardInfo.setValidtime(nfcCard.validFrom + '-' + nfcCard.validTo);
                                idCardInfo.setSrc(3);
                            }
                        }
                    }

                    @Override
                    public void onStatus(String status) {
                        // Only one fixed status text restores the default hint; any other status
                        // is shown as the hint, after the screen is switched back to NFC mode if
                        // it is in another mode.
                        if (TextUtils.equals(status, "读卡成功")) {
                            nfcHintText.setText(getString(R.string.nfc_scan));
                        } else {
                            if (!TextUtils.equals(scanMode, "nfc")) {
                                ReaderActivity.switchToNfcMode(ReaderActivity.this);
                            }
                            nfcHintText.setText(status);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Errors only restore the default hint; no card is added.
                        nfcHintText.setText(getString(R.string.nfc_scan));
                    }

                    @Override
                    public void onRawData(String rawData) {
                        IdCardDecoder decoder = new IdCardDecoder();
                        byte rawDataBytes[] =  decoder.decodeBase64(rawData);
                        // A fixed-size buffer receives the decoded photo bytes; the photo is used
                        // only when decode returns 1, otherwise the card is uploaded with a null
                        // bitmap.
                        byte image[] = new byte[38862];
                        Bitmap avatar = null;
                        if (decoder.decode(rawDataBytes, image) == 1) {
                            avatar = AppUtils.normalizeBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                        }
                        String idCardNo = idCardInfo.getIdcardno();
                        // The map is checked again at this point, so the same card read twice adds
                        // only one row.
                        if (!TextUtils.isEmpty(idCardNo)) {
                            if (!idCardMap.containsKey(idCardNo.toUpperCase())) {
                                // Uploaded with the photo and listed at once; the code 11 reply
                                // completes the row later.
                                uploadIdCard(idCardInfo, avatar);
                                addIdCardView(idCardInfo);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts the full card, including issuing organ, validity and transparent set to 1, together
     * with the photo; the reply arrives as code 11 and fills in blacklist and mobile through
     * onIdCardBound.
     */
    public final void uploadIdCard(IDCardInfo idCardInfo, Bitmap bitmap) {
        HttpClient httpClient = HttpClient.getInstance();
        HashMap<String, String> temp = new HashMap<>();
        temp.put("idcardno", idCardInfo.getIdcardno());
        temp.put("name", idCardInfo.getName());
        temp.put("gender", idCardInfo.getGender());
        temp.put("nation", idCardInfo.getNation());
        temp.put("birthday", idCardInfo.getBirthday());
        temp.put("address", idCardInfo.getAddress());
        temp.put("issuingorgan", idCardInfo.getIssuingorgan());
        temp.put("validtime", idCardInfo.getValidtime());
        temp.put("transparent", "1");
        httpClient.postWithImage(AppUtils.buildUrl("/worker/idcard_upload.php", ""), 11, ReaderActivity.this.handler, temp, bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String idCardImagePath;
        // Request code 201 carries the picked ID card image.
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK reaches getData; other results go straight to the superclass.
            Uri data = intent.getData();
            if (requestCode == 201 && data != null) {
                try {
                    // An empty path means there is nothing to recognize and nothing happens;
                    // exceptions while resolving the path are printed.
                    idCardImagePath = AppUtils.getPathFromUri(data, this);
                    if (!TextUtils.isEmpty(idCardImagePath)) {
                        d.b.a.a.f.a_2 accessToken ;
                        // a_5 is read under the ocrManager lock, as in the token check of
                        // recognizeIdCard.
                        synchronized (ocrManager) {
                            accessToken = ocrManager.a_5;
                        }
                        // Without a token, an IdCardPickCallback carrying the front side and the
                        // path is handed to ocrManager.d; with one, recognition starts at once.
                        if (accessToken == null) {
                            ocrManager.d(new IdCardPickCallback(this, "front", idCardImagePath), this);
                        } else {
                            recognizeIdCard("front", idCardImagePath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The order inside matters: the handler exists before any listener can post a request, and the
     * NFC setup decides whether foreground dispatch will run at all.
     */
    @Override
    public void onCreate(Bundle bundle) {
        IDCardInfo idCardInfo;
        super.onCreate(bundle);
        setContentView(R.layout.activity_reader);
        // The main looper makes every reply handler run on the UI thread.
        this.handler = new ReaderHandler(this.getMainLooper(), this);
        this.date = new Date();
        // A token request starts at once; its result is handed to ocrManager.e and errors are
        // ignored, so onActivityResult still has to cope with a missing token.
        this.ocrManager = d_2.b(this);
        this.ocrManager.d(new d.b.a.a.e_2() {
            @Override
            public void b(Object result) {
                d.b.a.a.f.a_2 tokenResult = (d.b.a.a.f.a_2) result;
                ocrManager.e(tokenResult);
            }

            @Override
            public void a(OCRError oCRError) {
            }
        }, this);
        this.findViewById(R.id.back).setOnClickListener(new BackClick(this));
        this.dateText = this.findViewById(R.id.date);
        this.dateText.setText(AppUtils.formatDate(this.date));
        this.dateText.setOnClickListener(new DateClick(this));
        this.numText = this.findViewById(R.id.num);
        this.jobInput = this.findViewById(R.id.job);
        this.jobInput.setOnFocusChangeListener(new JobFocus(this));
        this.jobInput.setOnClickListener(new JobClick(this));
        this.jobInput.addTextChangedListener(new JobWatcher(this));
        this.jobDeleteIcon = this.findViewById(R.id.job_delete);
        this.jobDeleteIcon.setOnClickListener(new JobDeleteClick(this));
        this.feeInput = this.findViewById(R.id.feedesc);
        this.feeInput.setOnFocusChangeListener(new FeeFocus(this));
        this.feeInput.setOnClickListener(new FeeClick(this));
        this.feeInput.addTextChangedListener(new FeeWatcher(this));
        this.feeDeleteIcon = this.findViewById(R.id.fee_delete);
        this.feeDeleteIcon.setOnClickListener(new FeeDeleteClick(this));
        this.channelInput = this.findViewById(R.id.channel);
        this.channelInput.setOnFocusChangeListener(new ChannelFocus(this));
        this.channelInput.setOnClickListener(new ChannelClick(this));
        this.channelInput.addTextChangedListener(new ChannelWatcher(this));
        this.channelDeleteIcon = this.findViewById(R.id.channel_delete);
        this.channelDeleteIcon.setOnClickListener(new ChannelDeleteClick(this));

        this.storeInput = this.findViewById(R.id.store);
        // Store and agent start from the values saved by the last submitOrder, with the cursor at
        // the end.
        String orderStoreText = this.prefs.prefs.getString("order_store", "");
        this.storeInput.setText(orderStoreText);
        this.storeInput.setSelection(orderStoreText.length());
        this.storeInput.setOnFocusChangeListener(new StoreFocus(this));
        this.storeInput.setOnClickListener(new StoreClick(this));
        this.storeInput.addTextChangedListener(new StoreWatcher(this));
        this.storeDeleteIcon = this.findViewById(R.id.store_delete);
        this.storeDeleteIcon.setOnClickListener(new StoreDeleteClick(this));


        this.agentInput = this.findViewById(R.id.agent);
        String orderAgentText = this.prefs.prefs.getString("order_agent", "");
        this.agentInput.setText(orderAgentText);
        this.agentInput.setSelection(orderAgentText.length());
        this.agentInput.setOnFocusChangeListener(new AgentFocus(this));
        this.agentInput.setOnClickListener(new AgentClick(this));
        this.agentInput.addTextChangedListener(new AgentWatcher(this));
        this.agentDeleteIcon = this.findViewById(R.id.agent_delete);
        this.agentDeleteIcon.setOnClickListener(new AgentDeleteClick(this));


        this.listLayout = this.findViewById(R.id.layout_list);
        this.emptyListText = this.findViewById(R.id.list_empty);
        this.scrollView = this.findViewById(R.id.scroll);
        this.idCardLayout = this.findViewById(R.id.layout_idcard);
        this.nfcHintText = this.findViewById(R.id.nfc);

        this.tipText = this.findViewById(R.id.tip);
        this.tipText.setOnClickListener(new ReaderInputClick(this));

        this.typeText = this.findViewById(R.id.type);
        this.typeIcon = this.findViewById(R.id.icon_type);
        this.otherLayout = this.findViewById(R.id.layout_other);
        this.otherLayout.setOnClickListener(new AddTypeMenuClick(this));


        this.submitLayout = this.findViewById(R.id.layout_submit);
        this.submitLayout.setOnClickListener(new NfcScanClick(this));

        NfcReader nfcReader = NfcReader.getInstance();
        NfcReadListener listener = new NfcReadListener(this);
        // The reader singleton points at this screen and its listener; onDestroy clears both only
        // if they still point here.
        nfcReader.activity = this;
        nfcReader.listener = listener;
        NfcAdapter.getDefaultAdapter(this);
        nfcReader.init("YOUR_NFC_APP_ID", "YOUR_NFC_APP_SECRET", false);

        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Three outcomes: no adapter shows a disabled hint and the screen stays open; a disabled
        // adapter opens the system NFC settings and finishes this screen; an enabled one gets a
        // pending intent and processes any card passed in by the launching intent.
        if (this.nfcAdapter == null) {
            nfcHintText.setText(getString(R.string.nfc_unable));
            nfcHintText.setTextColor(ContextCompat.getColor(this, R.color.gray_aaa));
        } else if (!this.nfcAdapter.isEnabled()) {
            ToastUtil.show(this, this.getString(R.string.nfc_permission), Toast.LENGTH_SHORT);
            startActivity(new Intent("android.settings.NFC_SETTINGS"));
            this.finish();
        } else {
            // SINGLE_TOP routes tag intents to onNewIntent of this instance instead of a new one;
            // FLAG_MUTABLE lets the system add the tag extras to the intent.
            this.nfcPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, ReaderActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            // A card passed in through the launch intent is uploaded and listed at once; the map
            // is still empty here, so no duplicate check is needed.
            idCardInfo = (IDCardInfo) this.getIntent().getSerializableExtra("idCardInfo");
            byte[] bitmapBytes = this.getIntent().getByteArrayExtra("bitmap");
            Bitmap bitmap = null;
            if (bitmapBytes != null) {
                bitmap = AppUtils.bytesToBitmap(bitmapBytes);
            }
            if (idCardInfo != null && !TextUtils.isEmpty(idCardInfo.getIdcardno())) {
                this.uploadIdCard(idCardInfo, bitmap);
                this.addIdCardView(idCardInfo);
            }
        }
        // Registered after the finish branch too, so the unregister in onDestroy always has a
        // matching registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WORKER_MOBILE_BIND");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.bindReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.bindReceiver);
        this.dismissUploadDialog();
        // The reader singleton lets go of this screen, unless a newer one has taken it.
        if (NfcReader.getInstance().activity == this) {
            NfcReader.getInstance().activity = null;
            NfcReader.getInstance().listener = null;
        }
        // Every popup is dismissed and cleared so none outlives the window.
        if (this.jobSuggestPopup != null) {
            this.jobSuggestPopup.dismiss();
            this.jobSuggestPopup = null;
        }
        if (this.jobListPopup != null) {
            this.jobListPopup.dismiss();
            this.jobListPopup = null;
        }
        if (this.feeSuggestPopup != null) {
            this.feeSuggestPopup.dismiss();
            this.feeSuggestPopup = null;
        }
        if (this.channelSuggestPopup != null) {
            this.channelSuggestPopup.dismiss();
            this.channelSuggestPopup = null;
        }
        if (this.channelListPopup != null) {
            this.channelListPopup.dismiss();
            this.channelListPopup = null;
        }
        if (this.storeSuggestPopup != null) {
            this.storeSuggestPopup.dismiss();
            this.storeSuggestPopup = null;
        }
        if (this.storeListPopup != null) {
            this.storeListPopup.dismiss();
            this.storeListPopup = null;
        }
        if (this.agentSuggestPopup != null) {
            this.agentSuggestPopup.dismiss();
            this.agentSuggestPopup = null;
        }
        if (this.agentListPopup != null) {
            this.agentListPopup.dismiss();
            this.agentListPopup = null;
        }
        if (this.extraPopup != null) {
            this.extraPopup.dismiss();
            this.extraPopup = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK: with no cards listed, back works as usual; with any listed, a confirm
        // dialog opens and the key is consumed.
        if (keyCode != 4 || this.idCardMap.isEmpty()) {
            return super.onKeyDown(keyCode, event);
        }
        InputDialog dialog = new InputDialog(this, this.getString(R.string.confirm_finish));
        dialog.confirmListener = new FinishConfirm(this);
        dialog.show();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Stored so that the next onResume, which follows delivery of a new intent, reads this
            // tag through getIntent.
            this.setIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (this.nfcAdapter != null) {
                // Foreground dispatch is turned off as the activity leaves the foreground, and the
                // hint is reset even if that call fails.
                this.nfcAdapter.disableForegroundDispatch(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.nfcHintText.setText(this.getString(R.string.nfc_scan));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Set only when an enabled adapter was found. Each resume re-reads the current intent,
            // so the launch intent or the last tag intent is seen again; the map checks in the NFC
            // callbacks keep a card already listed from being added twice.
            if (this.nfcPendingIntent != null) {
                this.nfcAdapter.enableForegroundDispatch(this, this.nfcPendingIntent, null, null);
                this.handleNfcIntent(this.getIntent());
                this.nfcHintText.setText(this.getString(R.string.nfc_scan));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles replies for codes 11 and 12. A reply of error, a ret other than 1, unparsable JSON
     * or a number with no row changes nothing.
     */
    public static void onIdCardBound(ReaderActivity readerActivity, String response) {
        if (!response.equals("error")) {
            try {
                JSONObject data = new JSONObject(response);
                if (data.optInt("ret") == 1) {
                    // Upper-cased so it matches the row tags and map keys set by the add paths.
                    String idCardNo = data.optString("idcardno").toUpperCase();
                    String mobile = data.optString("mobile");
                    boolean isBlacklist = data.optBoolean("isBlacklist");
                    String blacklistTip = data.optString("blacklistTip");
                    for (int i = 0; i < readerActivity.idCardLayout.getChildCount(); i++) {
                        View itemView = readerActivity.idCardLayout.getChildAt(i);
                        if (TextUtils.equals(idCardNo, (String) itemView.getTag(R.id.view_tag))) {
                            TextView blackIcon = itemView.findViewById(R.id.black);
                            // Red when the server marks the number blacklisted, orange when only a
                            // tip is given; with neither, the icon keeps its layout visibility.
                            if (isBlacklist) {
                                blackIcon.setVisibility(View.VISIBLE);
                                blackIcon.setTextColor(ContextCompat.getColor(readerActivity, R.color.red));
                            } else if (!TextUtils.isEmpty(blacklistTip)) {
                                blackIcon.setVisibility(View.VISIBLE);
                                blackIcon.setTextColor(ContextCompat.getColor(readerActivity, R.color.orange));
                            }
                            TextView mobileText = itemView.findViewById(R.id.mobile);
                            // With no mobile, the bind prompt is shown in orange; a mobile is
                            // shown and also stored on the card entry, so submitOrder sends it.
                            if (TextUtils.isEmpty(mobile)) {
                                mobileText.setText(readerActivity.getText(R.string.bind_mobile));
                                mobileText.setTextColor(ContextCompat.getColor(readerActivity, R.color.orange));
                            } else {
                                mobileText.setText(mobile);
                                mobileText.setTextColor(ContextCompat.getColor(readerActivity, R.color.main));
                                IDCardInfo idCardInfo = readerActivity.idCardMap.get(idCardNo);
                                if (idCardInfo != null) {
                                    idCardInfo.setMobile(mobile);
                                }
                            }
                            // Set in both cases, so a number that already has a mobile can be
                            // bound again; the loop stops at the first matching row.
                            mobileText.setOnClickListener(new MobileBindClick(readerActivity, idCardNo, mobileText));
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void confirmDeleteIdCard(ReaderActivity readerActivity, View view, IDCardInfo idCardInfo) {
        // The {name} placeholder in the confirm text is replaced with the card holder's name; the
        // deletion itself is left to DeleteIdCardClick.
        String message = readerActivity.getString(R.string.confirm_del_idcard).replace("{name}", idCardInfo.getName());
        InputDialog inputDialog = new InputDialog(readerActivity, message);
        inputDialog.confirmListener = new DeleteIdCardClick(readerActivity, view, idCardInfo);
        inputDialog.show();
    }

    public static void dismissUploadDialogFor(ReaderActivity readerActivity) {
        readerActivity.dismissUploadDialog();
    }

    public static void showIdCardBlacklistDialog(ReaderActivity readerActivity, String idCardNo, String name) {
        new BlacklistInfoDialog(readerActivity, idCardNo, name).show();
    }


    /**
     * Reply for code 1 (empty job input). Any old popup is dropped first; an empty result clears
     * the pending flag, otherwise the new popup is stored and shown only if the flag is still set,
     * so a reply that comes after the flag was cleared is kept for later but not shown.
     */
    public static void onJobSuggest(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.jobSuggestPopup != null) {
                readerActivity.jobSuggestPopup.dismiss();
                readerActivity.jobSuggestPopup = null;
            }
            SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(response, SuggestDataRet.class);
            if (readerActivity.isListEmpty(result.getResult())) {
                readerActivity.jobPopupPending = false;
                return;
            }
            PopupWindow popup = readerActivity.buildSuggestPopup(result.getResult(), readerActivity.jobInput);
            readerActivity.jobSuggestPopup = popup;
            if (readerActivity.jobPopupPending) {
                popup.showAsDropDown(readerActivity.jobInput, 0, 0);
                readerActivity.jobPopupPending = false;
            }
        }
    }

    /**
     * Reply for code 5. Unlike the other suggest replies it has no pending flag: a non-empty
     * result is always shown.
     */
    public static void onFeeSuggest(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.feeSuggestPopup != null) {
                readerActivity.feeSuggestPopup.dismiss();
                readerActivity.feeSuggestPopup = null;
            }
            SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(response, SuggestDataRet.class);
            if (!readerActivity.isListEmpty(result.getResult())) {
                PopupWindow popup = readerActivity.buildSuggestPopup(result.getResult(), readerActivity.feeInput);
                readerActivity.feeSuggestPopup = popup;
                popup.showAsDropDown(readerActivity.feeInput, 0, 0);
            }
        }
    }

    /**
     * Reply for code 2, same flow as onJobSuggest but with the channel fields.
     */
    public static void onChannelSuggest(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.channelSuggestPopup != null) {
                readerActivity.channelSuggestPopup.dismiss();
                readerActivity.channelSuggestPopup = null;
            }
            SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(response, SuggestDataRet.class);
            if (readerActivity.isListEmpty(result.getResult())) {
                readerActivity.channelPopupPending = false;
                return;
            }
            PopupWindow popup = readerActivity.buildSuggestPopup(result.getResult(), readerActivity.channelInput);
            readerActivity.channelSuggestPopup = popup;
            if (readerActivity.channelPopupPending) {
                popup.showAsDropDown(readerActivity.channelInput, 0, 0);
                readerActivity.channelPopupPending = false;
            }
        }
    }

    /**
     * Reply for code 3, same flow as onJobSuggest but with the store fields.
     */
    public static void onStoreSuggest(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.storeSuggestPopup != null) {
                readerActivity.storeSuggestPopup.dismiss();
                readerActivity.storeSuggestPopup = null;
            }
            SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(response, SuggestDataRet.class);
            if (readerActivity.isListEmpty(result.getResult())) {
                readerActivity.storePopupPending = false;
                return;
            }
            PopupWindow popup = readerActivity.buildSuggestPopup(result.getResult(), readerActivity.storeInput);
            readerActivity.storeSuggestPopup = popup;
            if (readerActivity.storePopupPending) {
                popup.showAsDropDown(readerActivity.storeInput, 0, 0);
                readerActivity.storePopupPending = false;
            }
        }
    }

    /**
     * Reply for code 4, same flow as onJobSuggest but with the agent fields.
     */
    public static void onAgentSuggest(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.agentSuggestPopup != null) {
                readerActivity.agentSuggestPopup.dismiss();
                readerActivity.agentSuggestPopup = null;
            }
            SuggestDataRet result = (SuggestDataRet) StringUtils.fromJson(response, SuggestDataRet.class);
            if (readerActivity.isListEmpty(result.getResult())) {
                readerActivity.agentPopupPending = false;
                return;
            }
            PopupWindow popup = readerActivity.buildSuggestPopup(result.getResult(), readerActivity.agentInput);
            readerActivity.agentSuggestPopup = popup;
            if (readerActivity.agentPopupPending) {
                popup.showAsDropDown(readerActivity.agentInput, 0, 0);
                readerActivity.agentPopupPending = false;
            }
        }
    }

    /**
     * Reply for code 6 (typed keyword). The old list popup is replaced, and the new one is shown
     * only when it has items; an empty result leaves no list popup, so the next showJobSuggest
     * call searches again.
     */
    public static void onJobList(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.jobListPopup != null) {
                readerActivity.jobListPopup.dismiss();
                readerActivity.jobListPopup = null;
            }
            SuggestData result = (SuggestData) StringUtils.fromJson(response, SuggestData.class);
            if (result.getList().size() != 0) {
                PopupWindow popup = readerActivity.buildItemPopup(result.getList(), readerActivity.jobInput);
                readerActivity.jobListPopup = popup;
                popup.showAsDropDown(readerActivity.jobInput, 0, 0);
            }
        }
    }

    /**
     * Reply for code 7, same flow as onJobList for the channel input.
     */
    public static void onChannelList(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.channelListPopup != null) {
                readerActivity.channelListPopup.dismiss();
                readerActivity.channelListPopup = null;
            }
            SuggestData result = (SuggestData) StringUtils.fromJson(response, SuggestData.class);
            if (result.getList().size() != 0) {
                PopupWindow popup = readerActivity.buildItemPopup(result.getList(), readerActivity.channelInput);
                readerActivity.channelListPopup = popup;
                popup.showAsDropDown(readerActivity.channelInput, 0, 0);
            }
        }
    }

    /**
     * Reply for code 8, same flow as onJobList for the store input.
     */
    public static void onStoreList(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.storeListPopup != null) {
                readerActivity.storeListPopup.dismiss();
                readerActivity.storeListPopup = null;
            }
            SuggestData result = (SuggestData) StringUtils.fromJson(response, SuggestData.class);
            if (result.getList().size() != 0) {
                PopupWindow popup = readerActivity.buildItemPopup(result.getList(), readerActivity.storeInput);
                readerActivity.storeListPopup = popup;
                popup.showAsDropDown(readerActivity.storeInput, 0, 0);
            }
        }
    }

    /**
     * Reply for code 9, same flow as onJobList for the agent input.
     */
    public static void onAgentList(ReaderActivity readerActivity, String response) {
        if (!TextUtils.equals(response, "error")) {
            if (readerActivity.agentListPopup != null) {
                readerActivity.agentListPopup.dismiss();
                readerActivity.agentListPopup = null;
            }
            SuggestData result = (SuggestData) StringUtils.fromJson(response, SuggestData.class);
            if (result.getList().size() != 0) {
                PopupWindow popup = readerActivity.buildItemPopup(result.getList(), readerActivity.agentInput);
                readerActivity.agentListPopup = popup;
                popup.showAsDropDown(readerActivity.agentInput, 0, 0);
            }
        }
    }

    public static void saveManualIdCard(ReaderActivity readerActivity, String name, String idCardNo, String mobile) {
        // A card already listed is not sent or listed again, as on the NFC path.
        if (readerActivity.idCardMap.containsKey(idCardNo.toUpperCase())) {
            return;
        }
        // Sent with code 12, whose reply also goes to onIdCardBound. The number is posted as
        // typed, while the row and the map entry use the upper-cased form.
        HttpClient httpClient = HttpClient.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idcardno", idCardNo);
        params.put("mobile", mobile);
        httpClient.post(AppUtils.buildUrl("/worker/idcard_upload.php", ""), 12, readerActivity.handler, params);
        // 显示身份证信息
        IDCardInfo idCardInfo = new IDCardInfo();
        idCardInfo.setName(name);
        idCardInfo.setIdcardno(idCardNo.toUpperCase());
        idCardInfo.setMobile(mobile);
        // Source 4 gives the row the pencil icon.
        idCardInfo.setSrc(4);
        readerActivity.addIdCardView(idCardInfo);
    }

    /**
     * Chooses between the keyword list and the default suggestions by whether the store input has
     * text. With text, the suggest popup is hidden and the old list popup is shown again unless
     * searchAgain asks for a fresh search with code 8. Empty, the list popup is hidden and
     * defaults are requested with code 3 when none are built or reloadSuggest is set.
     */
    public static void showStoreSuggest(ReaderActivity readerActivity, boolean reloadSuggest, boolean searchAgain) {
        if (!TextUtils.isEmpty(readerActivity.storeInput.getText())) {
            if (readerActivity.storeSuggestPopup != null) {
                readerActivity.storeSuggestPopup.dismiss();
            }
            if (readerActivity.storeListPopup != null && !searchAgain) {
                readerActivity.storeListPopup.showAsDropDown(readerActivity.storeInput, 0, 0);
                return;
            }
            String keyword = readerActivity.storeInput.getText().toString();
            try {
                // The keyword is URL-encoded as UTF-8, so text such as a b goes out as a+b.
                HttpClient.getInstance().get(AppUtils.buildUrl("/store/suggest.php", "keyword=" + URLEncoder.encode(keyword, "UTF-8")), 8, readerActivity.handler);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (readerActivity.storeListPopup != null) {
                readerActivity.storeListPopup.dismiss();
            }
            if (readerActivity.storeSuggestPopup == null || reloadSuggest) {
                // Set before the request so that onStoreSuggest shows the popup when the reply
                // arrives.
                readerActivity.storePopupPending = true;
                HttpClient.getInstance().get(AppUtils.buildUrl("/store/suggest.php", ""), 3, readerActivity.handler);
                return;
            }
            ((ScrollView) readerActivity.storeSuggestPopup.getContentView().findViewById(R.id.scroll)).scrollTo(0, 0);
            readerActivity.storeSuggestPopup.showAsDropDown(readerActivity.storeInput, 0, 0);
        }
    }

    /**
     * Agent counterpart of showStoreSuggest, using code 9 for keywords and code 4 for defaults.
     */
    public static void showAgentSuggest(ReaderActivity readerActivity, boolean reloadSuggest, boolean searchAgain) {
        if (!TextUtils.isEmpty(readerActivity.agentInput.getText())) {
            if (readerActivity.agentSuggestPopup != null) {
                readerActivity.agentSuggestPopup.dismiss();
            }
            if (readerActivity.agentListPopup != null && !searchAgain) {
                readerActivity.agentListPopup.showAsDropDown(readerActivity.agentInput, 0, 0);
                return;
            }
            String keyword = readerActivity.agentInput.getText().toString();
            try {
                HttpClient.getInstance().get(AppUtils.buildUrl("/agent/suggest.php", "keyword=" + URLEncoder.encode(keyword, "UTF-8")), 9, readerActivity.handler);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (readerActivity.agentListPopup != null) {
                readerActivity.agentListPopup.dismiss();
            }
            if (readerActivity.agentSuggestPopup == null || reloadSuggest) {
                readerActivity.agentPopupPending = true;
                HttpClient.getInstance().get(AppUtils.buildUrl("/agent/suggest.php", ""), 4, readerActivity.handler);
                return;
            }
            ((ScrollView) readerActivity.agentSuggestPopup.getContentView().findViewById(R.id.scroll)).scrollTo(0, 0);
            readerActivity.agentSuggestPopup.showAsDropDown(readerActivity.agentInput, 0, 0);
        }
    }

    /**
     * Opens the picker on the current order date; Calendar.MONTH is zero-based, as
     * DatePickerDialog expects, so no adjustment is needed.
     */
    public static void showDatePicker(ReaderActivity readerActivity) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(readerActivity.date);
        new DatePickerDialog(readerActivity, R.style.DatepickerDialog, new DatePickListener(readerActivity), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Same flow as showStoreSuggest, with codes 6 and 1. The date parameter is the order date
     * chosen in the picker.
     */
    public static void showJobSuggest(ReaderActivity readerActivity, boolean reloadSuggest, boolean searchAgain) {
        if (!TextUtils.isEmpty(readerActivity.jobInput.getText())) {
            if (readerActivity.jobSuggestPopup != null) {
                readerActivity.jobSuggestPopup.dismiss();
            }
            if (readerActivity.jobListPopup != null && !searchAgain) {
                readerActivity.jobListPopup.showAsDropDown(readerActivity.jobInput, 0, 0);
                return;
            }
            String keyword = readerActivity.jobInput.getText().toString();
            String dateString = AppUtils.formatDate(readerActivity.date);
            try {
                HttpClient.getInstance().get(AppUtils.buildUrl("/job/suggest.php", "date=" + dateString + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")), 6, readerActivity.handler);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (readerActivity.jobListPopup != null) {
                readerActivity.jobListPopup.dismiss();
            }
            if (readerActivity.jobSuggestPopup == null || reloadSuggest) {
                readerActivity.jobPopupPending = true;
                // Default job suggestions are requested for the current order date, and a built
                // popup is reused until reloadSuggest is passed.
                HttpClient.getInstance().get(AppUtils.buildUrl("/job/suggest.php", "date=" + AppUtils.formatDate(readerActivity.date)), 1, readerActivity.handler);
                return;
            }
            ((ScrollView) readerActivity.jobSuggestPopup.getContentView().findViewById(R.id.scroll)).scrollTo(0, 0);
            readerActivity.jobSuggestPopup.showAsDropDown(readerActivity.jobInput, 0, 0);
        }
    }

    /**
     * Channel counterpart of showStoreSuggest, using code 7 for keywords and code 2 for defaults.
     */
    public static void showChannelSuggest(ReaderActivity readerActivity, boolean reloadSuggest, boolean searchAgain) {
        if (!TextUtils.isEmpty(readerActivity.channelInput.getText())) {
            if (readerActivity.channelSuggestPopup != null) {
                readerActivity.channelSuggestPopup.dismiss();
            }
            if (readerActivity.channelListPopup != null && !searchAgain) {
                readerActivity.channelListPopup.showAsDropDown(readerActivity.channelInput, 0, 0);
                return;
            }
            String keyword = readerActivity.channelInput.getText().toString();
            try {
                HttpClient.getInstance().get(AppUtils.buildUrl("/channel/suggest.php", "keyword=" + URLEncoder.encode(keyword, "UTF-8")), 7, readerActivity.handler);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if (readerActivity.channelListPopup != null) {
                readerActivity.channelListPopup.dismiss();
            }
            if (readerActivity.channelSuggestPopup == null || reloadSuggest) {
                readerActivity.channelPopupPending = true;
                HttpClient.getInstance().get(AppUtils.buildUrl("/channel/suggest.php", ""), 2, readerActivity.handler);
                return;
            }
            ((ScrollView) readerActivity.channelSuggestPopup.getContentView().findViewById(R.id.scroll)).scrollTo(0, 0);
            readerActivity.channelSuggestPopup.showAsDropDown(readerActivity.channelInput, 0, 0);
        }
    }

    /**
     * Puts the screen in NFC mode: the NFC hint replaces the tip text, and the type label and icon
     * switch to NFC.
     */
    public static void switchToNfcMode(ReaderActivity readerActivity) {
        readerActivity.scanMode = "nfc";
        readerActivity.typeText.setText(readerActivity.getString(R.string.nfc_add));
        readerActivity.typeIcon.setText(readerActivity.getString(R.string.ico_nfc_card));
        readerActivity.nfcHintText.setVisibility(View.VISIBLE);
        readerActivity.tipText.setVisibility(View.GONE);
        readerActivity.nfcHintText.setText(readerActivity.getString(R.string.nfc_scan));
    }

    /**
     * Posts the order with code 13, and submitOrderToServer handles the reply; force is sent as 1
     * when true and as an empty string otherwise.
     */
    public static void submitOrder(ReaderActivity readerActivity, boolean force) {
        HttpClient httpClient = HttpClient.getInstance();
        HashMap<String, String> params = new HashMap<>();
        StringUtils.putText(readerActivity.jobInput, params, "job");
        StringUtils.putText(readerActivity.feeInput, params, "feedesc");
        StringUtils.putText(readerActivity.channelInput, params, "channel");
        StringUtils.putText(readerActivity.storeInput, params, "store");
        StringUtils.putText(readerActivity.agentInput, params, "agent");
        params.put("date", AppUtils.formatDate(readerActivity.date));
        params.put("force", force ? "1" : "");
        // Each listed card becomes an object with number, name, mobile and src as a string; the
        // map is a HashMap, so the array order need not follow the order in which rows were added.
        JSONArray idCards = new JSONArray();
        try {
            for (Map.Entry<String, IDCardInfo> value : readerActivity.idCardMap.entrySet()) {
                IDCardInfo idCardInfo = value.getValue();
                JSONObject idCardJson = new JSONObject();
                idCardJson.put("idcardno", idCardInfo.getIdcardno());
                idCardJson.put("name", idCardInfo.getName());
                idCardJson.put("mobile", idCardInfo.getMobile());
                idCardJson.put("src", String.valueOf(idCardInfo.getSrc()));
                idCards.put(idCardJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Placed in finally, so the idcards field is always present, holding whatever objects
            // were built before a JSON error.
            params.put("idcards", idCards.toString());
        }
        httpClient.post(AppUtils.buildUrl("/order/add.php", ""), 13, readerActivity.handler, params);
        readerActivity.showUploadDialog(readerActivity.getString(R.string.adding));

        // Store and agent are saved now, before the reply, so onCreate restores them next time
        // even if the submit fails.
        AppPrefs prefs = readerActivity.prefs;
        String storeName = readerActivity.storeInput.getText().toString();
        prefs.editor.putString("order_store", storeName);
        prefs.editor.commit();
        AppPrefs prefs1 = readerActivity.prefs;
        String agentName = readerActivity.agentInput.getText().toString();
        prefs1.editor.putString("order_agent", agentName);
        prefs1.editor.commit();
        // The submit layout stays off until submitOrderToServer re-enables it, so no second order
        // can be posted while one is in flight.
        readerActivity.submitLayout.setEnabled(false);
        readerActivity.submitLayout.setClickable(false);
    }

    /**
     * Holds the activity only weakly, so pending HTTP replies do not keep a destroyed screen
     * alive. Messages that arrive after it has been collected or destroyed are dropped.
     */
    public static class ReaderHandler extends Handler {
        public final WeakReference<ReaderActivity> activityRef;

        public ReaderHandler(Looper looper, ReaderActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Codes 1 to 5 are default suggestions, 6 to 9 keyword lists, 11 and 12 card uploads, and
         * 13 the order submit; any other code is ignored. message.obj is cast to String, and the
         * handlers treat the text error as a failed reply.
         */
        @Override
        public void handleMessage(Message message) {
            ReaderActivity activity = this.activityRef.get();
            // Replies for a collected or destroyed activity are dropped before any view is
            // touched.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            switch (message.what) {
                case 1:
                    // The local above keeps the activity strongly reachable, so each get() in this
                    // switch returns that same object.
                    onJobSuggest(this.activityRef.get(), (String) message.obj);
                    break;
                case 2:
                    onChannelSuggest(this.activityRef.get(), (String) message.obj);
                    break;
                case 3:
                    onStoreSuggest(this.activityRef.get(), (String) message.obj);
                    break;
                case 4:
                    onAgentSuggest(this.activityRef.get(), (String) message.obj);
                    break;
                case 5:
                    onFeeSuggest(this.activityRef.get(), (String) message.obj);
                    break;
                case 6:
                    onJobList(this.activityRef.get(), (String) message.obj);
                    break;
                case 7:
                    onChannelList(this.activityRef.get(), (String) message.obj);
                    break;
                case 8:
                    onStoreList(this.activityRef.get(), (String) message.obj);
                    break;
                case 9:
                    onAgentList(this.activityRef.get(), (String) message.obj);
                    break;
                case 11:
                case 12:
                    onIdCardBound(this.activityRef.get(), (String) message.obj);
                    break;
                case 13:
                    submitOrderToServer(this.activityRef.get(), (String) message.obj);
                    break;
            }
        }

        /**
         * Re-enables submit and closes the progress dialog before anything else, so even an error
         * reply or a JSON failure leaves the screen usable.
         */
        private static void submitOrderToServer(ReaderActivity activity, String response) {
            activity.submitLayout.setEnabled(true);
            activity.submitLayout.setClickable(true);
            activity.dismissUploadDialog();
            if (response.equals("error")) {
                return;
            }
            try {
                JSONObject data = new JSONObject(response);
                if (data.optInt("ret") == 1) {
                    // The count is taken before the map is cleared below, so it reports the number
                    // of cards submitted.
                    ToastUtil.show(activity, activity.getString(R.string.submit_num_complete).replace("{num}", "" + activity.idCardMap.size()), Toast.LENGTH_SHORT);
                    Intent intent = new Intent();
                    // ORDER_ADD carries the server's date, or an empty string when it is absent,
                    // to local receivers.
                    intent.setAction("ORDER_ADD");
                    intent.putExtra("date", data.optString("date", ""));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    // The five inputs are cleared with watchTextChange off, so the clears count as
                    // writes by code, not as typing.
                    activity.watchTextChange = false;
                    activity.jobInput.setText("");
                    activity.feeInput.setText("");
                    activity.channelInput.setText("");
                    activity.storeInput.setText("");
                    activity.agentInput.setText("");
                    activity.watchTextChange = true;
                    activity.numText.setText("");
                    activity.idCardMap.clear();
                    activity.idCardLayout.removeAllViews();
                    activity.emptyListText.setVisibility(View.VISIBLE);
                    activity.listLayout.setVisibility(View.GONE);
                    // The screen closes after a successful order; the resets above run first.
                    activity.finish();
                } else {
                    String message = data.optString("message");
                    // A reason of has added opens a confirm dialog listing the names from message,
                    // and SubmitConfirm handles the answer; any other failure shows message as a
                    // toast.
                    if (TextUtils.equals(data.optString("reason"), "has added")) {
                        String confirmText = activity.getString(R.string.confirm_order_new_submit).replace("{names}", message);
                        InputDialog dialog1 = new InputDialog(activity, confirmText);
                        dialog1.confirmListener = new SubmitConfirm(activity);
                        dialog1.show();
                    } else {
                        ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
