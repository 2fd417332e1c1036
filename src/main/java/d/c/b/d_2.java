package d.c.b;

import java.util.Arrays;

import d.b_2;

/**
 * Static null and equality checks. It cannot be instantiated.
 */
public class d_2
{
    private d_2()
    {
    }

    public static void a()
    {
        // Always throws. Frames from this class are trimmed from the trace first.
        throw a(new b_2());
    }

    /**
     * Throws an IllegalArgumentException naming the calling method and the parameter if
     * {@code parameter} is null.
     */
    public static void b(Object parameter, String parameterName)
    {
        if (parameter == null)
        {
            a(parameterName);
        }
    }

    public static void a(Object parameter, String message)
    {
        if (parameter == null)
        {
            // The message becomes "<message> must not be null".
            throw a(new IllegalStateException(message + " must not be null"));
        }
    }

    /**
     * Index 3 holds only when this method is called directly from b(Object, String). Any other
     * caller shifts the frame it reports.
     */
    private static void a(String parameterName)
    {
        // Frame 3 is the method whose parameter was null:
        //
        // 0 - getStackTrace()
        // 1 - a(String)
        // 2 - b(Object, String)
        // 3 - the method with the parameter that violated the precondition
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        String methodClass = element.getClassName();
        String method = element.getMethodName();
        IllegalArgumentException error = new IllegalArgumentException(
            "Parameter specified as non-null is null: method " + methodClass + "." + method + ", parameter " + parameterName
        );
        throw a(error);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null and a non-null are not.
     */
    public static boolean a(Object obj1, Object obj2)
    {
        if (obj1 == null)
        {
            return obj2 == null;
        }
        else
        {
            return obj1.equals(obj2);
        }
    }

    /**
     * Removes the frames up to and including the last one of this class from the stack trace.
     */
    private static <T extends Throwable> T a(T t)
    {
        return a(t, d_2.class.getName());
    }

    static <T extends Throwable> T a(T t, String className)
    {
        StackTraceElement[] elements = t.getStackTrace();
        int length = elements.length;
        int index = -1;

        // Search for the last index of the given class in the stacktrace.
        for (int i = 0; i < length; i++)
        {
            if (className.equals(elements[i].getClassName()))
            {
                index = i;
            }
        }

        // Keep only the frames after that index.
        StackTraceElement[] trimmed = Arrays.copyOfRange(elements, index + 1, length);
        t.setStackTrace(trimmed);

        return t;
    }
}
