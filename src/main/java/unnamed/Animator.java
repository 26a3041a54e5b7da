package unnamed;

import java.io.DataInputStream;

/**
 * Holds one animation set: per-layer sprite sheets and frame groups, plus per-sequence frames,
 * cumulative timings, state and time offsets. Every per-sequence array has sequenceCount entries,
 * indexed by the step argument.
 */
public final class Animator {
	public byte layerCount;
	public int sequenceCount;
	public JumpImageDecoder[] sprites = null;
	public SpriteRegion[][] regions;
	public ImageHeader[] sequences;
	public FrameTimes[] timings;
	public SessionState[] states;
	public OffsetTable[] timeOffsets;
	
	/**
	 * One timing table is built per entry; with the single value 100, each frame time is ten times
	 * its stored value.
	 */
	public static int[] scales = {100};
	
	// flags
	public boolean mirrored;
	public boolean looping;
	public boolean active;
	public boolean running;
	
	public Animator(GameState obj) {
		initFields();
	}
	
	/**
	 * Selects the same palette in every sprite sheet; throws if no sprites are set up yet.
	 */
	public final void selectPalette(int palette) 
	{
		for (int i = 0; i < sprites.length; i++)
		{
			sprites[i].selectPalette(palette);
		}
	}
	
	/**
	 * Always replaces the sprite array with a fresh one-element array, so the null check always
	 * succeeds and any earlier decoders are dropped without reset2.
	 */
	public final void setupSingle(int cnt) {
		sprites = new JumpImageDecoder[1];
		
		if (sprites[0] == null) {
			sprites[0] = new JumpImageDecoder();
		}
		sprites[0].openResource(cnt, null);
	}
	
	/**
	 * Reads the file strictly in order: layer count, frame groups per layer, sequence count, then
	 * each sequence's frames and cells. Any change to the read order shifts every later field.
	 */
	private void loadFromResource(int categoryIndex) {
		int cnt = 0;
		
		// read animation data file
		DataInputStream file = ResourceLoader.openStream(categoryIndex);
		
		layerCount = DataReader.readByte(file);
		
		regions = new SpriteRegion[layerCount][];
		
		for (int i = 0; i < layerCount; i++)
		{
			short blockCount = DataReader.readShort(file);
			
			regions[i] = new SpriteRegion[blockCount];
			short bytesPerBlock = 8;
			short frameCount = 4;
			short[] frameBytes = new short[frameCount];
			
			// Only blockCount / 8 groups are read, each of four shorts; slots past that stay null.
			// For example, blockCount 32 reads 4 groups into an array of 32.
			for (int j = 0; j < blockCount / bytesPerBlock; j++)
			{
			
				for (int k = 0; k < frameCount; k++)
				{
					frameBytes[k] = DataReader.readShort(file);
				}
				
				regions[i][j] = new SpriteRegion(frameBytes[0], frameBytes[1], frameBytes[2], frameBytes[3]);
			}
		}
		// This count sets sequenceCount, which every range check compares step against.
		cnt = DataReader.readShort(file);
		// the playback state of each sequence
		sequenceCount = cnt;
		states = new SessionState[cnt];
		for (int i = 0; i < cnt; i++)
		{
			states[i] = new SessionState();
		}

		// each sequence's frames
		sequences = new ImageHeader[cnt];
		for (int i = 0; i < cnt; i++)
		{

			
			// the sequence's frame count and size
			short layerCount = DataReader.readShort(file);
			short levelCount = DataReader.readShort(file);
			short cellCount = DataReader.readShort(file);
			
			sequences[i] = new ImageHeader();
			sequences[i].version = layerCount;
			sequences[i].columns = levelCount;
			sequences[i].rows = cellCount;
			sequences[i].tiles = new LevelData[layerCount];
			
			for (int j = 0; j < layerCount; j++)
			{
				// the frame's header
				short rows = DataReader.readShort(file);
				short cols = DataReader.readShort(file);
				short tileSize = DataReader.readShort(file);
				short offsetX = DataReader.readShort(file);
				short offsetY = DataReader.readShort(file);
				short kind = DataReader.readShort(file);
				
				sequences[i].tiles[j] = new LevelData();
				sequences[i].tiles[j].rows = rows;
				sequences[i].tiles[j].cols = cols;
				sequences[i].tiles[j].tileSize = tileSize;
				sequences[i].tiles[j].offsetX = offsetX;
				sequences[i].tiles[j].offsetY = offsetY;
				sequences[i].tiles[j].kind = kind;
				sequences[i].tiles[j].cells = new Cell[rows];
				for (int k = 0; k < rows; k++)
				{
					sequences[i].tiles[j].cells[k] = new Cell();
					sequences[i].tiles[j].cells[k].x = DataReader.readShort(file);
					sequences[i].tiles[j].cells[k].y = DataReader.readShort(file);
					sequences[i].tiles[j].cells[k].value = DataReader.readShort(file);
					
					// Codes 2 and 4 mark a cell as blocked, which makes renderFrame draw it with
					// the opposite mirroring.
					byte code;
					if ((code = DataReader.readByte(file)) != 2 && code != 4)
						sequences[i].tiles[j].cells[k].blocked = false;
					else
						sequences[i].tiles[j].cells[k].blocked = true;

					// This second byte selects the sprite and frame-group layer, so it must be
					// below layerCount.
					sequences[i].tiles[j].cells[k].code = DataReader.readByte(file);
				}
			}
		}
		
		// cumulative frame times for each scale
		timings = new FrameTimes[scales.length];
		for (int j = 0; j < timings.length; j++)
		{
			timings[j] = new FrameTimes();
			timings[j].endTimes = new int[sequenceCount][];
			for (int i = 0; i < sequenceCount; i++)
			{
				int tileCount = sequences[i].version;
				timings[j].endTimes[i] = new int[tileCount];
				for (int k = 0; k < tileCount; k++)
				{
					if (k == 0)
						timings[j].endTimes[i][k] = sequences[i].tiles[k].offsetX * scales[j] / 10;
					else
						timings[j].endTimes[i][k] = timings[j].endTimes[i][k-1] +(sequences[i].tiles[k].offsetX * scales[j] / 10);
				}
			}
		}
		
		// per-frame time offsets, all starting at zero
		timeOffsets = new OffsetTable[sequenceCount];
		for (int i = 0; i < sequenceCount; i++)
		{
			timeOffsets[i] = new OffsetTable();
			int tileCount = sequences[i].version;
			timeOffsets[i].offsets = new int[tileCount];
			for (int k = 0; k < tileCount; k++)
				timeOffsets[i].offsets[k] = 0;
		}
	}
	
