/*
 * Keeps the MIDlet and its Display in static fields and creates one screen lazily. Platform
 * lifecycle calls are passed to that screen as codes: 1 on pause, 2 on resume, 3 on destroy.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.BaseCanvas;

public class CricketMidlet extends MIDlet {
   public static CricketMidlet instance = null;
   public static BaseCanvas screen;
   public static Display display;
   
   public CricketMidlet() {
      super();
      instance = this;
      display = Display.getDisplay(this);
   }
   
   public static CricketMidlet getInstance() {
      return instance;
   }
   
   public void startApp() {
      // Only the first start builds the canvas; later starts reuse it.
      if (screen == null) {
          screen = new GameCanvas(this);
          display.setCurrent(screen);
      } else {
          screen.showNotify();
          screen.handleLifecycle(2);
      }
   }
   
   public void pauseApp() {
      screen.hideNotify();
      screen.handleLifecycle(1);
   }
   
   public void destroyApp(boolean unconditional) {
      screen.handleLifecycle(3);
   }
}
