/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and answers every
 * recognition with an error: no OCR service runs here.
 */
package d.b.a.a.g;

/** Reads an ID card answer of one side. */
public class j {

    public final String side;

    public j(String side) {
        this.side = side;
    }
}
