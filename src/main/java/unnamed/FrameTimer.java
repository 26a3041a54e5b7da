/*
 * Measures wall-clock time between successive tick() calls. Each tick stores the latest gap in
 * milliseconds and the same gap scaled to fixed-point seconds, and adds that to a running
 * fixed-point total that reset() sets back to zero. A frame counter is cleared whenever more than
 * windowMs has passed since its window began.
 */
package unnamed;

public final class FrameTimer
{
    private long lastTime, windowStart;
    private int frameCount, windowMs, unitMs = 1000;
    
    public int deltaMs;
    public int deltaSec;
    public int totalSec;

    public FrameTimer()
    {
        setWindow( 1 );
        reset();
    }
    
    public final void reset()
    {
        frameCount = 0;
        windowStart = lastTime = System.currentTimeMillis();
        totalSec = 0;
    }
    
    private void setWindow( int windowSec )
    {
        // With unitMs 1000 and the constructor's argument 1, the window is 1000 ms.
        windowMs = unitMs*windowSec;
    }
    
    public final void tick()
    {
        long now = System.currentTimeMillis();
        
        frameCount++;

        if ((now - windowStart) > windowMs )
        {
            frameCount = 0;
            windowStart = now;
        }
       
        // The first tick after construction or reset() measures from the time reset() stored in
        // lastTime.
        deltaMs = (int)(now - lastTime);
        // elapsed time in fixed-point seconds
        deltaSec = deltaMs * FixedMath.parse( "0.001" );
        lastTime = now;
        totalSec += deltaSec;
    }
}
