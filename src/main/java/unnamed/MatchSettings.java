package unnamed;

/**
 * The engine's state of one innings, as the save keeps it.
 */
public class MatchSettings {
	public int partnerId, bowlerId, ballsBowled, fallOfWicket, wides, noBalls, byes, legByes;

	public int penalties, scoreLimit, maxOvers, maxWickets, target, inningsNumber;

	public int battingTeamId, bowlingTeamId, strikerId;

	public byte phase;

	public boolean freeHit, declared, finished, powerplay, superOver, chased, retired, paused, settled;

	// The innings as the match engine (GameBoard) plays it: the flags of the last ball (2..32 the
	// dismissal kinds, 64 wide, 128 no-ball, 256 four, 512 six, 1024 end of over, 2048 end of
	// innings, 4096 end of match, 8192 dot ball, 16384 hat-trick, 32768 pending event), the
	// batsmen and bowler to come, and the result (1 tied, 2 won, 4 lost, for the user's side).
	public int flags;
	public boolean hasEvent;
	public boolean active;
	public int runs, wickets, overs, balls;
	public int ballsPerOver = 6;
	public int outBatsman = -1;
	public int nextBatsman = -1;
	public int otherBatsman = -1;
	public int nextBowler;
	public short result;
	// Set by the screen: the stage of a ball it shows (bits), the divisor of the balls a bowler
	// may bowl, and how it shows the ball and the batsmen.
	public int stage;
	public int scale = 1;
	public boolean offsetApplied, heightApplied, followStriker;

	public final boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	/**
	 * Flag 32768 marks a pending event, which hasEvent follows.
	 */
	public final void setFlag(int flag) {
		flags |= flag;
		hasEvent = hasFlag(32768);
	}

	/**
	 * Clears the flag and returns it if it was set, else 0.
	 */
	public final int clearFlag(int flag) {
		// With several bits in flag, only those that were set come back, e.g. clearFlag(64 | 128)
		// with just 128 set returns 128 and leaves both bits clear.
		int was = flags & flag;
		flags &= ~flag;
		hasEvent = hasFlag(32768);
		return was;
	}

	public final boolean isResult(short kind) {
		return (result & kind) != 0;
	}

	public final boolean isStage(int bits) {
		return (stage & bits) != 0;
	}

	public final void setStage(int bits) {
		// Replaces every stage bit at once, unlike setFlag, which adds to the bits already set.
		stage = bits;
	}

	/**
	 * The match is over (flag 4096).
	 */
	public final boolean isFinished() {
		return hasFlag(4096);
	}

	/**
	 * The commentary line for an event flag when the last ball raised it, else null: texts 15..17
	 * a wide, 18..20 a no-ball, 24..26 a six, 27..29 a four, 36..38 a dot ball, 42 the end of
	 * the innings.
	 */
	public final byte[] commentary(int flag) {
		// Pass a single bit: a combined value can pass this test but matches no case below, so it
		// still gives null.
		if (!hasFlag(flag)) {
			return null;
		}
		int text;
		switch (flag) {
		case 64:
			text = 15 + GameState.randomBelow(3);
			break;
		case 128:
			text = 18 + GameState.randomBelow(3);
			break;
		case 512:
			text = 24 + GameState.randomBelow(3);
			break;
		case 256:
			text = 27 + GameState.randomBelow(3);
			break;
		case 8192:
			text = 36 + GameState.randomBelow(3);
			break;
		case 2048:
			text = 42;
			break;
		default:
			return null;
		}
		// getBytes uses the platform's default charset.
		return GameState.texts[text].getBytes();
	}
}
