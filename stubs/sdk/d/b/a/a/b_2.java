/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package d.b.a.a;

/** Runs a request once a key-pair token has come. */
public class b_2 {

    public final d_2 client;
    public final a_2 a;

    public b_2(d_2 client, a_2 task) {
        this.client = client;
        this.a = task;
    }

    public void b(d.b.a.a.f.a_2 token) {
        client.e(token);
        a.b(token);
    }
}
