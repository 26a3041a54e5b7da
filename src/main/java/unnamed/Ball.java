package unnamed;

public final class Ball extends PlayerController {
	public Ball(GameState data) {
		gameData = data;
		reset();
	}

	/**
	 * The slot is chosen from delay: 1 picks slot 1, any other value picks slot 0. The board is
	 * only set up once it reports ready.
	 */
	public final void reset() {
		targetValue = -1;
		isLocked = false;
		autoRelease = true;
		posX = 0;
		state = 0;
		if (delay == 1) {
			slot = 1;
		} else {
			slot = 0;
		}
		if (board.isReady()) {
			board.startAnimationWithMode(slot, 0, 0, 0, (byte) 1);
			if (mode == 1) {
				board.applyFlags(slot, (byte) 2);
			}
		}
	}

	public final void launch(int delay, int mode, Vector2 offset, int dropX, int targetValue) {
		setLevel(targetValue);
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
			board.advanceTime(state, slot);
			
			// posX 1 restarts the board whenever it has finished; posX 0 returns at once.
			switch (posX) {
				case 1:
					if (board.isFinished(slot)) {
						board.rewindTo(slot, targetValue);
					}
					break;
				case 0:
					return;
			}
		}
	}
}