	/**
	 * Sprites must be set up before the data is read. loadFromResource does not release earlier
	 * data, so call release first when reloading.
	 */
	public final void load(int res, int index) {
		setupSingle(index);
		loadFromResource(res);
	}
	
		
	public final boolean isReady() {
		// are sprites and sequences loaded?
		if (sprites != null && sequences != null)
			return true;
		
		return false;
	}
		
	/**
	 * Draws every cell of the current frame of sequence step, offset by the state's delay (x) and
	 * flags (y). When mirrored, x is measured from the right edge using the frame's cols.
	 */
	private void renderFrame(int step, int interp) {

		if (running && sprites != null && sequences != null)
		{
			if (isInvalid(step, states[step].total))
				return;
				
			int drawX = 0, drawY = 0, srcX = 0, srcY = 0;

			int value2 = 0;
			int totalFrames = states[step].total;
			
			// Current frame index comes from states[step].total, which isInvalid has just checked.
			int rows = sequences[step].tiles[totalFrames].rows;
			
			for (int i = 0; i < rows; i++)
			{
				int x = sequences[step].tiles[totalFrames].cells[i].x;
				int y = sequences[step].tiles[totalFrames].cells[i].y;
				value2 = sequences[step].tiles[totalFrames].cells[i].value;
				byte code = sequences[step].tiles[totalFrames].cells[i].code;
				int cols    = sequences[step].tiles[totalFrames].cols;
				
				int width  = regions[code][value2].width;
				int height = regions[code][value2].height;
				srcY =       regions[code][value2].srcY;
				drawY = y + states[step].flags;

				if (!mirrored) drawX =       x + states[step].delay;
				else           drawX = (cols-x-width) + states[step].delay;
				
				srcX         = regions[code][value2].srcX;
				
				
				// A blocked cell inverts the transform: mirrored frames draw it unflipped, and
				// unmirrored frames draw it flipped.
				boolean apply = mirrored;
				if (sequences[step].tiles[totalFrames].cells[i].blocked)
					apply = !mirrored;
				
				if (!apply)
				{
					GameState.graphics.drawRegion(sprites[code], drawX, drawY, srcX, srcY, width, height, 0, interp);
				}
				else
				{
					GameState.graphics.drawRegion(sprites[code], drawX, drawY, srcX, srcY, width, height, 1, interp);
				}
			}
		}
	}
	
