/*
 * Stand-in for the NFC ID-card reader SDK, which cannot be had here (no card reader, no vendor
 * decode service); see README. A tag intent carries the card's fields as extras (idNumber, name,
 * gender, nation, birthday, address, issuer, validFrom, validTo and photo, the card photo as
 * Base64 rows of RGB), and the reader hands them on as a read card.
 */
package app.nfc;

import android.app.Activity;
import android.content.Intent;

import app.client.core.activity.order.NfcReadListener;

public class NfcReader {

    public static final NfcReader INSTANCE = new NfcReader();

    public Activity activity;
    public NfcReadListener listener;
    public String appId;

    public static NfcReader getInstance() {
        return INSTANCE;
    }

    public void init(String appId, String appSecret, boolean debug) {
        this.appId = appId;
    }

    /** Reads the card of a tag intent: its fields, then its photo. */
    public void readIntent(Intent intent, NfcReadCallback callback) {
        if (intent.getStringExtra("idNumber") == null) {
            callback.onError("读卡失败");
            return;
        }
        NfcCard card = new NfcCard();
        card.idNumber = intent.getStringExtra("idNumber");
        card.name = intent.getStringExtra("name");
        card.gender = intent.getStringExtra("gender");
        card.nation = intent.getStringExtra("nation");
        card.birthday = intent.getStringExtra("birthday");
        card.address = intent.getStringExtra("address");
        card.issuer = intent.getStringExtra("issuer");
        card.validFrom = intent.getStringExtra("validFrom");
        card.validTo = intent.getStringExtra("validTo");
        callback.onStatus("读卡成功");
        callback.onCardRead(card);
        String photo = intent.getStringExtra("photo");
        callback.onRawData(photo == null ? "" : photo);
    }
}
