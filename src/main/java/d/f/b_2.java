/*
 * Both static methods pass all their arguments, in order, to the matching g_2.a overload and
 * return its result; the String-returning one also declares IOException.
 */
package d.f;

import java.io.IOException;

public final class b_2
    extends g_2
{
    public static <T, R> a_2<R> a(a_2<? extends T> sequence, d.c.a.a_2<? super T, ? extends R> transform)
    {
        return g_2.a(sequence, transform);
    }

    public static String a(a_2 sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, d.c.a.a_2 transform, int flags, Object marker)
        throws IOException
    {
        return g_2.a(sequence, separator, prefix, postfix, limit, truncated, transform, flags, marker);
    }
}
