/*
 * Drives one animated sprite through an Animator built from the static gameData, which must be
 * assigned before any instance is constructed. dropAt, or placeWithOffset through it, picks the
 * animation slot, starts it at an anchor and applies a flag chosen by mode. The query, move and
 * draw methods then act on that slot, which stays -1 until dropAt has run. The setters silently
 * ignore out-of-range values and keep the old value.
 */
package unnamed;

public class PlayerController {
    
    public Animator animator;
    public int state, level, delay, finishMode, mode, targetFrame, slot;
    public boolean isLocked, autoDraw;
    
    public static GameState gameData;
    
    public PlayerController()
    {
        animator = new Animator( gameData );
        
        state = 0;
        level = 2;
        delay = 0;
        finishMode = 0;
        mode = 0;
        
        // -1 marks that no target frame and no slot have been chosen yet.
        targetFrame = -1;
        slot = -1;
        
        isLocked = false;
        autoDraw = false;
    }
    
    public final void load( int textureId, int levels )
    {
        animator.load( textureId, levels );
    }
    
    public final boolean isReady()
    {
        return (animator.isReady());
    }
    
    public final void clearSprites()
    {
        animator.clearSprites();
    }
    
    public final void release()
    {
        animator.release();
    }
    
    public final void placeWithOffset( int finishMode, int seq, int ax, int ay )
    {
        Vector2 anchor = new Vector2();
        anchor.x = ax;
        anchor.y = ay;
        dropAt( finishMode, seq, anchor );
    }
    
    public final void dropAt( int finishMode, int seq, Vector2 anchor )
    {
        this.finishMode = finishMode;
        slot = seq;
        animator.startAnimation( this.slot, 0, anchor.x, anchor.y );
        
        // Mode 1 applies flag value 2; every other mode, including the default 0, applies 1.
        if(mode == 1)
        {
            animator.applyFlags( this.slot, (byte)2 );
        }
        else
        {
            animator.applyFlags( this.slot, (byte)1 );
        }
    }
    
    /**
     * Returns null when either index is out of range. Otherwise returns the position of second,
     * shifted by how much the first's start-frame rectangle exceeds second's current-frame
     * rectangle.
     */
    public final Vector2 adjustedPoint( int first, int second )
    {
        Vector2 ret = null;
        
        if (!animator.isOutOfRange(first) && !animator.isOutOfRange(second)) {
            Rect rectA;
            Rect rectB;
            int firstFrame = animator.getStartFrame(first);
            int secondFrame = animator.getFrameIndex(second);
            Vector2 offset = animator.getOffset(second);
            rectA = animator.getFrameOffset(first, firstFrame);
            rectB = animator.getFrameOffset(second, secondFrame);
            // Example: widths 40 and 30 and heights 20 and 25 give diffs of 10 and -5, so x drops
            // by 10 (in mode 0 only) and y rises by 5.
            int rectDiffX = rectA.width - rectB.width;
            int rectDiffY = rectA.height - rectB.height;
            if (this.mode == 0) {
                offset.x -= rectDiffX;
            }
            offset.y -= rectDiffY;
            // The Vector2 that getOffset returned is changed in place and handed back as is.
            ret = offset;
        }
        
        return ret;
    }
    
    public final void moveTo( int px, int py )
    {
        Vector2 anchor = new Vector2();
        anchor.set(px, py);
        animator.setOffset(this.slot, anchor);
    }
    
    public final int currentFrame()
    {
        return animator.getFrameIndex(this.slot);
    }
    
    public final Vector2 currentPoint()
    {
        return animator.getOffset(this.slot);
    }
    
    public final boolean isSet()
    {
        return animator.isFinished(this.slot);
    }
    
    public final boolean isAtTarget()
    {
        // While targetFrame is still -1, this is true only if getFrameIndex reports -1 for the
        // slot.
        if( animator.getFrameIndex(this.slot) == this.targetFrame ) return true;
        else return false; 
    }
    
    public final void drawIfAuto()
    {
        if( this.autoDraw )
        {
            animator.render( this.slot );
        }
    }
    
    public final void setLevel( int level )
    {
        // Only 0, 1 and 2 are accepted; any other value leaves the level unchanged.
        if( level < 0 || level > 2 ) return;
        
        this.level = level;
    }
    
    public final void setDelay( int delay_ )
    {
        // Negative delays are ignored; zero is accepted.
        if( delay_ < 0 ) return;
        
        this.delay = delay_;
    }
    
    public final void setMode( int mode_ )
    {
        if( mode_ < 0 ) return;
        
        this.mode = mode_;
    }
    
    /**
     * dropAt also overwrites the finish mode.
     */
    public final void setFinishMode( int targetX_ )
    {
        if( targetX_ < 0 ) return;
        
        this.finishMode = targetX_;
    }
    
    /**
     * This sets animator.active, not the isLocked field.
     */
    public final void setActive( boolean state )
    {
        animator.active = state;
    }
    
    public final boolean isActive()
    {
        return animator.active;
    }
    
}
