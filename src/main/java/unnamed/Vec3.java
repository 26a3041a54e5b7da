/*
 * Mutable three-component integer vector; add and subtract work component by component in place on
 * this instance, with ordinary int overflow wrap-around.
 */
package unnamed;

public final class Vec3
{
    public int x, y, z;
    
    public final void reset()
    {
        x = y = z = 0;
    }
    
    public Vec3()
    {
        reset();
    }
    
    public final void copyFrom( Vec3 right )
    {
        x = right.x;
        y = right.y;
        z = right.z;
    }
    
    public final void add( Vec3 right )
    {
        x += right.x;
        y += right.y;
        z += right.z;
    }
    
    public final void subtract( Vec3 right )
    {
        x -= right.x;
        y -= right.y;
        z -= right.z;
    }
}
