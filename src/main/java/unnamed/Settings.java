/*
 * Holds one delay and five lifecycle flags for an entity. copyFrom overwrites every field from
 * another instance.
 */
package unnamed;

public final class Settings {
   public long delay;
   public boolean repeating;
   public boolean notifyOnSwitch;
   public boolean restartOnResume;
   public boolean disposeOnLeave;
   public boolean resetOnShow;
   
   /**
    * Defaults: delay 10; notifyOnSwitch, restartOnResume and resetOnShow on; repeating and
    * disposeOnLeave off.
    */
   public Settings() { delay = 10L; repeating = false; notifyOnSwitch = true; restartOnResume = true; disposeOnLeave = false; resetOnShow = true;}

   /**
    * Every field is a primitive, so this is a full copy, and later changes to either object do not
    * affect the other.
    */
   public final void copyFrom(Settings other) {
      delay = other.delay;
      repeating = other.repeating;
      notifyOnSwitch = other.notifyOnSwitch;
      restartOnResume = other.restartOnResume;
      disposeOnLeave = other.disposeOnLeave;
      resetOnShow = other.resetOnShow;
   }
}
