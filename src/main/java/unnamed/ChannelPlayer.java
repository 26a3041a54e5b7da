package unnamed;

public final class ChannelPlayer extends PlayerController {

   public ChannelPlayer(GameState display) {
      gameData = display;
      this.reset();
   }

   /**
    * Resets this player's own fields and autoDraw. The animator's slot is restarted only when the
    * animator is ready; mode 1 also applies flag 2 to it.
    */
   public final void reset() {
      this.targetFrame = -1;
      this.isLocked = false;
      autoDraw = true;
      this.finishMode = 0;
      this.state = 0;
      this.slot = 0;
      if(this.animator.isReady()) {
         this.animator.startAnimationWithMode(this.slot, 0, 0, 0, (byte)1);
         if(this.mode == 1) {
            this.animator.applyFlags(this.slot, (byte)2);
         }
      }
   }

   public final boolean isFinished() {
      return this.animator.isFinished(this.slot);
   }

   /**
    * The order matters: the level and mode are set before dropAt positions the player.
    */
   public final void start(int mode, Vector2 anchor, int finishMode, int seq, int level) {
      this.setLevel(level);
      this.setMode(mode);
      this.dropAt(finishMode, seq, anchor);
   }

   /**
    * Does nothing while locked. Otherwise it adds amount to state, advances the animator's slot, and
    * shifts its vector by offset.
    */
   public final void update(int amount, long time, Vector2 offset) {
      if(!this.isLocked) {
         this.state += amount;
         this.animator.advanceTime(time, this.slot);
         Vector2 vector;
         (vector = this.animator.getOffset(this.slot)).add(offset);
         this.animator.setOffset(this.slot, vector);
      }
   }
}
