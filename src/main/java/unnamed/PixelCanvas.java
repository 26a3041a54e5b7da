/*
 * Keeps an off-screen ARGB buffer of width times height ints, stored row by row so pixel (x, y)
 * sits at y*width + x, plus a clip rectangle that every drawing call except fill respects.
 * Rectangles and lines are written straight into the buffer, and drawRegion copies palette-indexed
 * image rows into it with optional mirroring and three ways of treating alpha. Drawing uses
 * whatever clip was last set through setClip, and paint turns the whole buffer into an Image and
 * draws it onto a Graphics at its top-left corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PixelCanvas {
   private int width;
   private int height;
   private Rect clip = new Rect();
   /**
    * Allocated once in the constructor and never resized, so width and height stay fixed for the
    * canvas's life.
    */
   private int[] pixels = null;

   public PixelCanvas(int width, int height) {
      this.width = width;
      this.height = height;
      // The clip starts as the whole canvas, so drawing works before any setClip call.
      this.clip.top=0;
      this.clip.left=0;
      this.clip.width = this.width;
      this.clip.height = height;
      this.pixels = new int[this.width * this.height];
   }

   /**
    * Copies the current clip into target, so a caller can save it and restore it later through
    * setClip.
    */
   public final void readClip(Rect target) {
      target.copyFrom(this.clip);
   }

   public final void setClip(Rect source) {
      this.applyClip(source.left, source.top, source.width, source.height);
   }

   // Clamps the given clip rectangle to the canvas bounds
   private void applyClip(int x, int y, int clipWidth, int clipHeight) {
      // Position is clamped into 0..width, then the width is cut so the clip ends at the canvas
      // edge; on a 240-wide canvas, x=200 and clipWidth=100 give left 200 and width 40. A negative
      // x is raised to 0 without shrinking clipWidth.
      this.clip.left = x < 0 ? 0:(x > this.width ? this.width:x);
      this.clip.top = y < 0 ? 0:(y > this.height ? this.height:y);
      this.clip.width = clipWidth < 0?0:clipWidth;
      if(this.clip.left + this.clip.width > this.width) {
         this.clip.width = this.width - this.clip.left;
      }

      this.clip.height = clipHeight < 0?0:clipHeight;
      if(this.clip.top + this.clip.height > this.height) {
         this.clip.height = this.height - this.clip.top;
      }

   }

   /**
    * Writes color into every pixel from the last index down, ignoring the clip.
    */
   public final void fill(int color) {
      int index = this.pixels.length;

      while(index > 0) {
         this.pixels[--index] = color;
      }

   }

   public final void drawRect(Rect rect, int color, boolean filled) {
      // Fully transparent colors draw nothing
      if((color & -16777216) == 0) {
         ;
      } else {
         Rect area;
         (area = new Rect()).copyFrom(rect);
         // Clips a copy of rect, so the caller's rect keeps its values; any part left of or above
         // the clip is taken off its width or height.
         if(area.left < this.clip.left) {
            area.width = area.width - (this.clip.left - area.left);
            area.left = this.clip.left;
         }

         if(area.top < this.clip.top) {
            area.height = area.height - (this.clip.top - area.top);
            area.top = this.clip.top;
         }

         if(area.left + area.width > this.clip.left + this.clip.width) {
            area.width = this.clip.left + this.clip.width - area.left;
         }

         if(area.top + area.height > this.clip.top + this.clip.height) {
            area.height = this.clip.top + this.clip.height - area.top;
         }

         // A rect that is empty or lies wholly outside the clip draws nothing, in outline mode as
         // well as fill mode.
         if(area.width > 0 && area.height > 0) {
            // Starts at the first pixel of the bottom row and moves up one row per pass by
            // subtracting width.
            int offset = (area.top + area.height - 1) * this.width + area.left;
            int row;
            if(filled) {
               for(row = area.height - 1; row >= 0; --row) {
                  for(int col = area.width - 1; col >= 0; --col) {
                     this.pixels[offset + col] = color;
                  }

                  offset -= this.width;
               }

            } else {
               // In outline mode the bottom and right edges sit at top+height and left+width, one
               // pixel outside the filled area. The edges are the rectangle's own, and the line
               // routines clip them.
               this.drawHLine(rect.left, rect.left + rect.width, rect.top, color);
               this.drawHLine(rect.left, rect.left + rect.width, rect.top + rect.height, color);
               this.drawVLine(rect.left, rect.top, rect.top + rect.height, color);
               this.drawVLine(rect.left + rect.width, rect.top, rect.top + rect.height, color);
            }
         } else {
            ;
         }
      }
   }

   /**
    * Draws an inclusive run from x1 to x2 on row y; the ends may come in either order, and a row
    * outside the clip draws nothing.
    */
   public final void drawHLine(int x1, int x2, int y, int color) {
      if(y < this.clip.top || y >= this.clip.top + this.clip.height) {
         ;
      } else {
         int offset;
         if(x1 > x2) {
            offset = x1;
            x1 = x2;
            x2 = offset;
         }

         if(x1 < this.clip.left) {
            x1 = this.clip.left;
         }

         // The right end is clamped to the last column inside the clip; if the whole run lies
         // outside, x2 ends below x1 and the loop writes nothing.
         if(x2 >= this.clip.left + this.clip.width) {
            x2 = this.clip.left + this.clip.width - 1;
         }

         // Fills from x2 back to x1, decrementing x2 after each write.
         for(offset = this.width * y; x2 >= x1; this.pixels[offset + x2--] = color) {
            ;
         }

      }
   }

   /**
    * Like drawHLine turned on its side: an inclusive run from y1 to y2 in column x, drawn
    * bottom-up, skipped when x lies outside the clip.
    */
   private void drawVLine(int x, int y1, int y2, int color) {
      if(x >= this.clip.left && x < this.clip.left + this.clip.width) {
         int offset;
         if(y1 > y2) {
            offset = y1;
            y1 = y2;
            y2 = offset;
         }

         if(y1 < this.clip.top) {
            y1 = this.clip.top;
         }

         if(y2 >= this.clip.top + this.clip.height) {
            y2 = this.clip.top + this.clip.height - 1;
         }

         offset = this.width * y2 + x;

         while(y2 >= y1) {
            this.pixels[offset] = color;
            --y2;
            offset -= this.width;
         }

      }
   }

   // flags bit 1 and bit 2 select the source direction; mode 0 copies, 1 skips zero alpha, 2 blends by alpha
   public final void drawRegion(JumpImageDecoder image, int x, int y, int srcX, int srcY, int drawWidth, int drawHeight, int flags, int mode) {
      // First trims the destination to the clip. Trimming the left or top moves the source start
      // only when that axis is not mirrored, and trimming the right or bottom moves it only when
      // mirrored; for example, x five pixels left of the clip, unmirrored, gives srcX + 5 and
      // drawWidth - 5.
      int overflow;
      if((overflow = this.clip.left - x) > 0) {
         x = this.clip.left;
         drawWidth -= overflow;
         if((flags & 1) == 0) {
            srcX += overflow;
         }
      }

      if((overflow = this.clip.top - y) > 0) {
         y = this.clip.top;
         drawHeight -= overflow;
         if((flags & 2) == 0) {
            srcY += overflow;
         }
      }

      if((overflow = this.clip.left + this.clip.width - (x + drawWidth)) < 0) {
         drawWidth += overflow;
         if((flags & 1) == 1) {
            srcX -= overflow;
         }
      }

      if((overflow = this.clip.top + this.clip.height - (y + drawHeight)) < 0) {
         drawHeight += overflow;
         if((flags & 2) == 2) {
            srcY -= overflow;
         }
      }

      // Then trims to the image: a negative source start shifts the destination right or down by
      // the same amount, and a run past the image's right or bottom edge is shortened.
      if((overflow = -srcX) > 0) {
         srcX = 0;
         x += overflow;
         drawWidth -= overflow;
      }

      if((overflow = -srcY) > 0) {
         srcY = 0;
         y += overflow;
         drawHeight -= overflow;
      }

      if((overflow = image.width - (srcX + drawWidth)) < 0) {
         drawWidth += overflow;
      }

      if((overflow = image.height - (srcY + drawHeight)) < 0) {
         drawHeight += overflow;
      }

      if(x > this.clip.left + this.clip.width) {
         ;
      } else if(y > this.clip.top + this.clip.height) {
         ;
      } else if(drawWidth > 0 && drawHeight > 0) {
         // dstOffset points to the leftmost pixel of the bottom destination row; every mode walks
         // rows bottom-up and columns right to left.
         int dstOffset = (y + drawHeight - 1) * this.width + x;
         int srcColStart;
         int srcColStep;
         // With bit 1 clear the rightmost destination column reads srcX + drawWidth - 1 and steps
         // left, giving an unmirrored copy; with it set, that column reads srcX and steps right,
         // mirroring the row. Bit 2 does the same for rows.
         if((flags & 1) == 0) {
            srcColStart = srcX + (drawWidth - 1);
            srcColStep = -1;
         } else {
            srcColStart = srcX;
            srcColStep = 1;
         }

         int srcRow;
         int srcRowStep;
         if((flags & 2) == 0) {
            srcRow = srcY + drawHeight - 1;
            srcRowStep = -1;
         } else {
            srcRow = srcY;
            srcRowStep = 1;
         }

         // Each source byte is a palette index, masked with 255 so bytes above 127 reach entries
         // 128 to 255.
         byte[][] rows = image.indices;
         int[] palette = image.currentPalette();
         byte[] row;
         int line;
         int alpha;
         int col;
         int src;
         int srcCol;
         switch(mode) {
         // Mode 0 copies every palette color, including ones whose alpha byte is zero.
         case 0:
            for(line = drawHeight - 1; line >= 0; --line) {
               row = rows[srcRow];
               srcCol = srcColStart;

               for(col = drawWidth - 1; col >= 0; --col) {
                  this.pixels[dstOffset + col] = palette[row[srcCol] & 255];
                  srcCol += srcColStep;
               }

               srcRow += srcRowStep;
               dstOffset -= this.width;
            }

            return;
         case 1:
            for(line = drawHeight - 1; line >= 0; --line) {
               row = rows[srcRow];
               srcCol = srcColStart;

               for(col = drawWidth - 1; col >= 0; --col) {
                  // Writes only entries whose alpha byte is non-zero; the signed shift is non-zero
                  // for any such alpha, including ones with the top bit set.
                  if((palette[row[srcCol] & 255] >> 24) != 0) {
                     this.pixels[dstOffset + col] = palette[row[srcCol] & 255];
                  }

                  srcCol += srcColStep;
               }

               srcRow += srcRowStep;
               dstOffset -= this.width;
            }

            return;
         case 2:
            for(line = drawHeight - 1; line >= 0; --line) {
               row = rows[srcRow];
               srcCol = srcColStart;

               for(col = drawWidth - 1; col >= 0; --col) {
                  // Mixes source into destination per channel with weight alpha+1 out of 256, so
                  // alpha 255 copies the source exactly and alpha 0 is skipped.
                  if((alpha = palette[row[srcCol] & 255] >> 24 & 255) > 0) {
                     src = palette[row[srcCol] & 255];
                     int dst = this.pixels[dstOffset + col];
                     ++alpha;
                     // Example with alpha 127, weight 128: destination red 200 and source red 100
                     // give (128*200 + 128*100) >> 8 = 150. Each channel sum is below 65536, and
                     // the masks move its high byte into the red, green or blue position; the
                     // written pixel's alpha byte is 0.
                     this.pixels[dstOffset + col] = (256 - alpha) * (dst >> 16 & 255) + alpha * (src >> 16 & 255) << 8 & 16711680;
                     this.pixels[dstOffset + col] |= (256 - alpha) * (dst >> 8 & 255) + alpha * (src >> 8 & 255) & '\uff00';
                     this.pixels[dstOffset + col] |= ((256 - alpha) * (dst & 255) + alpha * (src & 255) >> 8 & 255);
                  }

                  srcCol += srcColStep;
               }

               srcRow += srcRowStep;
               dstOffset -= this.width;
            }

            return;
         default:
            return;
         }
      } else {
         ;
      }
   }

   /**
    * Builds a new Image from the whole buffer on each call and draws it at 0,0 with anchor 20,
    * TOP|LEFT, after setting the Graphics clip to the canvas size; the canvas's own clip plays no
    * part here.
    */
   public final void paint(Graphics graphics) {
      Image image = BaseCanvas.createImage(this.pixels, this.width, this.height, false);
      graphics.setClip(0, 0, this.width, this.height);
      graphics.drawImage(image, 0, 0, 20);
   }
}
