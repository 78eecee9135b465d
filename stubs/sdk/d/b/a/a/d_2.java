/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package d.b.a.a;

import android.content.Context;

import d.b.a.a.f.a_2;

/** The OCR client: its token and how it is authorised (1 licence file, 2 key pair). */
public class d_2 {

    public static d_2 instance;

    public a_2 a_5;
    public int b = 1;
    public String c;
    public String d_4;
    public Context f;

    public static synchronized d_2 b(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        instance.f = context.getApplicationContext();
        return instance;
    }

    /** Licence-file authorisation: a token that never expires. */
    public void d(e_2 listener, Context context) {
        f = context.getApplicationContext();
        a_2 token = new a_2();
        token.d = -1L;
        synchronized (this) {
            a_5 = token;
        }
        listener.b(token);
    }

    public synchronized void e(a_2 token) {
        a_5 = token;
    }

    public void c(Context context) {
        f = context.getApplicationContext();
    }

    public synchronized a_2 a() {
        return a_5;
    }
}
