package unnamed;

/**
 * Wraps an Animator for one sprite slot. mode picks the flags and how offsets are adjusted.
 */
public class PlayerController {
    
    public Animator board;
    public int state, difficulty, delay, posX, mode, targetValue, slot;
    public boolean isLocked, autoRelease;
    
    /**
     * Must be set before any instance is built, since the constructor hands it to the Animator.
     */
    public static GameState gameData;
    
    public PlayerController()
    {
        board = new Animator( gameData );
        
        state = 0;
        difficulty = 2;
        delay = 0;
        posX = 0;
        mode = 0;
        
        targetValue = -1;
        slot = -1;
        
        isLocked = false;
        autoRelease = false;
    }
    
    public final void place( int textureId, int levels )
    {
        board.load( textureId, levels );
    }
    
    public final boolean isReady()
    {
        return (board.isReady());
    }
    
    public final void tick()
    {
        board.clearSprites();
    }
    
    public final void finish()
    {
        board.release();
    }
    
    public final void placeWithOffset( int idx, int layer, int ax, int ay )
    {
        Vector2 anchor = new Vector2();
        anchor.x = ax;
        anchor.y = ay;
        dropAt( idx, layer, anchor );
    }
    
    /**
     * Starts the slot animation at the anchor. mode 1 applies flag 2; every other mode applies
     * flag 1.
     */
    public final void dropAt( int idx, int layer, Vector2 anchor )
    {
        posX = idx;
        slot = layer;
        board.startAnimation( this.slot, 0, anchor.x, anchor.y );
        
        if(mode == 1)
        {
            board.applyFlags( this.slot, (byte)2 );
        }
        else
        {
            board.applyFlags( this.slot, (byte)1 );
        }
    }
    
    /**
     * Returns second's offset, shifted by the frame-size difference from first; x is shifted only
     * in mode 0. Returns null if either index is out of range. For example, widths 40 and 30
     * subtract 10 from x.
     */
    public final Vector2 adjustedPoint( int first, int second )
    {
        Vector2 ret = null;
        
        if (!board.isOutOfRange(first) && !board.isOutOfRange(second)) {
            Rect rectA;
            Rect rectB;
            int reelInner = 0;
            int reelOuter = 0;
            Rect frameOffset = null;
            Object imageSet = null;
            int reelACode = board.getStartFrame(first);
            int reelBCode = board.getFrameIndex(second);
            // The adjusted vector is the one the board returned, so it may be shared board state.
            Vector2 offset = board.getOffset(second);
            rectA = board.getFrameOffset(first, reelACode);
            rectB = board.getFrameOffset(second, reelBCode);
            int rectDiffX = rectA.width - rectB.width;
            int rectDiffY = rectA.height - rectB.height;
            if (this.mode == 0) {
                offset.x -= rectDiffX;
            }
            offset.y -= rectDiffY;
            ret = offset;
        }
        
        return ret;
    }
    
    public final void moveBy( int px, int py )
    {
        Vector2 anchor = new Vector2();
        anchor.set(px, py);
        board.setOffset(this.slot, anchor);
    }
    
    public final int currentValue()
    {
        return board.getFrameIndex(this.slot);
    }
    
    public final Vector2 currentPoint()
    {
        return board.getOffset(this.slot);
    }
    
    public final boolean isSet()
    {
        return board.isFinished(this.slot);
    }
    
    public final boolean isAtTarget()
    {
        if( board.getFrameIndex(this.slot) == this.targetValue ) return true;
        else return false; 
    }
    
    public final void clearIfAuto()
    {
        if( this.autoRelease )
        {
            board.render( this.slot );
        }
    }
    
    /**
     * Only levels 0 to 2 are accepted; others are ignored.
     */
    public final void setLevel( int level )
    {
        if( level < 0 || level > 2 ) return;
        
        this.difficulty = level;
    }
    
    public final void setDelay( int delay_ )
    {
        if( delay_ < 0 ) return;
        
        this.delay = delay_;
    }
    
    /**
     * Negative values are ignored, so the old value stays.
     */
    public final void setMode( int mode_ )
    {
        if( mode_ < 0 ) return;
        
        this.mode = mode_;
    }
    
    /**
     * Despite the name, this sets posX, which dropAt also overwrites.
     */
    public final void setTargetX( int targetX_ )
    {
        if( targetX_ < 0 ) return;
        
        this.posX = targetX_;
    }
    
    /**
     * This sets board.active, not the isLocked field.
     */
    public final void setLocked( boolean state )
    {
        board.active = state;
    }
    
    public final boolean isLocked()
    {
        return board.active;
    }
    
}
