package unnamed;

/**
 * A figure that goes back to its sequence 0 each time a sequence has played; in finish mode 1
 * sequence 0 itself restarts where it stands.
 */
public final class ReturningPlayer extends PlayerController {
	public ReturningPlayer(GameState gameState) {
		// gameData is static, so each new instance replaces it for every controller.
		PlayerController.gameData = gameState;
		reset();
	}

	/**
	 * Clears playback state and, when the animator is ready, restarts slot 0; mode 1 also applies
	 * flag 2 to that slot.
	 */
	public final void reset() {
		this.targetFrame = -1;
		this.isLocked = false;
		this.autoDraw = true;
		this.finishMode = 0;
		this.state = 0;
		this.slot = 0;
		// Without a ready animator only the fields are reset, and slot 0 is not restarted.
		if (this.animator.isReady()) {
			this.animator.startAnimationWithMode(this.slot, 0, 0, 0, (byte) 1);
			if (this.mode == 1) {
				this.animator.applyFlags(this.slot, (byte) 2);
			}
		}
	}

	/**
	 * Level and mode are set before dropAt, so the drop runs with the new settings.
	 */
	public final void start(int mode, Vector2 anchor, int finishMode, int seq, int level) {
		setLevel(level);
		setMode(mode);
		dropAt(finishMode, seq, anchor);
	}

	public final void update(int deltaMs, long aggregateRenderDelta, Vector2 cursorAdjust) {
		if (!this.isLocked) {
			// state counts elapsed milliseconds, but only while unlocked.
			this.state += deltaMs;
			this.animator.advanceTime(aggregateRenderDelta, this.slot);
			Vector2 slotOffset;
			(slotOffset = this.animator.getOffset(this.slot)).add(cursorAdjust);
			this.animator.setOffset(this.slot, slotOffset);
			// In any other finish mode a finished sequence is never dropped again.
			switch (this.finishMode) {
			case 0:
				if (this.animator.isFinished(this.slot)) {
					// Returns right after dropAt, so nothing else acts on the replaced sequence
					// this update.
					dropAt(0, 0, adjustedPoint(0, this.slot));
					return;
				}
				break;
			case 1:
				if (this.animator.isFinished(this.slot)) {
					// In finish mode 1, slot 0 re-drops at its current offset; other slots re-drop at
					// the adjusted point of slot 0.
					if (this.slot == 0) {
						dropAt(1, this.slot, this.animator.getOffset(this.slot));
						return;
					}
					dropAt(1, 0, adjustedPoint(0, this.slot));
				}
			}
		}
	}
}
