/*
 * Mutable integer rectangle given by its top-left corner and its size, with a four-field setter
 * and a copy from another Rect; a new Rect starts with every field at zero.
 */
package unnamed;

public final class Rect
{
    public int left;
    public int top;
    public int width;
    public int height;
    
    public Rect()
    {
        left = 0;
        top = 0;
        width = 0;
        height = 0;
        
        reset();
    }
    
    public final void reset()
    {
        set(0, 0, 0, 0);
    }
    
    public final void copyFrom( Rect right )
    {
        left = right.left;
        top = right.top;
        width = right.width;
        height = right.height;
    }
    
    public final void set( int left_, int top_, int width_, int height_ )
    {
        left = left_;
        top = top_;
        width = width_;
        height = height_;
    }
};
