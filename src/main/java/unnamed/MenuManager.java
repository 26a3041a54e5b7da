/*
 * Lays out and draws a scrollable menu panel: a header strip over a content area that holds a
 * column or row of item labels or body text, with soft-key labels at the bottom. allocate must run
 * first; it builds the slot arrays, rectangles and position vectors and loads the shared static
 * images, then resetState sets the content area to the whole screen. Callers fill the slots with
 * configureRow or setItemTexts, size the content and frame with layoutRows, fitContentToText or
 * setContentBounds, place the items with setItems, then call update each frame to draw the
 * selected row. scrollUp, scrollDown, moveForward and moveBackward move the row's selected index,
 * and the two scroll methods also shift the window in visibleIndexes that update walks. Images and
 * fonts are static, so all instances share them, and the constructor, allocate and releaseState
 * reset them for every instance.
 */
package unnamed;

public final class MenuManager {
	/**
	 * One slot per item label, filled in order by configureRow or setItemTexts; positions come
	 * from setItems and widths are measured in the body font.
	 */
	public ItemSlot[] itemSlots;
	/**
	 * Per-row state: selected index, item count, header and body text ids, action and back-state
	 * ids, and soft-key label ids.
	 */
	public RowSlot[] rowSlots;
	public int maxVisible;
	/**
	 * Slot index shown at each on-screen position, or -1 for an empty one; update walks it in
	 * order and stops at the first -1.
	 */
	public int[] visibleIndexes;
	/**
	 * Draw position for on-screen position k, written by setItems and layoutHorizontal; a y of -1
	 * skips the background strip in update.
	 */
	public Vector2[] visiblePositions;
	/**
	 * Area under the header that holds the items or body text; the layout methods anchor its
	 * bottom reservedSpace above the screen bottom.
	 */
	public Rect contentArea;
	/**
	 * Content area grown upward by the header strip, recomputed from contentArea by layoutFrame.
	 */
	public Rect frameArea;
	public static byte fontHeader;
	public static byte fontBody;
	public static byte textFont;
	public Vector2 headerPosition;
	public Vector2 slidePosition;
	public static JumpImageDecoder arrowUpImage;
	public static JumpImageDecoder arrowDownImage;
	public static JumpImageDecoder frameImage;
	public static JumpImageDecoder topEdgeImage;
	public static JumpImageDecoder middleImage;
	public static JumpImageDecoder headerEndImage;
	public static JumpImageDecoder fillerImage;
	public static JumpImageDecoder leftEdgeImage;
	public static JumpImageDecoder selectedLeftEdgeImage;
	public static JumpImageDecoder shadowImage;
	public int layoutMode;
	public int highlightColor;
	public int focusColor;
	public int borderColor;
	public int focusTextColor;
	public int normalTextColor;
	/**
	 * Set to zero by allocate; every layout method counts it as height used above the content.
	 */
	public int scrollPosition;
	/**
	 * Lower bound on the content height, applied after the screen-room clamp, so it wins when the
	 * two conflict.
	 */
	public int minContentHeight;
	public int slotCount;
	public int rowCount;
	public int visibleCount;
	/**
	 * Signed per-frame step of the sliding image; drawSlider flips its sign at each end of the
	 * swing.
	 */
	public int scrollDelta;
	/**
	 * Height kept free at the bottom of the screen: top bar plus bottom bar, plus one more top-bar
	 * height when touch arrows are on.
	 */
	public int reservedSpace;
	public long blinkMillis;
	public boolean touchEnabled;
	public boolean blinkEnabled;

	/**
	 * Leaves every array, rectangle and vector null, so resetState only resets scalars here;
	 * allocate must run before any layout or draw call.
	 */
	public MenuManager() {
		this.itemSlots = null;
		this.rowSlots = null;
		this.frameArea = null;
		this.contentArea = null;
		this.visibleIndexes = null;
		this.visiblePositions = null;
		this.headerPosition = null;
		this.slidePosition = null;
		// These image fields are static, so building a new instance drops the images every other
		// instance was using.
		arrowUpImage = null;
		arrowDownImage = null;
		frameImage = null;
		topEdgeImage = null;
		middleImage = null;
		headerEndImage = null;
		fillerImage = null;
		leftEdgeImage = null;
		selectedLeftEdgeImage = null;
		shadowImage = null;
		fontHeader = 1;
		fontBody = 0;
		textFont = 0;
		this.layoutMode = 0;
		this.highlightColor = -2241903;
		this.focusColor = -5075935;
		this.borderColor = -132893;
		this.focusTextColor = -1;
		this.normalTextColor = -16777216;
		this.reservedSpace = 0;
		this.blinkMillis = 0;
		this.minContentHeight = 0;
		this.scrollPosition = 0;
		this.scrollDelta = -1;
		this.maxVisible = 15;
		this.blinkEnabled = false;
		this.resetState();
	}

	public final void resetSlide() {
		this.scrollDelta = -1;
		// The step returns to -1 as well, so a custom step from setScrollStep is lost after either
		// slide reset.
		this.slidePosition.reset();
	}

	public final void setSlidePosition(int posX, int posY) {
		this.scrollDelta = -1;
		this.slidePosition.set(posX, posY);
	}

	/**
	 * A step of zero or less becomes 1; only its size matters, since drawSlider decides the sign
	 * from the slide position.
	 */
	public final void setScrollStep(int step) {
		if (step <= 0) {
			step = 1;
		}

		this.scrollDelta = -step;
	}

	/**
	 * Only modes 0 (vertical list) and 1 (horizontal line) are accepted; any other value is
	 * ignored and the old mode kept.
	 */
	public final void setLayoutMode(int mode) {
		if (mode < 2) {
			if (mode < 0) {
				return;
			}

			this.layoutMode = mode;
		}

	}

	/**
	 * Static, so the fonts change for every instance; allocate puts them back to 1, 0 and 0.
	 */
	public static void setFonts(byte header, byte item, byte soft) {
		fontHeader = header;
		fontBody = item;
		textFont = soft;
	}

	public final void setColors(int highlight, int focus, int border, int text, int normalText) {
		this.highlightColor = highlight;
		this.focusColor = focus;
		this.borderColor = border;
		this.focusTextColor = text;
		this.normalTextColor = normalText;
	}

