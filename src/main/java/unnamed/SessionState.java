package unnamed;

public final class SessionState {
   public long time;
   public int index;
   public int total;
   public int step;
   public int delay;
   public int flags;
   public byte jump;

   public SessionState() {
      this.reset();
   }

   /**
    * All fields return to zero except jump, which restarts at 1.
    */
   public final void reset() {
      this.time = 0L;
      this.index = 0;
      this.total = 0;
      this.step = 0;
      this.delay = 0;
      this.flags = 0;
      this.jump = 1;
   }
}
