package unnamed;

/**
 * current is shared by every instance. kind is fixed at construction and selects the row used
 * by setTier.
 */
public final class Tier {
	public static int current;
	public int tier;
	public int stepCount;
	public boolean dirty;
	public boolean done;
	public int timer;
	public int kind;

	public static void set(int value) {
		current = value;
	}

	public Tier(int tier) {
		this.kind = tier;
	}

	public final void clear() {
		tier = 0;
		stepCount = 0;
		dirty = false;
		done = false;
		timer = 0;
	}

	/**
	 * Only levels 5, 10, 20 and 50 and kinds 1 to 3 change anything. Other values leave tier and
	 * stepCount as they were.
	 */
	public final void setTier(int level) {
		switch (level) {
		case 5:
			if (kind == 1) {
				tier = 0;
				stepCount = 1;
			} else if (kind == 2) {
				tier = 1;
				stepCount = 1;
			} else if (kind == 3) {
				tier = 2;
				stepCount = 1;
			}
			break;
		case 10:
			if (kind == 1) {
				tier = 0;
				stepCount = 2;
			} else if (kind == 2) {
				tier = 2;
				stepCount = 1;
			} else if (kind == 3) {
				tier = 3;
				stepCount = 1;
			}
			break;
		case 20:
			if (kind == 1) {
				tier = 0;
				stepCount = 4;
			} else if (kind == 2) {
				tier = 4;
				stepCount = 2;
			} else if (kind == 3) {
				tier = 6;
				stepCount = 2;
			}
			break;
		case 50:
			if (kind == 1) {
				tier = 0;
				stepCount = 10;
			} else if (kind == 2) {
				tier = 10;
				stepCount = 5;
			} else if (kind == 3) {
				tier = 15;
				stepCount = 5;
			}
			break;
		}
	}
}