	public final void render(int step) {
		renderFrame(step, 1);
	}
	
	/**
	 * Returns the unscaled duration of one frame, its offsetX, as the timing tables add them up.
	 */
	public final int getFrameDuration(int step, int frame)
	{
		if (isInvalid(step, frame)) return 0;
		return sequences[step].tiles[frame].offsetX;
	}
	
	public final Rect getFrameInfo(int step) {
		if (isOutOfRange(step)) return null;
		
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.width = sequences[step].columns;
		rect.height = sequences[step].rows;
		
		return rect;
	}

	public final int getFrameIndex(int step) {
		if (isOutOfRange(step)) return 0;
		
		return states[step].total;
	}
	
	public final int getStartFrame(int step) {
		if (isOutOfRange(step)) return 0;
		
		return states[step].index;
	}
	
	public final void setFrame(int step, int frame) {
		if (isInvalid(step, frame)) return;
		
		states[step].total = frame;
	}
	
	public final int getPrevFrame(int step) {
		if (isOutOfRange(step)) return 0;
		return states[step].step;
	}

	/**
	 * No range checks here: an invalid index falls back to frame 0 through getFrameIndex, but
	 * sequences[index] can still throw.
	 */
	public final int getFrameDistance(int index1, int index2) {
		int value = 0;
		
		int frame1 = getFrameIndex(index1);
		int frame2 = getFrameIndex(index2);
			
		int offsetX1 = sequences[index1].tiles[frame1].tileSize;
		value = sequences[index2].tiles[frame2].tileSize - offsetX1;
		return value;
	}
	
	public final int getLastFrame(int step) {
		if (isOutOfRange(step)) return 0;
		return sequences[step].version - 1;
	}
	
	public final int getFrameCount(int step) {
		if (isOutOfRange(step)) return 0;
		
		return sequences[step].version;
	}
	
	public final int[] getTimeOffsets(int step) {
		if (isOutOfRange(step)) return null;
		
		return timeOffsets[step].offsets;
	}
	
	/**
	 * Bit 8 sets looping. Bit 2 or bit 4 sets mirrored unless bit 16 is present. The bit 1 branch
	 * only repeats the reset.
	 */
	private void setFlags(byte mode) {
		// reset modes
		mirrored = false;
		looping = false;

		if ((mode & 1) == 1) {
			mirrored = false;
			looping = false;
		} 
		
		if ((mode & 0x10) != 16) {
			if (!mirrored && (mode & 2) == 2)
				mirrored = true;
			if (!mirrored && (mode & 4) == 4)
				mirrored = true;
		}
		
		if ((mode & 8) == 8)
			looping = true;
	}

	/**
	 * Same as startAnimationWithMode with mode 1, so the animation plays unmirrored and without
	 * looping.
	 */
	public final void startAnimation(int step, int start, int deltaX, int deltaY) {
		if (isInvalid(step, start)) return;

		// reset frame settings
		states[step].reset();
		
		// The time starts at the end of frame start-1, where frame start begins; start 0 begins at
		// time 0. Either way the frame's full duration plays.
		int index = start-1;
		if (index < 0) index = 0;
		
		active = true;
		running = true;
		clearOffsets(step);
		
		states[step].delay = deltaX;
		states[step].flags = deltaY;
			
		states[step].jump = 1;
		states[step].index = start;
		states[step].total = start;
		states[step].step = index;
			
		setFlags(states[step].jump);
		// When start is 0, index clamps to 0 and equals start, so no end time is read.
		if (index == start) states[step].time = 0;
		else states[step].time = timeOffsets[step].offsets[index] + timings[0].endTimes[step][index];
	}

	
	/**
	 * Resets the sequence state and begins at frame start with the given draw offset. mode is
	 * stored in jump and decoded by setFlags on every advance.
	 */
	public final void startAnimationWithMode(int step, int start, int deltaX, int deltaY, byte mode) {
		if (isInvalid(step, start)) return;

		// reset frame settings
		states[step].reset();
		
		int index = start-1;
		if (index < 0) index = 0;
		
		active = true;
		running = true;
		clearOffsets(step);
		
		states[step].delay = deltaX;
		states[step].flags = deltaY;
			
		states[step].jump = mode;
		states[step].index = start;
		states[step].total = start;
		states[step].step = index;
			
		setFlags(states[step].jump);

		if (index == start) states[step].time = 0;
		else states[step].time = timeOffsets[step].offsets[index] + timings[0].endTimes[step][index];
	}
	
