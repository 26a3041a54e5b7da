package unnamed;

public final class Settings {
   public long delay;
   public boolean muted;
   public boolean soundOn;
   public boolean vibrateOn;
   public boolean debugMode;
   public boolean showHints;
   
   /**
    * Defaults: delay 10, sound, vibration and hints on, muted and debug off.
    */
   public Settings() { delay = 10L; muted = false; soundOn = true; vibrateOn = true; debugMode = false; showHints = true;}

   /**
    * Copies every field, so a new setting has to be added here as well.
    */
   public final void copyFrom(Settings other) {
      delay = other.delay;
      muted = other.muted;
      soundOn = other.soundOn;
      vibrateOn = other.vibrateOn;
      debugMode = other.debugMode;
      showHints = other.showHints;
   }
}
