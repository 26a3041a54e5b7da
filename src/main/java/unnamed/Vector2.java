/*
 * A mutable pair of integers. Its arithmetic changes this vector in place, one component at a
 * time, and leaves the argument unchanged.
 */
package unnamed;

public final class Vector2 {
	public final void reset() { x = 0; y = 0; }
	public Vector2() {
		reset();
	}
	
	public Vector2(int x, int y) {
		this.x = x;
		this.y = y;
	}

   public final void set(int x, int y) {
      this.x = x;
      this.y = y;
   }
   
   public final void copyFrom(Vector2 src) {
      this.x = src.x;
      this.y = src.y;
   }
   
   public final void add(Vector2 other) {
      this.x += other.x;
      this.y += other.y;
   }
   
   public final void subtract(Vector2 other) {
      x -= other.x;
      y -= other.y;
   }
   
   /**
    * Multiplies component by component, so (2,3) times (4,5) gives (8,15).
    */
   public final void multiply(Vector2 other) {
      x *= other.x;
      y *= other.y;
   }

   public int x;
   public int y;
}
