package unnamed;

/**
 * The playback state of one sequence: its clock, start, current and previous frame, draw offset
 * and mode.
 */
public final class SequenceState {
   public long time;
   public int startFrame;
   public int frame;
   public int prevFrame;
   public int offsetX;
   public int offsetY;
   public byte mode;

   /**
    * A new state is built through reset, so its mode already starts at 1.
    */
   public SequenceState() {
      this.reset();
   }

   /**
    * All fields return to zero except mode, which restarts at 1.
    */
   public final void reset() {
      this.time = 0L;
      this.startFrame = 0;
      this.frame = 0;
      this.prevFrame = 0;
      this.offsetX = 0;
      this.offsetY = 0;
      this.mode = 1;
   }
}