	public final Vector2 getOffset(int step) {
		Vector2 off = new Vector2();
		if (isOutOfRange(step)) return off;
		
		off.x = states[step].delay;
		off.y = states[step].flags;
		return off;
	}

	public final void setOffset(int step, Vector2 off) {
		if (isOutOfRange(step)) return;
		
		states[step].delay = off.x;
		states[step].flags = off.y;
	}

	public final void setOffsetXY(int step, int x, int y) {
		if (isOutOfRange(step)) return;
		
		states[step].delay = x;
		states[step].flags = y;
	}

	/**
	 * Merges modes into the stored jump bits rather than replacing them. Bit 1 wins over bit 8 and
	 * clears looping. Bit 16 wins over 2 and 4 and disables mirroring.
	 */
	public final void applyFlags(int step, byte modes) {
		if (isOutOfRange(step)) return;
		
		if ((modes & 1) == 1) {
			// set bit 1 and clear bit 8
			states[step].jump |= 1;
			states[step].jump &= ~8;
		} else if ((modes & 8) == 8) {
			states[step].jump |= 8;
		}
		
		if ((modes & 0x10) == 16) {
			// clear bits 2 and 4, set bit 16
			states[step].jump &= ~2;
			states[step].jump &= ~4;
			states[step].jump |= 0x10;
		} else {
			if ((modes & 2) == 2)
				states[step].jump |= 2;
			
			if ((modes & 4) == 4)
				states[step].jump |= 4;
		}
		
		setFlags(states[step].jump);
	}
	
	/**
	 * Adds time and moves total to the first frame whose end time is not yet past. Returns true
	 * when such a frame is found or a loop restarts. The axis offset is shifted by the
	 * frame-to-frame offsetY and kind deltas, and also by the cols delta when mirrored.
	 */
	public final boolean advanceTime(long time, int step) { 
		if (this.active == false || isOutOfRange(step)) return false;
		
		boolean found = false;
		
		int startFrame = 0, 
			distance = 0;

		// remember the frame we start from
		startFrame = states[step].total;
		int prevFrame = startFrame;
		int endFrame = sequences[step].version;
		long duration = 0;
		
		// restore flags
		setFlags(states[step].jump);
		
		states[step].time += time;
		
		duration = states[step].time;
		
		// need to advance animation?
		if (duration >= timeOffsets[step].offsets[startFrame] + timings[0].endTimes[step][startFrame])
		{

			for (int i = startFrame+1; i < endFrame; i++)
			{
				duration = timeOffsets[step].offsets[i] + timings[0].endTimes[step][i];
				
				if (duration < states[step].time) {
					// Time ran past every frame: the last frame is kept and the time is clamped to
					// the end of the frame before it.
					if (i == endFrame-1) {
						startFrame = i;
						states[step].total = startFrame;
						states[step].time = timings[0].endTimes[step][states[step].total-1] + timeOffsets[step].offsets[states[step].total-1];
						duration = states[step].time;
					} else {
						continue;
					}
				} else {
					found = true;
				}
				startFrame = i;
				states[step].total = startFrame;
				break;
			}
		}
		
		// last frame reached while looping: restart from the start frame
		if (this.looping && states[step].total >= sequences[step].version-1) {
			duration = states[step].time;
			if (duration >= timings[0].endTimes[step][states[step].total] + timeOffsets[step].offsets[states[step].total]) {
				found = true;
				startFrame = states[step].index;
				states[step].total = startFrame;
				prevFrame = endFrame-1;
				
				if (states[step].index == 0)
					states[step].time = 0;
				else
					states[step].time = timings[0].endTimes[step][states[step].index-1] + timeOffsets[step].offsets[states[step].index-1];
			}
		}

		// Saved for rewindTo, which needs the frame this advance began from.
		states[step].step = prevFrame;

		if (startFrame != prevFrame)
		{
			// calculate the difference between the old and new frame
			distance = sequences[step].tiles[startFrame].offsetY - sequences[step].tiles[prevFrame].offsetY;
			
			int distance2 = sequences[step].tiles[startFrame].kind - sequences[step].tiles[prevFrame].kind;
			
			// save the last value by adding changes of drawing axis
			if ((this.mirrored))
			{
				int cols = 0;
				
				cols  = sequences[step].tiles[startFrame].cols - sequences[step].tiles[prevFrame].cols;
				
				states[step].delay -= distance+cols;
			}
			else
			{
				states[step].delay += distance;
			}


			states[step].flags += distance2;
		}
		return found; 
	}
	
	
	/**
	 * Acts only when the last advance skipped more than one frame and start lies between the old
	 * and new frames. It removes the applied delta, moves to start, then reapplies the same delta,
	 * so the net offset is unchanged. At start 0 the time starts again from zero.
	 */
	public final void rewindTo(int step, int start) {
		if (isInvalid(step, start)) return;
		
		int startFrame = 0;	// start frame
		int endFrame   = 0; // prev frame
		int distance   = 0, distance2 = 0;
		
		// calculate rewind animation settings
		startFrame = states[step].total;
		endFrame = states[step].step;
		
		if (startFrame - endFrame > 1) {
			if (endFrame <= start) {
				if (startFrame > start) {
					// calculate the difference between the old and new frame
					distance = sequences[step].tiles[startFrame].offsetY - sequences[step].tiles[endFrame].offsetY;
					distance2 = sequences[step].tiles[startFrame].kind - sequences[step].tiles[endFrame].kind;
					
					// save the last value by adding changes of drawing axis
					if ((this.mirrored))
					{
						int cols = 0;
						
						cols  = sequences[step].tiles[startFrame].cols - sequences[step].tiles[endFrame].cols;
						
						states[step].delay += distance+cols;
					}
					else
					{
						states[step].delay -= distance;
					}
					
					states[step].flags -= distance2;
					
					states[step].total = start;
					states[step].step = start-1;

					if (start == 0) states[step].time = 0;
					else states[step].time = timeOffsets[step].offsets[start-1] + timings[0].endTimes[step][start-1];

					distance = sequences[step].tiles[startFrame].offsetY - sequences[step].tiles[endFrame].offsetY;
					distance2 = sequences[step].tiles[startFrame].kind - sequences[step].tiles[endFrame].kind;
					
					// save the last value by adding changes of drawing axis
					if ((this.mirrored))
					{
						int cols = 0;
						
						cols  = sequences[step].tiles[startFrame].cols - sequences[step].tiles[endFrame].cols;
						
						states[step].delay -= distance+cols;
					}
					else
					{
						states[step].delay += distance;
					}
					states[step].flags += distance2;
				}
			}
		}
	}

