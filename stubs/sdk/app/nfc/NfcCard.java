/*
 * Stand-in for the NFC ID-card reader SDK, which cannot be had here (no card reader, no vendor
 * decode service); see README. A tag intent carries the card's fields as extras (idNumber, name,
 * gender, nation, birthday, address, issuer, validFrom, validTo and photo, the card photo as
 * Base64 rows of RGB), and the reader hands them on as a read card.
 */
package app.nfc;

public class NfcCard {
    public String idNumber;
    public String name;
    public String gender;
    public String nation;
    public String birthday;
    public String address;
    public String issuer;
    public String validFrom;
    public String validTo;
}
