/*
 * Wraps a four-channel SoundChannels: loadTracks configures tracks 0 to 3 from resources, and play
 * starts one track after stopping the others and records it in currentSound, which GameCanvas
 * reads to restart music.
 */
package unnamed;

import Default.CricketMidlet;

public final class SoundManager {
  public SoundChannels soundChannels;
  
  /**
   * -1 until the first play.
   */
  public static byte currentSound = -1;
  
  /**
   * Set by LoadingScene's sound question.
   */
  public static boolean soundEnabled = false;
  
  public SoundManager() {
    this.soundChannels = new SoundChannels(CricketMidlet.instance, 4);
  }
  
  public final synchronized void loadTracks() {
    loadTrack((byte)0);
    loadTrack((byte)1);
    loadTrack((byte)2);
    loadTrack((byte)3);
  }
  
  private synchronized void loadTrack(byte num) {
    switch (num) {
    case 0:
      this.soundChannels.configure(num, 34816, -1, 0);
      break;
    case 1:
      this.soundChannels.configure(num, 36864, 1, 0);
      break;
    case 2:
      this.soundChannels.configure(num, 37888, 1, 0);
      break;
    case 3:
      this.soundChannels.configure(num, 35840, 1, 0);
      break;
    }
    // Runs after every track, including for numbers outside 0 to 3.
    ResourceLoader.release();
  }
  
  public final synchronized void play(byte type) {
    // Nothing changes while channel 0 is busy, and currentSound keeps its old value.
    if (this.soundChannels.isBusy(0))
      return; 
    switch (type) {
    case 0:
      stop();
      this.soundChannels.play(type);
      break;
    case 1:
      stop();
      this.soundChannels.play(type);
      break;
    case 2:
      stop();
      this.soundChannels.play(type);
      break;
    case 3:
      stop();
      this.soundChannels.play(type);
      break;
    }
    // A type outside 0 to 3 plays nothing but is still recorded.
    currentSound = type;
  }
  
  public final void stop() {
    this.soundChannels.stop();
  }
}
