/*
 * Passes the iterable to q.a unchanged and returns its result.
 */
package d.a;

public final class g_2
    extends q
{
    public static <T> T a(Iterable<? extends T> collection)
    {
        return q.a(collection);
    }
}
