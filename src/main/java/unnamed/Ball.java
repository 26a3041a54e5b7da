package unnamed;

public final class Ball extends PlayerController {
	public Ball(GameState data) {
		gameData = data;
		reset();
	}

	/**
	 * The slot is chosen from delay: 1 picks slot 1, any other value picks slot 0. The animator is
	 * only set up once it reports ready.
	 */
	public final void reset() {
		targetFrame = -1;
		isLocked = false;
		autoDraw = true;
		finishMode = 0;
		state = 0;
		if (delay == 1) {
			slot = 1;
		} else {
			slot = 0;
		}
		if (animator.isReady()) {
			animator.startAnimationWithMode(slot, 0, 0, 0, (byte) 1);
			if (mode == 1) {
				animator.applyFlags(slot, (byte) 2);
			}
		}
	}

	public final void launch(int delay, int mode, Vector2 offset, int dropX, int level) {
		setLevel(level);
		setDelay(delay);
		setMode(mode);
		int status;
		// Any nonzero delay drops with status 1.
		if (delay == 0) {
			status = 0;
		} else {
			status = 1;
		}

		dropAt(dropX, status, offset);
	}

	public final void update(int currentZone, long state) {
		if (!isLocked) {
			this.state += currentZone;
			animator.advanceTime(state, slot);
			
			// Finish mode 1 restarts the animator whenever it has finished; finish mode 0 returns at once.
			switch (finishMode) {
				case 1:
					if (animator.isFinished(slot)) {
						animator.rewindTo(slot, targetFrame);
					}
					break;
				case 0:
					return;
			}
		}
	}
}
