package unnamed;

public final class ChannelPlayer extends PlayerController {

   public ChannelPlayer(GameState display) {
      gameData = display;
      this.reset();
   }

   /**
    * Resets this player's own fields and autoRelease. The board channel is reconfigured only when
    * the board is active; mode 1 also puts the slot into state 2.
    */
   public final void reset() {
      this.targetValue = -1;
      this.isLocked = false;
      autoRelease = true;
      this.posX = 0;
      this.state = 0;
      this.slot = 0;
      if(this.board.isReady()) {
         this.board.startAnimationWithMode(this.slot, 0, 0, 0, (byte)1);
         if(this.mode == 1) {
            this.board.applyFlags(this.slot, (byte)2);
         }
      }
   }

   public final boolean isFinished() {
      return this.board.isFinished(this.slot);
   }

   /**
    * The order matters: the level and mode are set before dropAt positions the player.
    */
   public final void start(int type, Vector2 vector, int x, int y, int level) {
      this.setLevel(level);
      this.setMode(type);
      this.dropAt(x, y, vector);
   }

   /**
    * Does nothing while locked. Otherwise it adds amount to state, advances the board channel, and
    * shifts its vector by offset.
    */
   public final void update(int amount, long time, Vector2 offset) {
      if(!this.isLocked) {
         this.state += amount;
         this.board.advanceTime(time, this.slot);
         Vector2 vector;
         (vector = this.board.getOffset(this.slot)).add(offset);
         this.board.setOffset(this.slot, vector);
      }
   }
}
