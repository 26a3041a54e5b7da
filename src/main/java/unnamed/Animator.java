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
	public AnimationSequence[] sequences;
	public FrameTimes[] timings;
	public SequenceState[] states;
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
	 * each sequence's frames and parts. Any change to the read order shifts every later field.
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
		states = new SequenceState[cnt];
		for (int i = 0; i < cnt; i++)
		{
			states[i] = new SequenceState();
		}

		// each sequence's frames
		sequences = new AnimationSequence[cnt];
		for (int i = 0; i < cnt; i++)
		{

			
			// the sequence's frame count and size
			short frameCount = DataReader.readShort(file);
			short width = DataReader.readShort(file);
			short height = DataReader.readShort(file);
			
			sequences[i] = new AnimationSequence();
			sequences[i].frameCount = frameCount;
			sequences[i].width = width;
			sequences[i].height = height;
			sequences[i].frames = new AnimationFrame[frameCount];
			
			for (int j = 0; j < frameCount; j++)
			{
				// the frame's header
				short partCount = DataReader.readShort(file);
				short frameWidth = DataReader.readShort(file);
				short frameHeight = DataReader.readShort(file);
				short duration = DataReader.readShort(file);
				short left = DataReader.readShort(file);
				short top = DataReader.readShort(file);
				
				sequences[i].frames[j] = new AnimationFrame();
				sequences[i].frames[j].partCount = partCount;
				sequences[i].frames[j].width = frameWidth;
				sequences[i].frames[j].height = frameHeight;
				sequences[i].frames[j].duration = duration;
				sequences[i].frames[j].left = left;
				sequences[i].frames[j].top = top;
				sequences[i].frames[j].parts = new FramePart[partCount];
				for (int k = 0; k < partCount; k++)
				{
					sequences[i].frames[j].parts[k] = new FramePart();
					sequences[i].frames[j].parts[k].x = DataReader.readShort(file);
					sequences[i].frames[j].parts[k].y = DataReader.readShort(file);
					sequences[i].frames[j].parts[k].regionIndex = DataReader.readShort(file);
					
					// Codes 2 and 4 mark a part as flipped, which makes renderFrame draw it with
					// the opposite mirroring.
					byte code;
					if ((code = DataReader.readByte(file)) != 2 && code != 4)
						sequences[i].frames[j].parts[k].flipped = false;
					else
						sequences[i].frames[j].parts[k].flipped = true;

					// This second byte selects the sprite sheet and region layer, so it must be
					// below layerCount.
					sequences[i].frames[j].parts[k].layer = DataReader.readByte(file);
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
				int tileCount = sequences[i].frameCount;
				timings[j].endTimes[i] = new int[tileCount];
				for (int k = 0; k < tileCount; k++)
				{
					if (k == 0)
						timings[j].endTimes[i][k] = sequences[i].frames[k].duration * scales[j] / 10;
					else
						timings[j].endTimes[i][k] = timings[j].endTimes[i][k-1] +(sequences[i].frames[k].duration * scales[j] / 10);
				}
			}
		}
		
		// per-frame time offsets, all starting at zero
		timeOffsets = new OffsetTable[sequenceCount];
		for (int i = 0; i < sequenceCount; i++)
		{
			timeOffsets[i] = new OffsetTable();
			int tileCount = sequences[i].frameCount;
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
			if (isInvalid(step, states[step].frame))
				return;
				
			int drawX = 0, drawY = 0, srcX = 0, srcY = 0;

			int value2 = 0;
			int totalFrames = states[step].frame;
			
			// Current frame index comes from states[step].frame, which isInvalid has just checked.
			int rows = sequences[step].frames[totalFrames].partCount;
			
			for (int i = 0; i < rows; i++)
			{
				int x = sequences[step].frames[totalFrames].parts[i].x;
				int y = sequences[step].frames[totalFrames].parts[i].y;
				value2 = sequences[step].frames[totalFrames].parts[i].regionIndex;
				byte code = sequences[step].frames[totalFrames].parts[i].layer;
				int cols    = sequences[step].frames[totalFrames].width;
				
				int width  = regions[code][value2].width;
				int height = regions[code][value2].height;
				srcY =       regions[code][value2].srcY;
				drawY = y + states[step].offsetY;

				if (!mirrored) drawX =       x + states[step].offsetX;
				else           drawX = (cols-x-width) + states[step].offsetX;
				
				srcX         = regions[code][value2].srcX;
				
				
				// A flipped part inverts the transform: mirrored frames draw it unflipped, and
				// unmirrored frames draw it flipped.
				boolean apply = mirrored;
				if (sequences[step].frames[totalFrames].parts[i].flipped)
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
		return sequences[step].frames[frame].duration;
	}
	
	public final Rect getFrameInfo(int step) {
		if (isOutOfRange(step)) return null;
		
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.width = sequences[step].width;
		rect.height = sequences[step].height;
		
		return rect;
	}

	public final int getFrameIndex(int step) {
		if (isOutOfRange(step)) return 0;
		
		return states[step].frame;
	}
	
	public final int getStartFrame(int step) {
		if (isOutOfRange(step)) return 0;
		
		return states[step].startFrame;
	}
	
	public final void setFrame(int step, int frame) {
		if (isInvalid(step, frame)) return;
		
		states[step].frame = frame;
	}
	
	public final int getPrevFrame(int step) {
		if (isOutOfRange(step)) return 0;
		return states[step].prevFrame;
	}

	/**
	 * No range checks here: an invalid index falls back to frame 0 through getFrameIndex, but
	 * sequences[index] can still throw.
	 */
	public final int getFrameDistance(int index1, int index2) {
		int value = 0;
		
		int frame1 = getFrameIndex(index1);
		int frame2 = getFrameIndex(index2);
			
		int offsetX1 = sequences[index1].frames[frame1].height;
		value = sequences[index2].frames[frame2].height - offsetX1;
		return value;
	}
	
	public final int getLastFrame(int step) {
		if (isOutOfRange(step)) return 0;
		return sequences[step].frameCount - 1;
	}
	
	public final int getFrameCount(int step) {
		if (isOutOfRange(step)) return 0;
		
		return sequences[step].frameCount;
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
		
		states[step].offsetX = deltaX;
		states[step].offsetY = deltaY;
			
		states[step].mode = 1;
		states[step].startFrame = start;
		states[step].frame = start;
		states[step].prevFrame = index;
			
		setFlags(states[step].mode);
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
		
		states[step].offsetX = deltaX;
		states[step].offsetY = deltaY;
			
		states[step].mode = mode;
		states[step].startFrame = start;
		states[step].frame = start;
		states[step].prevFrame = index;
			
		setFlags(states[step].mode);

		if (index == start) states[step].time = 0;
		else states[step].time = timeOffsets[step].offsets[index] + timings[0].endTimes[step][index];
	}
	
	public final Vector2 getOffset(int step) {
		Vector2 off = new Vector2();
		if (isOutOfRange(step)) return off;
		
		off.x = states[step].offsetX;
		off.y = states[step].offsetY;
		return off;
	}

	public final void setOffset(int step, Vector2 off) {
		if (isOutOfRange(step)) return;
		
		states[step].offsetX = off.x;
		states[step].offsetY = off.y;
	}

	public final void setOffsetXY(int step, int x, int y) {
		if (isOutOfRange(step)) return;
		
		states[step].offsetX = x;
		states[step].offsetY = y;
	}

	/**
	 * Merges modes into the stored jump bits rather than replacing them. Bit 1 wins over bit 8 and
	 * clears looping. Bit 16 wins over 2 and 4 and disables mirroring.
	 */
	public final void applyFlags(int step, byte modes) {
		if (isOutOfRange(step)) return;
		
		if ((modes & 1) == 1) {
			// set bit 1 and clear bit 8
			states[step].mode |= 1;
			states[step].mode &= ~8;
		} else if ((modes & 8) == 8) {
			states[step].mode |= 8;
		}
		
		if ((modes & 0x10) == 16) {
			// clear bits 2 and 4, set bit 16
			states[step].mode &= ~2;
			states[step].mode &= ~4;
			states[step].mode |= 0x10;
		} else {
			if ((modes & 2) == 2)
				states[step].mode |= 2;
			
			if ((modes & 4) == 4)
				states[step].mode |= 4;
		}
		
		setFlags(states[step].mode);
	}
	
	/**
	 * Adds time and moves total to the first frame whose end time is not yet past. Returns true
	 * when such a frame is found or a loop restarts. The axis offset is shifted by the
	 * frame-to-frame left and top deltas, and also by the width delta when mirrored.
	 */
	public final boolean advanceTime(long time, int step) { 
		if (this.active == false || isOutOfRange(step)) return false;
		
		boolean found = false;
		
		int startFrame = 0, 
			distance = 0;

		// remember the frame we start from
		startFrame = states[step].frame;
		int prevFrame = startFrame;
		int endFrame = sequences[step].frameCount;
		long duration = 0;
		
		// restore flags
		setFlags(states[step].mode);
		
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
						states[step].frame = startFrame;
						states[step].time = timings[0].endTimes[step][states[step].frame-1] + timeOffsets[step].offsets[states[step].frame-1];
						duration = states[step].time;
					} else {
						continue;
					}
				} else {
					found = true;
				}
				startFrame = i;
				states[step].frame = startFrame;
				break;
			}
		}
		
		// last frame reached while looping: restart from the start frame
		if (this.looping && states[step].frame >= sequences[step].frameCount-1) {
			duration = states[step].time;
			if (duration >= timings[0].endTimes[step][states[step].frame] + timeOffsets[step].offsets[states[step].frame]) {
				found = true;
				startFrame = states[step].startFrame;
				states[step].frame = startFrame;
				prevFrame = endFrame-1;
				
				if (states[step].startFrame == 0)
					states[step].time = 0;
				else
					states[step].time = timings[0].endTimes[step][states[step].startFrame-1] + timeOffsets[step].offsets[states[step].startFrame-1];
			}
		}

		// Saved for rewindTo, which needs the frame this advance began from.
		states[step].prevFrame = prevFrame;

		if (startFrame != prevFrame)
		{
			// calculate the difference between the old and new frame
			distance = sequences[step].frames[startFrame].left - sequences[step].frames[prevFrame].left;
			
			int distance2 = sequences[step].frames[startFrame].top - sequences[step].frames[prevFrame].top;
			
			// save the last value by adding changes of drawing axis
			if ((this.mirrored))
			{
				int cols = 0;
				
				cols  = sequences[step].frames[startFrame].width - sequences[step].frames[prevFrame].width;
				
				states[step].offsetX -= distance+cols;
			}
			else
			{
				states[step].offsetX += distance;
			}


			states[step].offsetY += distance2;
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
		startFrame = states[step].frame;
		endFrame = states[step].prevFrame;
		
		if (startFrame - endFrame > 1) {
			if (endFrame <= start) {
				if (startFrame > start) {
					// calculate the difference between the old and new frame
					distance = sequences[step].frames[startFrame].left - sequences[step].frames[endFrame].left;
					distance2 = sequences[step].frames[startFrame].top - sequences[step].frames[endFrame].top;
					
					// save the last value by adding changes of drawing axis
					if ((this.mirrored))
					{
						int cols = 0;
						
						cols  = sequences[step].frames[startFrame].width - sequences[step].frames[endFrame].width;
						
						states[step].offsetX += distance+cols;
					}
					else
					{
						states[step].offsetX -= distance;
					}
					
					states[step].offsetY -= distance2;
					
					states[step].frame = start;
					states[step].prevFrame = start-1;

					if (start == 0) states[step].time = 0;
					else states[step].time = timeOffsets[step].offsets[start-1] + timings[0].endTimes[step][start-1];

					distance = sequences[step].frames[startFrame].left - sequences[step].frames[endFrame].left;
					distance2 = sequences[step].frames[startFrame].top - sequences[step].frames[endFrame].top;
					
					// save the last value by adding changes of drawing axis
					if ((this.mirrored))
					{
						int cols = 0;
						
						cols  = sequences[step].frames[startFrame].width - sequences[step].frames[endFrame].width;
						
						states[step].offsetX -= distance+cols;
					}
					else
					{
						states[step].offsetX += distance;
					}
					states[step].offsetY += distance2;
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
		if (states[step].frame >= sequences[step].frameCount-1) {
			if (states[step].time >= timeOffsets[step].offsets[states[step].frame] + timings[0].endTimes[step][states[step].frame])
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
			rect.left = sequences[step].frames[frame1].left - sequences[step].frames[frame2].left;
			rect.top = sequences[step].frames[frame1].top - sequences[step].frames[frame2].top;
			rect.width = sequences[step].frames[frame1].width - sequences[step].frames[frame2].width;
			rect.height = sequences[step].frames[frame1].height - sequences[step].frames[frame2].height;		
		}

		return rect;
	}
	
	public final Rect getFrameOffset(int step, int frame) {
		Rect rect = new Rect();
		if (isInvalid(step, frame)) return rect;
		
		rect.left = sequences[step].frames[frame].left;
		rect.top = sequences[step].frames[frame].top;
		rect.width = sequences[step].frames[frame].width;
		rect.height = sequences[step].frames[frame].height;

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

		states = new SequenceState[cnt];
		for (int i = 0; i < cnt; i++)
		{
			states[i] = new SequenceState();
		}

		
		timeOffsets = new OffsetTable[sequenceCount];
		for (int i = 0; i < sequenceCount; i++)
		{
			timeOffsets[i] = new OffsetTable();
			int tileCount = sequences[i].frameCount;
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
					int rows = sequences[i].frameCount;
					for (int k = 0; k < rows; k++)
					{
						if (sequences[i].frames[k] != null && sequences[i].frames[k].parts != null)
							sequences[i].frames[k].parts = null;
					}
					
					sequences[i].frameCount = 0;
					
					if (sequences[i].frames != null) 
					{
						sequences[i].frames = null;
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

		if (frame < 0 || frame >= sequences[step].frameCount)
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
		
		for (int i = sequences[step].frameCount-1; i >= 0; i--)
			timeOffsets[step].offsets[i] = 0;
	}
	
}
