/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package d.b.a.a.f;

/** An access token; d is when it expires (ms), -1 never. */
public class a_2 {
    public long d;
}
