/*
 * Stand-in for the NFC ID-card reader SDK, which cannot be had here (no card reader, no vendor
 * decode service); see README. A tag intent carries the card's fields as extras (idNumber, name,
 * gender, nation, birthday, address, issuer, validFrom, validTo and photo, the card photo as
 * Base64 rows of RGB), and the reader hands them on as a read card.
 */
package app.nfc;

public interface NfcReadCallback {
    void onCardRead(NfcCard card);

    void onStatus(String status);

    void onError(String message);

    void onRawData(String rawData);
}
