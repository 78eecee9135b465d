/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package d.b.a.a.f;

import java.io.File;

/** ID card request: a detect direction, b side, c image, d JPEG quality. */
public class b_2 {
    public boolean a;
    public String b;
    public File c;
    public int d;
}