	/**
	 * Sets up a fresh menu with the given numbers of item slots and rows, discarding any earlier
	 * state.
	 */
	public final void allocate(int slots, int rows) {
		// Zero slots or zero rows leaves the previous state untouched.
		if (slots != 0 && rows != 0) {
			// Releasing first also nulls the static images, so loadBitmaps below opens each of
			// them again.
			this.releaseState();
			this.blinkEnabled = false;
			// Touch is off during loadBitmaps, so the arrow images are not opened and
			// reservedSpace leaves out the extra bar; setTouchEnabled(true) adds them later.
			this.touchEnabled = false;
			this.scrollPosition = 0;
			this.minContentHeight = 0;
			this.scrollDelta = -1;
			fontHeader = 1;
			fontBody = 0;
			textFont = 0;
			this.highlightColor = -2241903;
			this.focusColor = -5075935;
			this.borderColor = -132893;
			this.frameArea = new Rect();
			this.contentArea = new Rect();
			this.headerPosition = new Vector2();
			this.slidePosition = new Vector2();
			// The visible arrays are sized from this value, which is why setMaxVisible refuses
			// anything above 15.
			this.maxVisible = 15;
			this.visibleIndexes = new int[this.maxVisible];
			this.visiblePositions = new Vector2[this.maxVisible];

			int i;
			for (i = this.maxVisible - 1; i >= 0; --i) {
				this.visiblePositions[i] = new Vector2();
			}

			this.slotCount = slots;
			this.itemSlots = new ItemSlot[slots];

			for (i = slots - 1; i >= 0; --i) {
				this.itemSlots[i] = new ItemSlot();
			}

			this.rowCount = rows;
			this.rowSlots = new RowSlot[rows];

			for (i = rows - 1; i >= 0; --i) {
				this.rowSlots[i] = new RowSlot();
			}

			this.loadBitmaps();
			// Runs after the objects exist, so it now copies the screen rectangle into contentArea
			// and resets every slot and row.
			this.resetState();
		}
	}

	/**
	 * Returns a new Vector2 filled by copyFrom rather than the field itself.
	 */
	public final Vector2 copySlidePosition() {
		Vector2 v = new Vector2();
		v.copyFrom(this.slidePosition);
		return v;
	}

	/**
	 * Only loads or drops the arrow images; reservedSpace picks up the change on the next layout
	 * call.
	 */
	public final void setTouchEnabled(boolean enabled) {
		this.touchEnabled = enabled;
		if (this.touchEnabled) {
			loadArrowImages();
		} else {
			releaseArrowImages();
		}
	}

	/**
	 * Opens only images whose fields are still null, so repeated calls reuse what is loaded.
	 */
	private static void loadArrowImages() {
		if (arrowUpImage == null) {
			arrowUpImage = new JumpImageDecoder();
			arrowUpImage.openResource(21512, null);
		}

		if (arrowDownImage == null) {
			arrowDownImage = new JumpImageDecoder();
			arrowDownImage.openResource(21511, null);
		}

	}

	private static void releaseArrowImages()  {
		if (arrowUpImage != null) {
			arrowUpImage = null;
		}

		if (arrowDownImage != null) {
			arrowDownImage = null;
		}

	}

	/**
	 * Each image is opened only when its static field is null, so images stay loaded across
	 * instances until releaseBitmaps.
	 */
	private void loadBitmaps() {
		if (this.touchEnabled) {
			loadArrowImages();
		}

		if (frameImage == null) {
			frameImage = new JumpImageDecoder();
			frameImage.openResource(26624, null);
			// reservedSpace is set here only when the frame image is first opened; each layout
			// method recomputes it anyway.
			this.reservedSpace = GameState.getTopBarHeight() + GameState.getBottomBarHeight();
			if (this.touchEnabled) {
				this.reservedSpace += GameState.getTopBarHeight();
			}
		}

		if (topEdgeImage == null) {
			topEdgeImage = new JumpImageDecoder();
			topEdgeImage.openResource(21504, null);
		}

		if (middleImage == null) {
			middleImage = new JumpImageDecoder();
			middleImage.openResource(21505, null);
		}

		if (headerEndImage == null) {
			headerEndImage = new JumpImageDecoder();
			headerEndImage.openResource(21506, null);
		}

		if (fillerImage == null) {
			fillerImage = new JumpImageDecoder();
			fillerImage.openResource(21507, null);
		}

		if (leftEdgeImage == null) {
			leftEdgeImage = new JumpImageDecoder();
			leftEdgeImage.openResource(21508, null);
		}

		if (selectedLeftEdgeImage == null) {
			selectedLeftEdgeImage = new JumpImageDecoder();
			selectedLeftEdgeImage.openResource(21509, null);
		}

		if (shadowImage == null) {
			shadowImage = new JumpImageDecoder();
			shadowImage.openResource(21510, null);
		}

	}

	/**
	 * Nulls all shared images, the arrows included; drawing afterwards needs another allocate or
	 * loadBitmaps.
	 */
	private void releaseBitmaps() {
		releaseArrowImages();
		if (frameImage != null) {
			frameImage = null;
		}

		if (topEdgeImage != null) {
			topEdgeImage = null;
		}

		if (middleImage != null) {
			middleImage = null;
		}

		if (headerEndImage != null) {
			headerEndImage = null;
		}

		if (fillerImage != null) {
			fillerImage = null;
		}

		if (leftEdgeImage != null) {
			leftEdgeImage = null;
		}

		if (selectedLeftEdgeImage != null) {
			selectedLeftEdgeImage = null;
		}

		if (shadowImage != null) {
			shadowImage = null;
		}

	}

	/**
	 * Returns a new Rect filled by copyFrom, not the frameArea field.
	 */
	public final Rect cloneFrameArea() {
		Rect r = new Rect();
		r.copyFrom(this.frameArea);
		return r;
	}

	public final Rect cloneContentArea() {
		Rect r = new Rect();
		r.copyFrom(this.contentArea);
		return r;
	}

