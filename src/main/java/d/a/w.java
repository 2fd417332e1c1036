/*
 * Forwards the pair array to z.a and returns the resulting map.
 */
package d.a;

import java.util.Map;

import d.d_2;

public final class w
    extends A
{
    public static <K, V> Map<K, V> a(d_2<? extends K, ? extends V>... pairs)
    {
        return z.a(pairs);
    }
}
