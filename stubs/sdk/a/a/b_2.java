/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package a.a;

import android.content.Context;
import android.os.Build;

public class b_2 {

    /** The device description sent with a token request. */
    public static String J(Context context) {
        return Build.MANUFACTURER + ";" + Build.MODEL + ";" + context.getPackageName();
    }
}