	// The frame spans the content area plus the header strip above it.
	private void layoutFrame() {
		this.frameArea.reset();
		int headerHeight = GameState.font.lineHeight(fontHeader);
		int edgeHeight = topEdgeImage.height;
		int frameOffset = this.scrollPosition + edgeHeight + headerHeight;
		this.frameArea.left = 0;
		this.frameArea.width = GameState.screenWidth;
		this.frameArea.top = this.contentArea.top - frameOffset;
		this.frameArea.height = this.contentArea.height + frameOffset;
	}

	public final void resetMinContentHeight() {
		this.minContentHeight = 0;
	}

	/**
	 * Sizes the content area to the bounds of the given text, measured with textFont and wrapped
	 * at maxWidth, then points the text view at it.
	 */
	public final void fitContentToText(byte[] headerData, int maxWidth) {
		this.contentArea.reset();
		Rect bounds = GameState.textBounds(headerData, textFont, maxWidth);
		this.contentArea.copyFrom(bounds);
		int headerHeight = GameState.font.lineHeight(fontHeader);
		this.reservedSpace = GameState.getTopBarHeight() + GameState.getBottomBarHeight();
		if (this.touchEnabled) {
			this.reservedSpace += GameState.getTopBarHeight();
		}

		int edgeHeight = topEdgeImage.height;
		// Example: screen 320 high, bars 20 each, touch off, edge 16, header 14, scrollPosition 0:
		// reserved 40, used 70, so content is at most 250 high.
		int usedSpace = this.scrollPosition + edgeHeight + headerHeight + this.reservedSpace;
		// The content is clamped to the room left under the header and frame, then grown to
		// minContentHeight if that is bigger.
		if (this.contentArea.height > GameState.screenHeight - usedSpace) {
			this.contentArea.height = GameState.screenHeight - usedSpace;
		}

		if (this.contentArea.height < this.minContentHeight) {
			this.contentArea.height = this.minContentHeight;
		}

		// Bottom-anchored: the content ends reservedSpace above the screen bottom, whatever its
		// height.
		this.contentArea.top = GameState.screenHeight - this.reservedSpace - this.contentArea.height;
		Rect inner = new Rect();
		inner.copyFrom(this.contentArea);
		// The text view's area is inset 5 pixels from the left.
		inner.left += 5;
		inner.width -= 5;
		// The text view draws inside the same area, so body text set through bodyTextId -2 follows
		// this layout.
		GameState.textView.area.copyFrom(inner);
		this.layoutFrame();
	}

	/**
	 * Same sizing as fitContentToText but from a caller-supplied rectangle; only its height is
	 * clamped and its top recomputed, left and width stay as given.
	 */
	public final void setContentBounds(Rect bounds) {
		this.contentArea.reset();
		this.contentArea.copyFrom(bounds);
		int headerHeight = GameState.font.lineHeight(fontHeader);
		this.reservedSpace = GameState.getTopBarHeight() + GameState.getBottomBarHeight();
		if (this.touchEnabled) {
			this.reservedSpace += GameState.getTopBarHeight();
		}

		int edgeHeight = topEdgeImage.height;
		int usedSpace = this.scrollPosition + edgeHeight + headerHeight + this.reservedSpace;
		if (this.contentArea.height > GameState.screenHeight - usedSpace) {
			this.contentArea.height = GameState.screenHeight - usedSpace;
		}

		if (this.contentArea.height < this.minContentHeight) {
			this.contentArea.height = this.minContentHeight;
		}

		this.contentArea.top = GameState.screenHeight - this.reservedSpace - this.contentArea.height;
		Rect inner = new Rect();
		inner.copyFrom(this.contentArea);
		inner.left += 5;
		inner.width -= 5;
		GameState.textView.area.copyFrom(inner);
		this.layoutFrame();
	}

	/**
	 * Clearing the timer makes the selected item start in its visible half of the blink.
	 */
	public final void setBlinkEnabled(boolean enabled) {
		this.blinkEnabled = enabled;
		this.blinkMillis = 0;
	}

	/**
	 * Sizes the content area for a vertical list of visibleRows items, capped at maxVisible,
	 * across the full screen width.
	 */
	public final void layoutRows(int visibleRows) {
		this.contentArea.reset();
		if (visibleRows > this.maxVisible) {
			visibleRows = this.maxVisible;
		}

		int itemHeight = GameState.font.lineHeight(fontBody);
		this.reservedSpace = GameState.getTopBarHeight() + GameState.getBottomBarHeight();
		if (this.touchEnabled) {
			this.reservedSpace += GameState.getTopBarHeight();
		}

		// Unlike the other layout methods, a missing top-edge image is tolerated here and simply
		// adds nothing.
		int usedSpace = this.scrollPosition + GameState.font.lineHeight(fontHeader) + this.reservedSpace;
		if (topEdgeImage != null) {
			usedSpace += topEdgeImage.height;
		}

		// Rounded down to even before the clamp below, so screenHeight minus usedSpace keeps the
		// screen height's parity.
		if (usedSpace % 2 != 0) {
			--usedSpace;
		}

		this.contentArea.left = 0;
		this.contentArea.width = GameState.screenWidth;
		// One extra item height of padding plus 3 pixels between rows: with itemHeight 12 and 4
		// rows, 12 + 48 + 9 = 69, then rounded to 68 below.
		this.contentArea.height = itemHeight + visibleRows * itemHeight + (visibleRows - 1) * 3;
		if (this.contentArea.height > GameState.screenHeight - usedSpace) {
			this.contentArea.height = GameState.screenHeight - usedSpace;
		}

		if (this.contentArea.height < this.minContentHeight) {
			this.contentArea.height = this.minContentHeight;
		}

		// Rounds the height down to even so the centring shifts in setItems split it exactly.
		if (this.contentArea.height % 2 != 0) {
			--this.contentArea.height;
		}

		this.contentArea.top = GameState.screenHeight - this.reservedSpace - this.contentArea.height;
		Rect inner = new Rect();
		inner.copyFrom(this.contentArea);
		inner.left += 5;
		inner.width -= 5;
		GameState.textView.area.copyFrom(inner);
		this.layoutFrame();
	}

	public final void setMaxVisible(int max) {
		if (max <= 15) {
			this.maxVisible = max;
		}

	}