	/**
	 * Finished means the last frame is reached and its end time has passed; a looping sequence
	 * restarts in advanceTime before this can hold for long.
	 */
	public final boolean isFinished(int step) {
		if (isOutOfRange(step)) return false;
		if (states[step].total >= sequences[step].version-1) {
			if (states[step].time >= timeOffsets[step].offsets[states[step].total] + timings[0].endTimes[step][states[step].total])
				return true;
		}
		
		return false;
	}

	public final Rect getOffsetDiff(int step, int to, int from) {
		
		int frame1 = to, frame2 = from;
		
		Rect rect = new Rect();
		if (isInvalid(step, frame1) || isInvalid(step, frame2)) return rect;
		
		if (frame1 != frame2)
		{
			rect.left = sequences[step].tiles[frame1].offsetY - sequences[step].tiles[frame2].offsetY;
			rect.top = sequences[step].tiles[frame1].kind - sequences[step].tiles[frame2].kind;
			rect.width = sequences[step].tiles[frame1].cols - sequences[step].tiles[frame2].cols;
			rect.height = sequences[step].tiles[frame1].tileSize - sequences[step].tiles[frame2].tileSize;		
		}

		return rect;
	}
	
	public final Rect getFrameOffset(int step, int frame) {
		Rect rect = new Rect();
		if (isInvalid(step, frame)) return rect;
		
		rect.left = sequences[step].tiles[frame].offsetY;
		rect.top = sequences[step].tiles[frame].kind;
		rect.width = sequences[step].tiles[frame].cols;
		rect.height = sequences[step].tiles[frame].tileSize;

		return rect;
	}
	
	// -------------------------------
	// Reset, Copy, and Release
	// -------------------------------
	public final void reset() {
		release();
	}
	
