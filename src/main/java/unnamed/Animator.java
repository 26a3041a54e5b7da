package unnamed;

import java.io.DataInputStream;

/**
 * Holds one animation set: per-layer sprite sheets and regions, plus per-sequence frames,
 * cumulative timings, state and time offsets. Every per-sequence array has sequenceCount entries,
 * indexed by the seq argument.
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
	 * succeeds and any earlier decoders are dropped without reset.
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
		// This count sets sequenceCount, which every range check compares seq against.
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
	 * Draws every part of the current frame of sequence seq, offset by the state's offsetX and
	 * offsetY. When mirrored, x is measured from the right edge using the frame's width.
	 */
	private void renderFrame(int seq, int blendMode) {

		if (running && sprites != null && sequences != null)
		{
			if (isInvalid(seq, states[seq].frame))
				return;
				
			int drawX = 0, drawY = 0, srcX = 0, srcY = 0;

			int value2 = 0;
			int totalFrames = states[seq].frame;
			
			// Current frame index comes from states[seq].frame, which isInvalid has just checked.
			int rows = sequences[seq].frames[totalFrames].partCount;
			
			for (int i = 0; i < rows; i++)
			{
				int x = sequences[seq].frames[totalFrames].parts[i].x;
				int y = sequences[seq].frames[totalFrames].parts[i].y;
				value2 = sequences[seq].frames[totalFrames].parts[i].regionIndex;
				byte code = sequences[seq].frames[totalFrames].parts[i].layer;
				int cols    = sequences[seq].frames[totalFrames].width;
				
				int width  = regions[code][value2].width;
				int height = regions[code][value2].height;
				srcY =       regions[code][value2].srcY;
				drawY = y + states[seq].offsetY;

				if (!mirrored) drawX =       x + states[seq].offsetX;
				else           drawX = (cols-x-width) + states[seq].offsetX;
				
				srcX         = regions[code][value2].srcX;
				
				
				// A flipped part inverts the transform: mirrored frames draw it unflipped, and
				// unmirrored frames draw it flipped.
				boolean apply = mirrored;
				if (sequences[seq].frames[totalFrames].parts[i].flipped)
					apply = !mirrored;
				
				if (!apply)
				{
					GameState.graphics.drawRegion(sprites[code], drawX, drawY, srcX, srcY, width, height, 0, blendMode);
				}
				else
				{
					GameState.graphics.drawRegion(sprites[code], drawX, drawY, srcX, srcY, width, height, 1, blendMode);
				}
			}
		}
	}
	
	public final void render(int seq) {
		renderFrame(seq, 1);
	}
	
	/**
	 * Returns the unscaled duration of one frame, its offsetX, as the timing tables add them up.
	 */
	public final int getFrameDuration(int seq, int frame)
	{
		if (isInvalid(seq, frame)) return 0;
		return sequences[seq].frames[frame].duration;
	}
	
	public final Rect getFrameInfo(int seq) {
		if (isOutOfRange(seq)) return null;
		
		Rect rect = new Rect();
		rect.left = 0;
		rect.top = 0;
		rect.width = sequences[seq].width;
		rect.height = sequences[seq].height;
		
		return rect;
	}

	public final int getFrameIndex(int seq) {
		if (isOutOfRange(seq)) return 0;
		
		return states[seq].frame;
	}
	
	public final int getStartFrame(int seq) {
		if (isOutOfRange(seq)) return 0;
		
		return states[seq].startFrame;
	}
	
	public final void setFrame(int seq, int frame) {
		if (isInvalid(seq, frame)) return;
		
		states[seq].frame = frame;
	}
	
	public final int getPrevFrame(int seq) {
		if (isOutOfRange(seq)) return 0;
		return states[seq].prevFrame;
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
	
	public final int getLastFrame(int seq) {
		if (isOutOfRange(seq)) return 0;
		return sequences[seq].frameCount - 1;
	}
	
	public final int getFrameCount(int seq) {
		if (isOutOfRange(seq)) return 0;
		
		return sequences[seq].frameCount;
	}
	
	public final int[] getTimeOffsets(int seq) {
		if (isOutOfRange(seq)) return null;
		
		return timeOffsets[seq].offsets;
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
	public final void startAnimation(int seq, int start, int x, int y) {
		if (isInvalid(seq, start)) return;

		// reset frame settings
		states[seq].reset();
		
		// The time starts at the end of frame start-1, where frame start begins; start 0 begins at
		// time 0. Either way the frame's full duration plays.
		int index = start-1;
		if (index < 0) index = 0;
		
		active = true;
		running = true;
		clearOffsets(seq);
		
		states[seq].offsetX = x;
		states[seq].offsetY = y;
			
		states[seq].mode = 1;
		states[seq].startFrame = start;
		states[seq].frame = start;
		states[seq].prevFrame = index;
			
		setFlags(states[seq].mode);
		// When start is 0, index clamps to 0 and equals start, so no end time is read.
		if (index == start) states[seq].time = 0;
		else states[seq].time = timeOffsets[seq].offsets[index] + timings[0].endTimes[seq][index];
	}

	
	/**
	 * Resets the sequence state and begins at frame start with the given draw offset. mode is
	 * stored in jump and decoded by setFlags on every advance.
	 */
	public final void startAnimationWithMode(int seq, int start, int x, int y, byte mode) {
		if (isInvalid(seq, start)) return;

		// reset frame settings
		states[seq].reset();
		
		int index = start-1;
		if (index < 0) index = 0;
		
		active = true;
		running = true;
		clearOffsets(seq);
		
		states[seq].offsetX = x;
		states[seq].offsetY = y;
			
		states[seq].mode = mode;
		states[seq].startFrame = start;
		states[seq].frame = start;
		states[seq].prevFrame = index;
			
		setFlags(states[seq].mode);

		if (index == start) states[seq].time = 0;
		else states[seq].time = timeOffsets[seq].offsets[index] + timings[0].endTimes[seq][index];
	}
	
	public final Vector2 getOffset(int seq) {
		Vector2 off = new Vector2();
		if (isOutOfRange(seq)) return off;
		
		off.x = states[seq].offsetX;
		off.y = states[seq].offsetY;
		return off;
	}

	public final void setOffset(int seq, Vector2 off) {
		if (isOutOfRange(seq)) return;
		
		states[seq].offsetX = off.x;
		states[seq].offsetY = off.y;
	}

	public final void setOffsetXY(int seq, int x, int y) {
		if (isOutOfRange(seq)) return;
		
		states[seq].offsetX = x;
		states[seq].offsetY = y;
	}

	/**
	 * Merges modes into the stored jump bits rather than replacing them. Bit 1 wins over bit 8 and
	 * clears looping. Bit 16 wins over 2 and 4 and disables mirroring.
	 */
	public final void applyFlags(int seq, byte modes) {
		if (isOutOfRange(seq)) return;
		
		if ((modes & 1) == 1) {
			// set bit 1 and clear bit 8
			states[seq].mode |= 1;
			states[seq].mode &= ~8;
		} else if ((modes & 8) == 8) {
			states[seq].mode |= 8;
		}
		
		if ((modes & 0x10) == 16) {
			// clear bits 2 and 4, set bit 16
			states[seq].mode &= ~2;
			states[seq].mode &= ~4;
			states[seq].mode |= 0x10;
		} else {
			if ((modes & 2) == 2)
				states[seq].mode |= 2;
			
			if ((modes & 4) == 4)
				states[seq].mode |= 4;
		}
		
		setFlags(states[seq].mode);
	}
	
	/**
	 * Adds time and moves total to the first frame whose end time is not yet past. Returns true
	 * when such a frame is found or a loop restarts. The axis offset is shifted by the
	 * frame-to-frame left and top deltas, and also by the width delta when mirrored.
	 */
	public final boolean advanceTime(long time, int seq) { 
		if (this.active == false || isOutOfRange(seq)) return false;
		
		boolean found = false;
		
		int startFrame = 0, 
			distance = 0;

		// remember the frame we start from
		startFrame = states[seq].frame;
		int prevFrame = startFrame;
		int endFrame = sequences[seq].frameCount;
		long duration = 0;
		
		// restore flags
		setFlags(states[seq].mode);
		
		states[seq].time += time;
		
		duration = states[seq].time;
		
		// need to advance animation?
		if (duration >= timeOffsets[seq].offsets[startFrame] + timings[0].endTimes[seq][startFrame])
		{

			for (int i = startFrame+1; i < endFrame; i++)
			{
				duration = timeOffsets[seq].offsets[i] + timings[0].endTimes[seq][i];
				
				if (duration < states[seq].time) {
					// Time ran past every frame: the last frame is kept and the time is clamped to
					// the end of the frame before it.
					if (i == endFrame-1) {
						startFrame = i;
						states[seq].frame = startFrame;
						states[seq].time = timings[0].endTimes[seq][states[seq].frame-1] + timeOffsets[seq].offsets[states[seq].frame-1];
						duration = states[seq].time;
					} else {
						continue;
					}
				} else {
					found = true;
				}
				startFrame = i;
				states[seq].frame = startFrame;
				break;
			}
		}
		
		// last frame reached while looping: restart from the start frame
		if (this.looping && states[seq].frame >= sequences[seq].frameCount-1) {
			duration = states[seq].time;
			if (duration >= timings[0].endTimes[seq][states[seq].frame] + timeOffsets[seq].offsets[states[seq].frame]) {
				found = true;
				startFrame = states[seq].startFrame;
				states[seq].frame = startFrame;
				prevFrame = endFrame-1;
				
				if (states[seq].startFrame == 0)
					states[seq].time = 0;
				else
					states[seq].time = timings[0].endTimes[seq][states[seq].startFrame-1] + timeOffsets[seq].offsets[states[seq].startFrame-1];
			}
		}

		// Saved for rewindTo, which needs the frame this advance began from.
		states[seq].prevFrame = prevFrame;

		if (startFrame != prevFrame)
		{
			// calculate the difference between the old and new frame
			distance = sequences[seq].frames[startFrame].left - sequences[seq].frames[prevFrame].left;
			
			int distance2 = sequences[seq].frames[startFrame].top - sequences[seq].frames[prevFrame].top;
			
			// save the last value by adding changes of drawing axis
			if ((this.mirrored))
			{
				int cols = 0;
				
				cols  = sequences[seq].frames[startFrame].width - sequences[seq].frames[prevFrame].width;
				
				states[seq].offsetX -= distance+cols;
			}
			else
			{
				states[seq].offsetX += distance;
			}


			states[seq].offsetY += distance2;
		}
		return found; 
	}
	
	
	/**
	 * Acts only when the last advance skipped more than one frame and start lies between the old
	 * and new frames. It removes the applied delta, moves to start, then reapplies the same delta,
	 * so the net offset is unchanged. At start 0 the time starts again from zero.
	 */
	public final void rewindTo(int seq, int start) {
		if (isInvalid(seq, start)) return;
		
		int startFrame = 0;	// start frame
		int endFrame   = 0; // prev frame
		int distance   = 0, distance2 = 0;
		
		// calculate rewind animation settings
		startFrame = states[seq].frame;
		endFrame = states[seq].prevFrame;
		
		if (startFrame - endFrame > 1) {
			if (endFrame <= start) {
				if (startFrame > start) {
					// calculate the difference between the old and new frame
					distance = sequences[seq].frames[startFrame].left - sequences[seq].frames[endFrame].left;
					distance2 = sequences[seq].frames[startFrame].top - sequences[seq].frames[endFrame].top;
					
					// save the last value by adding changes of drawing axis
					if ((this.mirrored))
					{
						int cols = 0;
						
						cols  = sequences[seq].frames[startFrame].width - sequences[seq].frames[endFrame].width;
						
						states[seq].offsetX += distance+cols;
					}
					else
					{
						states[seq].offsetX -= distance;
					}
					
					states[seq].offsetY -= distance2;
					
					states[seq].frame = start;
					states[seq].prevFrame = start-1;

					if (start == 0) states[seq].time = 0;
					else states[seq].time = timeOffsets[seq].offsets[start-1] + timings[0].endTimes[seq][start-1];

					distance = sequences[seq].frames[startFrame].left - sequences[seq].frames[endFrame].left;
					distance2 = sequences[seq].frames[startFrame].top - sequences[seq].frames[endFrame].top;
					
					// save the last value by adding changes of drawing axis
					if ((this.mirrored))
					{
						int cols = 0;
						
						cols  = sequences[seq].frames[startFrame].width - sequences[seq].frames[endFrame].width;
						
						states[seq].offsetX -= distance+cols;
					}
					else
					{
						states[seq].offsetX += distance;
					}
					states[seq].offsetY += distance2;
				}
			}
		}
	}

	/**
	 * Finished means the last frame is reached and its end time has passed; a looping sequence
	 * restarts in advanceTime before this can hold for long.
	 */
	public final boolean isFinished(int seq) {
		if (isOutOfRange(seq)) return false;
		if (states[seq].frame >= sequences[seq].frameCount-1) {
			if (states[seq].time >= timeOffsets[seq].offsets[states[seq].frame] + timings[0].endTimes[seq][states[seq].frame])
				return true;
		}
		
		return false;
	}

	public final Rect getOffsetDiff(int seq, int to, int from) {
		
		int frame1 = to, frame2 = from;
		
		Rect rect = new Rect();
		if (isInvalid(seq, frame1) || isInvalid(seq, frame2)) return rect;
		
		if (frame1 != frame2)
		{
			rect.left = sequences[seq].frames[frame1].left - sequences[seq].frames[frame2].left;
			rect.top = sequences[seq].frames[frame1].top - sequences[seq].frames[frame2].top;
			rect.width = sequences[seq].frames[frame1].width - sequences[seq].frames[frame2].width;
			rect.height = sequences[seq].frames[frame1].height - sequences[seq].frames[frame2].height;		
		}

		return rect;
	}
	
	public final Rect getFrameOffset(int seq, int frame) {
		Rect rect = new Rect();
		if (isInvalid(seq, frame)) return rect;
		
		rect.left = sequences[seq].frames[frame].left;
		rect.top = sequences[seq].frames[frame].top;
		rect.width = sequences[seq].frames[frame].width;
		rect.height = sequences[seq].frames[frame].height;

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
	
	private boolean isInvalid(int seq, int frame)
	{
		if (seq < 0 || seq >= sequenceCount)
			return true;

		if (frame < 0 || frame >= sequences[seq].frameCount)
			return true;
		
		return false;
	}
	
	public final boolean isOutOfRange(int seq) {
		if (seq < 0 || seq >= sequenceCount) return true;
		return false;
	}
	
	/**
	 * Zeroes only the offsets of one sequence, leaving other sequences' offsets untouched.
	 */
	private void clearOffsets(int seq)
	{
		if (isOutOfRange(seq)) return;
		
		for (int i = sequences[seq].frameCount-1; i >= 0; i--)
			timeOffsets[seq].offsets[i] = 0;
	}
	
}
