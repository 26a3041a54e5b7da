/*
 * Tests Animator timing, looping, rewinding and mirroring, and PlayerController placement, on two
 * loaded animation resources. Each test loads a resource pair, starts a sequence, feeds elapsed
 * milliseconds to advanceTime and reads back the frame index, finished state or offset of that
 * sequence.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class AnimatorTest {
	// 3072: sequence 2 is the 18-frame speed gauge, sequence 1 a 4-frame loop; 100 ms frames.
	private static Animator ball() {
		// The constructor gets null here; only load and the timing calls are exercised.
		Animator a = new Animator(null);
		a.load(3072, 3073);
		return a;
	}

	// 44032: 2 sequences of 4 frames, each frame 20 px further left.
	private static Animator panel() {
		Animator a = new Animator(null);
		a.load(44032, 44033);
		return a;
	}

	@Test
	public void advanceTimeMovesAcrossFrameEndsAndFinishes() {
		Animator a = ball();
		assertEquals(18, a.getFrameCount(2));
		a.startAnimation(2, 0, 0, 0);
		// 99 ms stays inside the first 100 ms frame, so no frame change is reported; the next 1 ms
		// reaches the frame end and returns true.
		assertFalse(a.advanceTime(99, 2));
		assertEquals(0, a.getFrameIndex(2));
		assertTrue(a.advanceTime(1, 2));
		assertEquals(1, a.getFrameIndex(2));
		// 250 ms from the start of frame 1 crosses two 100 ms frame ends, leaving 50 ms in frame
		// 3.
		a.advanceTime(250, 2);
		assertEquals(3, a.getFrameIndex(2));
		// past every frame: held on the last frame, its full time still to run
		a.advanceTime(10000, 2);
		assertEquals(17, a.getFrameIndex(2));
		assertFalse(a.isFinished(2));
		a.advanceTime(100, 2);
		assertTrue(a.isFinished(2));
		// With active cleared, advanceTime reports no change even with time to spend.
		a.active = false;
		assertFalse(a.advanceTime(100, 2));
	}

	@Test
	public void loopingRestartsAtTheStartFrame() {
		Animator a = ball();
		// Mode 8 turns looping on; started at frame 2 of the 4-frame loop, one step reaches frame
		// 3 and the next wraps back to frame 2, not 0.
		a.startAnimationWithMode(1, 2, 0, 0, (byte) 8);
		assertTrue(a.looping);
		a.advanceTime(100, 1);
		assertEquals(3, a.getFrameIndex(1));
		assertTrue(a.advanceTime(100, 1));
		assertEquals(2, a.getFrameIndex(1));
		assertFalse(a.isFinished(1));
		// Flag 1 turns looping off, so 200 ms from frame 2 runs through frame 3 and finishes.
		a.applyFlags(1, (byte) 1);
		assertFalse(a.looping);
		a.advanceTime(200, 1);
		assertTrue(a.isFinished(1));
	}

	@Test
	public void rewindToStepsBackOnlyIntoASkippedFrame() {
		Animator a = panel();
		a.startAnimation(0, 0, 100, 0);
		// Started at x 100, frame 3 sits 3 × 20 px further left, at 40.
		a.advanceTime(350, 0);
		assertEquals(3, a.getFrameIndex(0));
		assertEquals(40, a.getOffset(0).x);
		// The 350 ms step passed over frames 1 and 2 in one call, so frame 2 may be rewound to,
		// and the offset stays at 40; rewinding to the current frame changes nothing.
		a.rewindTo(0, 3);
		assertEquals(3, a.getFrameIndex(0));
		a.rewindTo(0, 2);
		assertEquals(2, a.getFrameIndex(0));
		assertEquals(40, a.getOffset(0).x);
		a.advanceTime(100, 0);
		assertEquals(3, a.getFrameIndex(0));
		// Frame 2 was played by the single 100 ms step above, so this rewind is refused and frame
		// 3 stays.
		a.rewindTo(0, 2);
		assertEquals(3, a.getFrameIndex(0));
		// Back to the first frame, as the match rewinds the ball's sprite, its time from zero.
		a.startAnimation(0, 0, 100, 0);
		a.advanceTime(350, 0);
		a.rewindTo(0, 0);
		assertEquals(0, a.getFrameIndex(0));
		a.advanceTime(100, 0);
		assertEquals(1, a.getFrameIndex(0));
	}

	@Test
	public void applyFlagsMirrorsTheShift() {
		Animator a = panel();
		a.startAnimation(1, 0, 100, 0);
		assertFalse(a.mirrored);
		a.advanceTime(100, 1);
		assertEquals(80, a.getOffset(1).x);
		// Flag 2 mirrors, so the next frame step moves the offset 20 px right, from 80 to 100;
		// 0x14 leaves it unmirrored and the step after goes left again, back to 80.
		a.applyFlags(1, (byte) 2);
		assertTrue(a.mirrored);
		a.advanceTime(100, 1);
		assertEquals(100, a.getOffset(1).x);
		a.applyFlags(1, (byte) 0x14);
		assertFalse(a.mirrored);
		a.advanceTime(100, 1);
		assertEquals(80, a.getOffset(1).x);
	}

	@Test
	public void dropAtAndAdjustedPoint() {
		PlayerController p = new PlayerController();
		p.load(44032, 44033);
		p.mode = 1;
		// In mode 1 dropAt sets finishMode 3 and mirrors the animator; in mode 0 it does not
		// mirror.
		p.dropAt(3, 1, new Vector2(50, 60));
		assertEquals(3, p.finishMode);
		assertTrue(p.animator.mirrored);
		assertEquals(50, p.currentPoint().x);
		p.mode = 0;
		p.dropAt(3, 1, new Vector2(50, 60));
		assertFalse(p.animator.mirrored);
		// sequence 0 frame 0 made 160 x 30; sequence 1 frame 0 is 120 x 40
		p.animator.sequences[0].frames[0].width = 160;
		p.animator.sequences[0].frames[0].height = 30;
		// The expected 10,70 is the drop point 50,60 moved by the differences between the two
		// frames: 40 less width off x, 10 more height onto y. In mode 1 x stays 50, and sequence 2
		// gives null.
		Vector2 v = p.adjustedPoint(0, 1);
		assertEquals(10, v.x);
		assertEquals(70, v.y);
		p.mode = 1;
		assertEquals(50, p.adjustedPoint(0, 1).x);
		assertNull(p.adjustedPoint(0, 2));
	}
}