	/**
	 * Sprites, frame groups, sequences and timings are shared with cpy, not copied. Only state and
	 * time offsets are per instance, so releasing either animator clears arrays that the other
	 * still uses.
	 */
	public final void copyFrom(Animator cpy) {
		int cnt = 0;
		release();
		initFields();

		layerCount = cpy.layerCount;
		sequenceCount = cpy.sequenceCount;
			
		regions = cpy.regions;
		sprites = cpy.sprites;
		
		sequences = cpy.sequences;
		timings = cpy.timings;

		
		// the playback state of each sequence
		cnt = sequenceCount;

		states = new SessionState[cnt];
		for (int i = 0; i < cnt; i++)
		{
			states[i] = new SessionState();
		}

		
		timeOffsets = new OffsetTable[sequenceCount];
		for (int i = 0; i < sequenceCount; i++)
		{
			timeOffsets[i] = new OffsetTable();
			int tileCount = sequences[i].version;
			timeOffsets[i].offsets = new int[tileCount];
			for (int k = 0; k < tileCount; k++)
				timeOffsets[i].offsets[k] = 0;
		}
	}
	
	public final void clearSprites() {
		if (sprites != null)
		{
			int length = sprites.length;
			for (int i = 0; i < length; i++)
			{
				if (sprites[i] != null)
					sprites[i].reset();
			}
			
			for (int i = 0; i < length; i++)
			{
				sprites[i] = null;
			}

			layerCount = 0;
			sprites = null;
		}
	}

	public final void release() {
		clearSprites();
		releaseData();
	}
	
	/**
	 * Clears nested references before the top-level ones, then requests collection. tileCount is
	 * captured before sequenceCount is zeroed.
	 */
	private void releaseData() {
		int tileCount = 0;
		
		tileCount = sequenceCount;

		if (sequences != null)
		{
			for (int i = 0; i < tileCount; i++)
			{
				if (sequences[i] != null)
				{
					int rows = sequences[i].version;
					for (int k = 0; k < rows; k++)
					{
						if (sequences[i].tiles[k] != null && sequences[i].tiles[k].cells != null)
							sequences[i].tiles[k].cells = null;
					}
					
					sequences[i].version = 0;
					
					if (sequences[i].tiles != null) 
					{
						sequences[i].tiles = null;
					}
				}
			}
			sequences = null;
		}
		
		if (states != null)
		{
			int length = states.length;
			for (int i = 0; i < length; i++)
			{
				if (states[i] != null)
					states[i] = null;
			}

			states = null;
		}
		
		if (timings != null)
		{
			for (int i = 0; i < scales.length; i++)
			{
				if (timings[i] != null)
				{
					for (int k = 0; k < tileCount; k++)
					{
						if (timings[i].endTimes[k] != null)
						{
							timings[i].endTimes[k] = null;
						}
					}
				}
			}
			
			for (int i = 0; i < scales.length; i++)
			{
				if (timings[i] != null && timings[i].endTimes != null)
				{
					timings[i].endTimes = null;
				}
			}
			for (int i = 0; i < scales.length; i++)
			{
				if (timings[i] != null)
				{
					timings[i] = null;
				}
			}
			timings = null;
		}
		
		if (timeOffsets != null)
		{
			for (int i = 0; i < tileCount; i++)
			{
				if (timeOffsets[i] != null && timeOffsets[i].offsets != null)
				{
					timeOffsets[i].offsets = null;
				}
			}
			timeOffsets = null;
		}
		
		if (regions != null)
		{
			int length = regions.length;
			for (int i = 0; i < length; i++)
			{
				if (regions[i] != null)
				{
					regions[i] = null;
				}
			}
			regions = null;
		}
		
		sequenceCount = 0;
		System.gc();
	}
	
	private void initFields() {
		layerCount = 0;
		sequenceCount = 0;
		regions = null;
		sequences = null;
		timeOffsets = null;
		timings = null;
		states = null;
		
		mirrored = false;
		active = true;
		running = true;
	}
	
	/**
	 * Shares cpy's decoders after resetting this animator's own; releasing either animator resets
	 * the shared decoders.
	 */
	public final void replaceSprites(Animator cpy) {
		clearSprites();
		sprites = cpy.sprites;
	}

	
	// -------------------------------
	// Range checks
	// -------------------------------
	
	private boolean isInvalid(int step, int frame)
	{
		if (step < 0 || step >= sequenceCount)
			return true;

		if (frame < 0 || frame >= sequences[step].version)
			return true;
		
		return false;
	}
	
	public final boolean isOutOfRange(int step) {
		if (step < 0 || step >= sequenceCount) return true;
		return false;
	}
	
	/**
	 * Zeroes only the offsets of one sequence, leaving other sequences' offsets untouched.
	 */
	private void clearOffsets(int step)
	{
		if (isOutOfRange(step)) return;
		
		for (int i = sequences[step].version-1; i >= 0; i--)
			timeOffsets[step].offsets[i] = 0;
	}
	
}