	/**
	 * Places up to count items of a row inside the content area, using the current layout mode;
	 * call it after a layout method, as it reads contentArea.
	 */
	public final void setItems(int row, int[] itemIds, int count) {
		// Starts the visible window at slot 0, so position k shows slot k.
		this.fillVisible();
		// The raw count is stored before the maxVisible clamp; the skipped -1 entries are
		// subtracted from it below.
		this.rowSlots[row].count = count;
		if (count > this.maxVisible) {
			count = this.maxVisible;
		}

		// Out-of-range rows, a zero count and counts above the slot total place nothing, though
		// the window and stored count are already updated.
		if (row >= 0 && row < this.rowCount && count > 0 && count <= this.slotCount) {
			int itemHeight = GameState.font.lineHeight(fontBody);
			int skipped = 0;
			// Only the first count ids are checked; each -1 among them reduces the number of
			// positions laid out.
			if (itemIds != null) {
				for (int k = 0; k < count; k++) {
					if (itemIds[k] == -1) {
						skipped++;
					}
				}
			}

			int shown = count - skipped;
			this.rowSlots[row].count -= skipped;
			switch (this.layoutMode) {
				case 0: {
					// Vertical list centred inside the content area.
					this.visibleCount = shown;
					int x = this.contentArea.left + (GameState.screenWidth >> 2);
					// Centres the block of shown items: with itemHeight 12, 4 items and content
					// height 68, block is 57, y = 34 + (-57 >> 1) = 34 - 29, so items start 5
					// below the top at steps of 15.
					int y = (this.contentArea.height >> 1) + (-((itemHeight + 3) * shown - 3) >> 1) + this.contentArea.top;
					for (int k = 0; k < shown; k++) {
						this.itemSlots[k].x = x;
						this.itemSlots[k].y = y;
						this.visiblePositions[k].x = this.itemSlots[k].x;
						this.visiblePositions[k].y = this.itemSlots[k].y;
						y += itemHeight + 3;
					}
					return;
				}
				case 1: {
					// Single horizontal line.
					this.visibleCount = 2;
					int x = this.contentArea.left + (GameState.screenWidth >> 2);
					// The term reduces to -itemHeight >> 1, centring one line of text vertically
					// in the content area.
					int y = (this.contentArea.height >> 1) + (-(itemHeight + 3 - 3) >> 1) + this.contentArea.top;
					for (int k = 0; k < shown; k++) {
						this.itemSlots[k].x = x;
						this.itemSlots[k].y = y;
						this.visiblePositions[k].x = this.itemSlots[k].x;
						this.visiblePositions[k].y = this.itemSlots[k].y;
					}
					this.layoutHorizontal(row);
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Spreads visibleCount slots across the screen, centred, with an eighth of the screen width
	 * between them. Example: width 240, slot widths 40 and 60: gap 30, span 130, x starts at 55
	 * and the second slot at 125.
	 */
	private void layoutHorizontal(int row) {
		switch (this.layoutMode) {
			case 0:
				return;
			case 1: {
				int screenWidth = GameState.screenWidth;
				int gap = 0;
				int totalWidth = 0;
				int first = this.rowSlots[row].index;
				for (int k = 0; k < this.visibleCount; k++) {
					totalWidth += this.itemSlots[first + k].width;
				}

				if (this.visibleCount > 1) {
					gap = screenWidth >> 3;
				}

				int span = totalWidth;
				if (this.visibleCount > 1) {
					span += gap * (this.visibleCount - 1);
				}

				int x = screenWidth - span >> 1;
				for (int k = 0; k < this.visibleCount; k++) {
					int slot = first + k;
					this.itemSlots[slot].x = x;
					this.visiblePositions[k].x = x;
					x += this.itemSlots[slot].width + gap;
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Replaces every item with raw text bytes; a null array leaves the slots as they were.
	 */
	public final void setItemTexts(byte[][] iconData) {
		if (iconData == null) {
			;
		} else {
			int i;
			for (i = this.slotCount - 1; i >= 0; --i) {
				if (this.itemSlots[i].data != null) {
					this.itemSlots[i].data = null;
				}

				// -2 marks a slot whose label is its raw data; update draws data only for such
				// slots.
				this.itemSlots[i].itemId = -2;
			}

			// Slot i takes iconData[i]; null entries leave that slot with no data but still marked
			// -2.
			for (i = iconData.length - 1; i >= 0; --i) {
				if (iconData[i] != null) {
					this.itemSlots[i].data = iconData[i];
					this.itemSlots[i].width = GameState.font.measure(iconData[i], fontBody);
				}
			}

		}
	}

	/**
	 * Gives a row a raw-byte header instead of a text id, and recomputes the header position from
	 * the current frameArea, so layout should run first.
	 */
	public final void setHeaderText(byte[] iconData, int rowIndex) {
		if (iconData != null) {
			if (this.rowSlots[rowIndex].data != null) {
				this.rowSlots[rowIndex].data = null;
			}

			this.rowSlots[rowIndex].headerTextId = -2;
			this.rowSlots[rowIndex].data = iconData;
			this.rowSlots[rowIndex].headerWidth = GameState.font.measure(iconData, fontHeader);
			this.layoutRowHeader(rowIndex);
		}
	}

	/**
	 * Loads a row's header and body text ids, item ids, per-item and row action ids, back-state id
	 * and soft-key label ids, and resets all item slots.
	 */
	public final void configureRow(int rowIndex, int[] itemIds, int[] actionIds, int headerTextId, int bodyTextId,
								   int itemCount, int actionId, int backStateId, int leftLabelId, int rightLabelId) {
		if (rowIndex >= 0 && rowIndex < this.rowCount) {
			// Empties the visible window; setItems must run afterwards to refill it and place the
			// items.
			this.clearVisible();

			for (int i = 0; i < this.slotCount; ++i) {
				this.itemSlots[i].reset();
			}

			byte[] headerBytes = null;
			this.rowSlots[rowIndex].headerTextId = headerTextId;
			// -1 means no header and -2 means the header comes as raw bytes from setHeaderText; any
			// other value indexes GameState.texts.
			if (headerTextId != -1 && headerTextId != -2) {
				headerBytes = GameState.texts[headerTextId].getBytes();
				this.rowSlots[rowIndex].headerWidth = GameState.font.measure(headerBytes, fontHeader);
			}

			this.rowSlots[rowIndex].bodyTextId = bodyTextId;
			byte[] footerBytes = null;
			if (bodyTextId != -1 && bodyTextId != -2) {
				footerBytes = GameState.texts[bodyTextId].getBytes();
			}

			this.rowSlots[rowIndex].leftLabelId = leftLabelId;
			this.rowSlots[rowIndex].rightLabelId = rightLabelId;
			// A selected index outside the new item count is moved back to the first item.
			if (this.rowSlots[rowIndex].index < 0 || this.rowSlots[rowIndex].index >= itemCount) {
				this.rowSlots[rowIndex].index = 0;
			}

			if (headerTextId != -1 && headerTextId != -2) {
				this.layoutRowHeader(rowIndex);
			} else {
				this.headerPosition.reset();
			}

			int skipped = 0;
			int slot;
			if (itemIds != null) {
				slot = 0;

				// Packs the ids into consecutive slots, dropping -1 entries; ids {5, -1, 7} fill
				// slots 0 and 1 and give a count of 2.
				for (int k = 0; k < itemCount; ++k) {
					int j = k;

					while (true) {
						if (itemIds[j] != -1) {
							this.itemSlots[slot].itemId = itemIds[j];
							byte[] itemBytes = GameState.texts[itemIds[j]].getBytes();
							this.itemSlots[slot].width = GameState.font.measure(itemBytes, fontBody);
							// Action ids stay aligned with the original id positions, not with the
							// packed slot positions.
							if (actionIds != null && j < actionIds.length) {
								this.itemSlots[slot].actionId = actionIds[j];
							}

							++slot;
							// Once the slots run out, each further id overwrites the last slot.
							if (slot >= this.itemSlots.length) {
								slot = this.itemSlots.length - 1;
							}
							break;
						}

						++skipped;
						break;
					}
				}
			} else {
				// No ids: every slot is marked -2, and the row count becomes 0.
				for (slot = this.slotCount - 1; slot >= 0; --slot) {
					this.itemSlots[slot].itemId = -2;
				}
			}

			if (itemIds != null) {
				this.rowSlots[rowIndex].count = itemCount - skipped;
			} else {
				this.rowSlots[rowIndex].count = 0;
			}

			this.rowSlots[rowIndex].actionId = actionId;
			this.rowSlots[rowIndex].backStateId = backStateId;
		}
	}

	/**
	 * Centres the header text over its strip. Example: top edge 20 wide, middle 30 wide: minWidth
	 * 40; a 50-wide header gives a 50 strip, so x is frame left plus 10; a 30-wide one gives x
	 * frame left plus 15.
	 */
	private void layoutRowHeader(int row) {
		this.headerPosition.reset();
		int minWidth = (topEdgeImage.width >> 1) + middleImage.width;
		int textWidth = this.rowSlots[row].headerWidth;
		int stripWidth = minWidth;
		if (this.rowSlots[row].headerWidth > minWidth) {
			stripWidth = minWidth + (this.rowSlots[row].headerWidth - minWidth);
		}

		this.headerPosition.x = this.frameArea.left + (topEdgeImage.width >> 1) + (stripWidth - textWidth >> 1);
		int margin;
		if ((margin = MathUtil.abs(middleImage.height - GameState.font.lineHeight(fontHeader))) % 2 != 0) {
			++margin;
		}

		this.headerPosition.y = this.frameArea.top + (margin >> 1);
	}

	/**
	 * In mode 0, moves the selection one item down, sliding the window once the selection passes
	 * its last shown position, and wraps to the first item at the end.
	 */
	public final void scrollDown(int row) {
		if (this.layoutMode == 0) {
			if (this.rowSlots[row].index < this.rowSlots[row].count - 1) {
				this.rowSlots[row].index++;
				if (this.rowSlots[row].index > this.visibleIndexes[this.visibleCount - 1]) {
					// Example: 10 items, 4 shown, window 0..3; moving from 3 to 4 sets first to 1
					// and the window to 1..4.
					int first = this.rowSlots[row].index - (this.visibleCount - 1);

					// All maxVisible entries are rewritten, with positions past the item count set
					// to -1.
					for (int k = 0; k < this.maxVisible; ++k) {
						if (first + k < this.rowSlots[row].count) {
							this.visibleIndexes[k] = first + k;
						} else {
							this.visibleIndexes[k] = -1;
						}
					}
				}
			} else {
				// Wrapping to the top resets the window through fillVisible, so slot k shows at
				// position k again.
				this.rowSlots[row].index = 0;
				if (this.rowSlots[row].count > 0) {
					this.fillVisible();
				}
			}
		}

		// The text view scrolls even when layout mode 1 ignores the scroll.
		GameState.textView.scroll(2);
	}

	/**
	 * In mode 0, moves the selection one item up, sliding the window when it passes the first
	 * shown position, and wraps to the last item from the top.
	 */
	public final void scrollUp(int row) {
		if (this.layoutMode == 0) {
			if (this.rowSlots[row].index > 0) {
				this.rowSlots[row].index--;
				if (this.rowSlots[row].index < this.visibleIndexes[0]) {
					int first = this.rowSlots[row].index;

					for (int k = 0; k < this.maxVisible; ++k) {
						if (first + k < this.rowSlots[row].count) {
							this.visibleIndexes[k] = first + k;
						} else {
							this.visibleIndexes[k] = -1;
						}
					}
				}
			} else if (this.rowSlots[row].count > 1) {
				// Wrapping needs at least two items; with one, the selection stays put.
				this.rowSlots[row].index = this.rowSlots[row].count - 1;
				if (this.rowSlots[row].index > this.visibleCount - 1) {
					int last = this.rowSlots[row].index;

					// Fills the window backward so it ends on the last item: 10 items, 4 shown
					// gives 6..9; entries past visibleCount are left as they were.
					for (int k = this.visibleCount - 1; k >= 0; --k) {
						this.visibleIndexes[k] = last--;
					}
				}
			}
		}

		GameState.textView.scroll(1);
	}

	/**
	 * Mode 1 only: steps to the next item, wrapping to the first, without touching the visible
	 * window.
	 */
	public final void moveForward(int row) {
		if (this.layoutMode == 1) {
			if (this.rowSlots[row].index < this.rowSlots[row].count - 1) {
				this.rowSlots[row].index++;
			} else {
				this.rowSlots[row].index = 0;
			}
		}

	}

	/**
	 * Mode 1 only: steps back, wrapping to the last item when there are at least two.
	 */
	public final void moveBackward(int row) {
		if (this.layoutMode == 1) {
			if (this.rowSlots[row].index > 0) {
				this.rowSlots[row].index--;
			} else if (this.rowSlots[row].count > 1) {
				this.rowSlots[row].index = this.rowSlots[row].count - 1;
			}
		}

	}

	/**
	 * True when either the selected item or the row has an action id other than -1.
	 */
	public final boolean isRowActive(int row) {
		return this.itemSlots[this.rowSlots[row].index].actionId == -1
				&& this.rowSlots[row].actionId == -1 ? false : true;
	}

	public final boolean hasBackState(int row) {
		return this.rowSlots[row].backStateId == -1 ? false : true;
	}

	/**
	 * The selected item's action wins; otherwise the row's action, which is -1 when neither is
	 * set.
	 */
	public final int getActionId(int row) {
		if (this.itemSlots[this.rowSlots[row].index].actionId != -1) {
			return this.itemSlots[this.rowSlots[row].index].actionId;
		} else {
			return this.rowSlots[row].actionId != -1 ? this.rowSlots[row].actionId : -1;
		}
	}

	/**
	 * Returns the row's back-state id, -1 meaning none.
	 */
	public final int getBackStateId(int row) {
		return this.rowSlots[row].backStateId != -1 ? this.rowSlots[row].backStateId : -1;
	}

	/**
	 * Clears selection, positions, timers and slot contents while keeping the allocated objects;
	 * each step checks for null so the constructor can call it before allocate.
	 */
	public final void resetState() {
		this.blinkMillis = 0;
		if (this.headerPosition != null) {
			this.headerPosition.reset();
		}

		if (this.slidePosition != null) {
			this.slidePosition.reset();
		}

		if (this.contentArea != null) {
			// The content area falls back to the whole screen until a layout method sizes it.
			this.contentArea.copyFrom(GameState.screenRect);
		}

		if (this.visibleIndexes != null) {
			this.clearVisible();
		}

		this.visibleCount = 0;
		int i;
		if (this.itemSlots != null) {
			for (i = this.slotCount - 1; i >= 0; --i) {
				this.itemSlots[i].reset();
			}
		}

		if (this.rowSlots != null) {
			for (i = this.rowCount - 1; i >= 0; --i) {
				this.rowSlots[i].reset();
			}
		}

		this.scrollDelta = -1;
	}

	/**
	 * Marks every position empty, with index and position -1.
	 */
	private void clearVisible() {
		for (int i = this.maxVisible - 1; i >= 0; --i) {
			this.visibleIndexes[i] = -1;
			this.visiblePositions[i].set(-1, -1);
		}

		this.visibleCount = 0;
	}

	/**
	 * Maps position i to slot i; entries past the smaller of maxVisible and slotCount are left as
	 * they were.
	 */
	private void fillVisible() {
		for (int i = 0; i < this.maxVisible && i < this.slotCount; ++i) {
			this.visibleIndexes[i] = i;
		}

	}

	public final int getSelectedIndex(int row) {
		return this.rowSlots[row].index;
	}

	public final int getCount(int row) {
		return this.rowSlots[row].count;
	}

	/**
	 * Returns the ids of the leading slots up to the first -1, or null when there are none or no
	 * slots exist.
	 */
	public final int[] getItemIds() {
		int[] res = null;
		int count = 0;
		int i;
		if (this.itemSlots == null) {
			;
		} else {
			for (i = 0; i < this.itemSlots.length && this.itemSlots[i].itemId != -1; ++i) {
				++count;
			}

			if (count > 0) {
				res = new int[count];

				for (i = 0; i < count; ++i) {
					res[i] = this.itemSlots[i].itemId;
				}
			}

		}
		return res;
	}

	/**
	 * Returns the raw bytes of a slot only when it is within the row's count and the slot total
	 * and has data; otherwise null.
	 */
	public final byte[] getItemData(int row, int slotId) {
		return (this.itemSlots != null
				&& slotId < this.rowSlots[row].count
				&& slotId < this.slotCount
				&& this.itemSlots[slotId] != null
				&& this.itemSlots[slotId].data != null
				? this.itemSlots[slotId].data : null);
	}

	/**
	 * The up arrow slides along its row through drawSlider, while the down arrow is fixed at the
	 * bottom-left corner.
	 */
	private void drawArrows() {
		drawSlider(arrowUpImage);
		GameState.graphics.drawRegion(arrowDownImage, 0, GameState.screenHeight - arrowDownImage.height, 0, 0, arrowDownImage.width,
								   arrowDownImage.height, 0, 0);
	}

	// Slides the image back and forth, drawing it twice side by side.
	public final void drawSlider(JumpImageDecoder image) {
		// The direction flips when the doubled image's right edge reaches the screen edge or when x
		// reaches 0, so x swings between 0 and screenWidth minus twice the width.
		if (this.slidePosition.x + (image.width << 1) - GameState.screenWidth <= 0
				|| this.slidePosition.x >= 0) {
			this.scrollDelta = -this.scrollDelta;
		}

		this.slidePosition.x += this.scrollDelta;
		// x is held at or below 0, so the image never starts right of the screen's left edge.
		if (this.slidePosition.x > 0) {
			this.slidePosition.x = 0;
		}

		GameState.graphics.drawRegion(image, this.slidePosition.x, this.slidePosition.y, 0, 0, image.width,
				image.height, 0, 0);
		// The second copy sits directly to the right of the first and is drawn with transform flag
		// 1.
		GameState.graphics.drawRegion(image, this.slidePosition.x + image.width, this.slidePosition.y, 0, 0, image.width,
				image.height, 1, 0);
	}

	/**
	 * Draws the panel background, the content fill and the header strip: top edge, middle tiles
	 * wide enough for the header text, an end cap and filler tiles to the screen edge.
	 */
	private void drawLayout(int row) {
		Rect background;
		(background = new Rect()).set(this.frameArea.left, this.frameArea.top + (topEdgeImage.height >> 1), this.frameArea.width,
								this.frameArea.height - (topEdgeImage.height >> 1));
		GameState.graphics.drawRect(background, -1, true);
		GameState.graphics.drawRect(this.contentArea, this.highlightColor, true);
		int top = this.frameArea.top;
		int tileCount = 1;
		int remainder = 0;
		int minWidth;
		int tiledWidth = minWidth = (topEdgeImage.width >> 1) + middleImage.width;
		if (this.rowSlots[row].headerWidth > minWidth) {
			// Example: middle 30 wide, minWidth 40, header 110 wide: tileCount is 1 + 70 / 30 = 3,
			// tiledWidth 100, and a 10-pixel partial tile follows.
			if ((tileCount = 1 + (this.rowSlots[row].headerWidth - minWidth) / middleImage.width) > 1) {
				tiledWidth += (tileCount - 1) * middleImage.width;
			}

			if (this.rowSlots[row].headerWidth > tiledWidth) {
				remainder = this.rowSlots[row].headerWidth - tiledWidth;
			}
		}

		// Tiles start at the full top-edge width, and the top edge is drawn last at x 0 so it
		// covers the join.
		int x = topEdgeImage.width;
		for (int k = 0; k < tileCount; ++k) {
			GameState.graphics.drawRegion(middleImage, x, top, 0, 0, middleImage.width, middleImage.height, 0, 0);
			x += middleImage.width;
		}

		if (remainder > 0) {
			GameState.graphics.drawRegion(middleImage, x, top, 0, 0, remainder, middleImage.height, 0, 0);
			x += remainder;
		}

		GameState.graphics.drawRegion(headerEndImage, x, top, 0, 0, headerEndImage.width, headerEndImage.height, 0,
				0);
		int fillX = x + headerEndImage.width;
		int fillCount = 1;
		int fillRemainder = 0;
		int fillMin;
		int fillWidth = fillMin = fillerImage.width;
		// Same tiling for the filler: whole tiles while they fit, then a partial tile up to the
		// screen edge.
		if (GameState.screenWidth - fillX > fillMin) {
			if ((fillCount = 1 + (GameState.screenWidth - fillX - fillMin) / fillerImage.width) > 1) {
				fillWidth += (fillCount - 1) * fillerImage.width;
			}

			if (GameState.screenWidth - fillX > fillWidth) {
				fillRemainder = GameState.screenWidth - fillX - fillWidth;
			}
		}

		for (int k = 0; k < fillCount; ++k) {
			// Filler tiles are centred vertically on the top edge's height.
			GameState.graphics.drawRegion(fillerImage, fillX, top + (topEdgeImage.height - fillerImage.height >> 1), 0, 0,
					fillerImage.width, fillerImage.height, 0, 0);
			fillX += fillerImage.width;
		}

		if (fillRemainder > 0) {
			GameState.graphics.drawRegion(fillerImage, fillX, top + (topEdgeImage.height - fillerImage.height >> 1), 0, 0,
					fillRemainder, fillerImage.height, 0, 0);
		}

		GameState.graphics.drawRegion(topEdgeImage, 0, top, 0, 0, topEdgeImage.width, topEdgeImage.height, 0, 0);
	}

	/**
	 * Draws the whole menu for the given row and advances the blink and status bar by elapsed
	 * milliseconds; row -1 draws nothing.
	 */
	public final void update(int row, long elapsed) {
		if (row != -1) {
			GameState.setFont(GameState.font, fontBody);
			if (this.touchEnabled) {
				this.drawArrows();
			}

			this.drawLayout(row);
			GameState.setTextBox(GameState.font, GameState.screenRect);
			byte[] text = null;
			int itemHeight = GameState.font.lineHeight(fontBody);
			GameState.selectedIndex = this.rowSlots[row].index;
			GameState.setFont(GameState.font, fontBody);
			int shown = this.visibleCount;
			// Nothing is listed when the first slot is empty, or when it is marked -1 while still
			// holding raw data.
			if (this.itemSlots[0].itemId == -2 && this.itemSlots[0].data == null) {
				shown = 0;
			} else if (this.itemSlots[0].itemId == -1 && this.itemSlots[0].data != null) {
				shown = 0;
			}

			Rect edgeArea = new Rect();
			Rect itemArea;
			(itemArea = new Rect()).top = 0;
			itemArea.left = 0;
			itemArea.width = GameState.screenWidth;
			itemArea.height = itemHeight + 2;
			if (this.blinkEnabled) {
				this.blinkMillis += elapsed;
			} else {
				this.blinkMillis = 0;
			}

			// Stops at the first empty position or at a slot whose item id is -1.
			for (int k = 0; k < shown && this.visibleIndexes[k] != -1
					&& this.itemSlots[this.visibleIndexes[k]].itemId != -1; ++k) {
				int slot = this.visibleIndexes[k];
				boolean hidden = false;
				if (this.rowSlots[row].index == slot) {
					GameState.applyStyle(GameState.font, fontBody, this.focusTextColor);
					if (this.blinkEnabled) {
						// The selected item blinks: hidden for the second half of each second.
						if (this.blinkMillis <= 500) {
							hidden = false;
						} else {
							hidden = true;
						}

						if (this.blinkMillis >= 1000) {
							// Example with 100 ms frames: shown up to 500, hidden from 600 to
							// 1000, and the 1000 frame resets the timer.
							this.blinkMillis = 0;
						}
					}
				} else {
					GameState.applyStyle(GameState.font, fontBody, this.normalTextColor);
					hidden = false;
				}

				itemArea.height = itemHeight + 2;
				if (this.visiblePositions[k].y != -1) {
					if (this.itemSlots[slot].data != null || this.itemSlots[slot].itemId != -1) {
						// The border strip is 2 pixels taller than the text line and starts one
						// pixel above it.
						itemArea.top = this.visiblePositions[k].y - (itemArea.height - itemHeight >> 1);
						GameState.graphics.drawRect(itemArea, this.borderColor, true);
						if (this.rowSlots[row].index == slot) {
							// The selected item gets a focus strip exactly one line high, plus the
							// shadow at the right and its own left edge image.
							itemArea.height = itemHeight;
							itemArea.top = this.visiblePositions[k].y;
							GameState.graphics.drawRect(itemArea, this.focusColor, true);
							GameState.graphics.drawRegion(shadowImage, this.frameArea.width - shadowImage.width, itemArea.top, 0, 0,
									shadowImage.width, itemHeight, 0, 0);
							GameState.graphics.drawRegion(selectedLeftEdgeImage, this.frameArea.left, itemArea.top, 0, 0, selectedLeftEdgeImage.width,
									itemHeight, 0, 0);
						} else {
							GameState.graphics.drawRegion(leftEdgeImage, this.frameArea.left, this.visiblePositions[k].y, 0, 0,
									leftEdgeImage.width, itemHeight, 0, 0);
						}
					}
				}

				if (!hidden) {
					// -2 slots draw their raw bytes; any other id except -1 indexes
					// GameState.texts.
					if (this.itemSlots[slot].itemId == -2 && this.itemSlots[slot].data != null) {
						GameState.font.drawText(GameState.graphics, this.visiblePositions[k].x, this.visiblePositions[k].y,
								this.itemSlots[slot].data, 0, 8);
					} else if (this.itemSlots[slot].itemId != -1 && this.itemSlots[slot].itemId != -2) {
						text = GameState.texts[this.itemSlots[slot].itemId].getBytes();
						GameState.font.drawText(GameState.graphics, this.visiblePositions[k].x,
								this.visiblePositions[k].y, text, 0, 8);
					}
				}
			}

			// Fills the gaps above the first and below the last item with the border colour: the
			// upper strip starts at contentArea.top and stops one pixel above the first item's
			// strip.
			if (shown > 0) {
				itemArea.height = itemHeight + 2;
				int firstTop = this.visiblePositions[0].y - (itemArea.height - itemHeight >> 1);
				int gapAbove = firstTop - this.contentArea.top;
				edgeArea.left = this.contentArea.left;
				edgeArea.top = firstTop;
				edgeArea.height = gapAbove - 1;
				edgeArea.top -= gapAbove;
				edgeArea.width = this.contentArea.width;
				GameState.graphics.drawRect(edgeArea, this.borderColor, true);
				int lastTop = this.visiblePositions[shown - 1].y - (itemArea.height - itemHeight >> 1);
				int lastBottom = lastTop + itemArea.height;
				int gapBelow = this.contentArea.top + this.contentArea.height - lastBottom;
				edgeArea.top = lastBottom + 1;
				edgeArea.height = gapBelow;
				GameState.graphics.drawRect(edgeArea, this.borderColor, true);
			}

			// -2 draws the row's raw header bytes when present; other ids index GameState.texts.
			if (this.rowSlots[row].headerTextId != -1) {
				GameState.applyStyle(GameState.font, fontHeader, this.normalTextColor);
				if (this.rowSlots[row].headerTextId == -2) {
					if (this.rowSlots[row].data != null) {
						GameState.font.drawText(GameState.graphics, this.headerPosition.x, this.headerPosition.y, this.rowSlots[row].data,
								0, 8);
					}
				} else {
					text = GameState.texts[this.rowSlots[row].headerTextId].getBytes();
					GameState.font.drawText(GameState.graphics, this.headerPosition.x, this.headerPosition.y, text, 0, 8);
				}
			}

			if (this.rowSlots[row].bodyTextId != -1) {
				// Body text covers the content area in border colour, drawn over any items; -2
				// uses the text view laid out by the layout methods.
				GameState.graphics.drawRect(this.contentArea, this.borderColor, true);
				if (this.rowSlots[row].bodyTextId == -2) {
					GameState.textView.draw(GameState.graphics);
				} else {
					GameState.applyStyle(GameState.font, textFont, this.normalTextColor);
					text = GameState.texts[this.rowSlots[row].bodyTextId].getBytes();
					GameState.font.drawText(GameState.graphics, 0, 0, text, 0, 34);
				}
			}

			GameState.graphics.drawRegion(frameImage, 0, GameState.screenHeight - frameImage.height, 0, 0, frameImage.width,
					frameImage.height, 0, 0);
			// The hint bar scrolls by the same elapsed time that drives the blink.
			GameState.statusBar.update(elapsed);
			String leftLabel = "";
			String rightLabel = "";
			// Ids 1 to 3 name the left soft key; any id not listed here leaves it blank.
			switch (this.rowSlots[row].leftLabelId) {
				case -1:
					leftLabel = "";
					break;
				case 1:
					leftLabel = "Select";
					break;
				case 2:
					leftLabel = "Next";
					break;
				case 3:
					leftLabel = "Yes";
					break;
				default:
					break;
			}

			switch (this.rowSlots[row].rightLabelId) {
				case -1:
					rightLabel = "";
					break;
				case 4:
					rightLabel = "No";
					break;
				case 6:
					rightLabel = "Back";
					break;
				default:
					break;
			}

			SoftKeyOverlay.setLeftLabel(leftLabel);
			SoftKeyOverlay.setRightLabel(rightLabel);
			// Asks the canvas to repaint once all drawing for this frame is queued.
			GameCanvas.getInstance().refresh();
		}
	}

	/**
	 * Drops every array, rectangle, vector and the shared images; allocate must run again before
	 * any layout or draw call.
	 */
	public final void releaseState() {
		if (this.frameArea != null) {
			this.frameArea = null;
		}

		if (this.contentArea != null) {
			this.contentArea = null;
		}

		if (this.visibleIndexes != null) {
			this.visibleIndexes = null;
		}

		int i;
		if (this.visiblePositions != null) {
			for (i = this.maxVisible - 1; i >= 0; --i) {
				this.visiblePositions[i] = null;
			}

			this.visiblePositions = null;
		}

		if (this.itemSlots != null) {
			for (i = this.slotCount - 1; i >= 0; --i) {
				if (this.itemSlots[i] != null) {
					this.itemSlots[i] = null;
				}
			}

			this.itemSlots = null;
		}

		if (this.rowSlots != null) {
			for (i = this.rowCount - 1; i >= 0; --i) {
				if (this.rowSlots[i] != null) {
					this.rowSlots[i] = null;
				}
			}

			this.rowSlots = null;
		}

		this.releaseBitmaps();
		if (this.headerPosition != null) {
			this.headerPosition = null;
		}

		if (this.slidePosition != null) {
			this.slidePosition = null;
		}

	}
}
