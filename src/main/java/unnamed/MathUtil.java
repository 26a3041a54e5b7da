/*
 * Integer absolute value and square root truncated toward zero.
 */
package unnamed;

public final class MathUtil
{
    public static int abs( int n ) { return n > 0 ? n : -n; }

    public static int isqrt(long x)
    {
        return (int)Math.sqrt(x);
    }
}
