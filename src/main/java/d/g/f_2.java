/*
 * Each static method passes its arguments unchanged and in order to a same-named method elsewhere
 * and returns its result: the three String overloads go to n, the Appendable one to k, and the
 * CharSequence one to q. The first two declare IOException, which they propagate.
 */
package d.g;

import java.io.IOException;

import d.c.a.a_2;

public final class f_2
    extends s
{
    public static String a(String string, String oldValue, String newValue, boolean ignoreCase,
                                     int pad, Object obj)
        throws IOException
    {
        return n.a(string, oldValue, newValue, ignoreCase, pad, obj);
    }

    public static <T> void a(Appendable appendable, T t, a_2<? super T, ? extends CharSequence> transform) throws IOException
    {
        k.a(appendable, t, transform);
    }

    public static boolean a(CharSequence text, CharSequence byValue, boolean pad, int flags, Object marker)
    {
        return q.a(text, byValue, pad, flags, marker);
    }

    public static boolean a(String string, String prefix, boolean pad, int padding, Object obj)
    {
        return n.a(string, prefix, pad, padding, obj);
    }

    public static boolean b(String string, String suffix, boolean pad, int padding, Object obj)
    {
        return n.b(string, suffix, pad, padding, obj);
    }
}
