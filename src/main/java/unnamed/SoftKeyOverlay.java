/*
 * Draws an on-screen key panel from one atlas image: the panel background, a highlight for the
 * pressed key when highlighted is set, and label images chosen by the left and right label
 * strings. All drawing state is static and shared; the constructor loads the atlas, so an instance
 * must exist before drawOverlay, which reads the atlas size. Each sub-image is drawn by clipping
 * to its screen rectangle and drawing the whole atlas shifted so the wanted region lands there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoftKeyOverlay {
   public static int bgX=0;
   public static int bgY=272;
   /**
    * Starts at -100, which matches none of the key codes drawOverlay checks, so no highlight shows
    * until a real code is stored.
    */
   public static int pressedKey=-100;
   public static int rightX=240;
   public static Image atlas;
   public static String leftLabel="";
   public static String rightLabel="";
   /**
    * Rows are {x, y, width, height}; rows 0 to 4 match the screen positions and sizes drawOverlay
    * uses for highlights 0 to 4, and rows 5 and 6 share the positions of highlights 5 and 6 but
    * not their 15 by 15 size.
    */
   public int[][] buttonRects = new int[][] {{73, 349, 97, 44}, {61, 310, 55, 26}, {127, 309, 54, 27}, {9, 340, 63, 38}, {170, 337, 64, 39}, {6, 280, 66, 24}, {161, 280, 66, 24}};
   // Source rectangles {x, y, width, height} inside the atlas image
   public static int[][] regions;
   public static boolean highlighted;

   public  static void setLeftLabel(String label) {
      leftLabel=label;
   }

   public  static void setRightLabel(String label) {
      rightLabel=label;
   }

   /**
    * x and y are not used; the constructor only clears highlighted and reloads the shared atlas.
    */
   public SoftKeyOverlay(int x, int y) {
      highlighted = false;
      loadAtlas();
   }

   private  static void loadAtlas() {
      atlas = ResourceLoader.loadImage(1026);
   }

   public  static void drawOverlay(Graphics graphics) {
      graphics.setClip(bgX, bgY, atlas.getWidth(), atlas.getHeight());
      graphics.drawImage(atlas, bgX, bgY, 20);
      if(highlighted) {
         if(pressedKey == 8) {
            graphics.setClip(73, 349, regions[0][2], regions[0][3]);
            // Example: region 0 starts at atlas (240, 0), so drawing the atlas at (73 - 240, 349 -
            // 0) puts that region at (73, 349), and the 97 by 44 clip hides the rest.
            graphics.drawImage(atlas, 73 - regions[0][0], 349 - regions[0][1], 20);
         } else if(pressedKey == 1) {
            graphics.setClip(61, 310, regions[1][2], regions[1][3]);
            graphics.drawImage(atlas, 61 - regions[1][0], 310 - regions[1][1], 20);
         } else if(pressedKey == 6) {
            graphics.setClip(127, 309, regions[2][2], regions[2][3]);
            graphics.drawImage(atlas, 127 - regions[2][0], 309 - regions[2][1], 20);
         } else if(pressedKey == 2) {
            graphics.setClip(9, 340, regions[3][2], regions[3][3]);
            graphics.drawImage(atlas, 9 - regions[3][0], 340 - regions[3][1], 20);
         } else if(pressedKey == 5) {
            graphics.setClip(170, 337, regions[4][2], regions[4][3]);
            graphics.drawImage(atlas, 170 - regions[4][0], 337 - regions[4][1], 20);
         } else if(pressedKey == 27) {
            graphics.setClip(6, 280, regions[5][2], regions[5][3]);
            graphics.drawImage(atlas, 6 - regions[5][0], 280 - regions[5][1], 20);
         } else if(pressedKey == 29) {
            graphics.setClip(161, 280, regions[6][2], regions[6][3]);
            graphics.drawImage(atlas, 161 - regions[6][0], 280 - regions[6][1], 20);
         }
      }

      // Labels are drawn after the highlight, so they sit on top of it.
      drawLabels(graphics);
   }

   private  static void drawLabels(Graphics graphics) {
      // Labels are matched by exact, case-sensitive text; any other string, including the empty
      // default, draws nothing on that side, and a null label throws.
      if(leftLabel.equals("Yes")) {
         graphics.setClip(18, 281, regions[11][2], regions[11][3]);
         graphics.drawImage(atlas, 18 - regions[11][0], 281 - regions[11][1], 20);
      } else if(leftLabel.equals("Select")) {
         graphics.setClip(7, 281, regions[13][2], regions[13][3]);
         graphics.drawImage(atlas, 7 - regions[13][0], 281 - regions[13][1], 20);
      } else if(leftLabel.equals("Next")) {
         graphics.setClip(14, 281, regions[10][2], regions[10][3]);
         graphics.drawImage(atlas, 14 - regions[10][0], 281 - regions[10][1], 20);
      } else if(leftLabel.equals("Mainmenu")) {
         graphics.setClip(12, 281, regions[8][2], regions[8][3]);
         graphics.drawImage(atlas, 12 - regions[8][0], 281 - regions[8][1], 20);
      }

      if(rightLabel.equals("No")) {
         graphics.setClip(192, 281, regions[7][2], regions[7][3]);
         graphics.drawImage(atlas, 192 - regions[7][0], 281 - regions[7][1], 20);
      } else if(rightLabel.equals("Back")) {
         graphics.setClip(184, 281, regions[14][2], regions[14][3]);
         graphics.drawImage(atlas, 184 - regions[14][0], 281 - regions[14][1], 20);
      } else if(rightLabel.equals("Skip")) {
         graphics.setClip(187, 281, regions[9][2], regions[9][3]);
         graphics.drawImage(atlas, 187 - regions[9][0], 281 - regions[9][1], 20);
      }

   }

   static {
      // Built in a static initializer so it runs after rightX is set; entries 0, 1, 3 and 4
      // start at x rightX (240). Entries 0 to 6 are button highlights and 7 to 14 are label images.
      regions = new int[][]{{rightX, 0, 97, 44}, {rightX, 44, 55, 26}, {295, 44, 54, 27}, {rightX, 71, 63, 38}, {rightX, 109, 64, 39}, {192, 128, 15, 15}, {207, 128, 15, 15}, {97, 139, 24, 11}, {0, 128, 44, 11}, {44, 128, 35, 11}, {79, 128, 40, 11}, {119, 128, 33, 11}, {152, 128, 40, 11}, {0, 139, 56, 11}, {56, 139, 41, 11}};
   }
}
