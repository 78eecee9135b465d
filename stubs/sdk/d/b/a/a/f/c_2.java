/*
 * Stand-in for the Baidu OCR SDK (its public and obfuscated classes that ReaderActivity calls),
 * which cannot be had here; see README. It gives a never-expiring token and reads an ID card's
 * fields from the code strip that the image carries (see d.b.a.a.a_2) in place of recognising
 * its text.
 */
package d.b.a.a.f;

/** ID card result: i side; d_4 number, f name, c address, h ethnic group, g gender, e birthday. */
public class c_2 {

    public static class Word {
        public String a;
    }

    public String i;
    public Word d_4;
    public Word f;
    public Word c;
    public Word h;
    public Word g;
    public Word e;
}
