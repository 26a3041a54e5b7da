/*
 * Startup scene that walks through four phases: two splash images shown for 3 seconds each, a
 * sound Yes/No question, then a title image with blinking text that waits for a select key.
 * onUpdate draws the current phase and sets done when a phase times out; onEvent sets it from keys
 * in phases 2 and 3. onTimer, once done is set, runs onHide, advances phase and runs onShow, which
 * opens that phase's image; after phase 3 it switches to scheduler slot 1. Images are released in
 * onHide and dispose.
 */
package unnamed;

public final class LoadingScene extends Entity {
    public GameState game;

    public JumpImageDecoder bgImage = null;

    public JumpImageDecoder overlayImage = null;

    /**
     * Milliseconds summed from frameTimer.deltaMs; reset for each phase and every second in phase
     * 3 for the blink.
     */
    public long elapsed = 0L;

    public int phase;

    /**
     * Cleared by onShow and read by onTimer to decide when to advance.
     */
    public boolean done = false;

    public LoadingScene() {
        this.game = (GameState) Entity.getData();
        this.phase = 0;
    }

    /**
     * Phases 0 and 1 ignore keys; phase 2 only ends by key.
     */
    public final void onEvent(int event) {
        switch (this.phase) {
            case 0:
            case 1:
                return;
            case 2:
                switch (event) {
                    case 27:
                        GameState.soundOptionId = 19;
                        SoundManager.soundEnabled = true;
                        // Starting track 0 makes it the currentSound that GameCanvas.checkDisplay
                        // restarts once it stops.
                        this.game.sound.play((byte)0);
                        this.done = true;
                        return;
                    case 29:
                        GameState.soundOptionId = 20;
                        SoundManager.soundEnabled = false;
                        this.done = true;
                        break;
                }
                return;
            case 3:
                switch (event) {
                    // 8 is the code for touch button 0 in GameCanvas.hitSoftKeyPress.
                    case 8:
                    case 21:
                        GameState.selectedIndex = 0;
                        GameState.phaseCounter = 0;
                        this.done = true;
                        return;
                }
                return;
        }
    }

    public final void onUpdate() {
        int bgX = 0;
        int bgY = 0;
        GameState.frameTimer.tick();
        this.elapsed += GameState.frameTimer.deltaMs;
        if (this.bgImage != null) {
            // Centres the image, e.g. a 200-wide image on a 240-wide screen gives bgX 20.
            bgX = GameState.screenWidth - this.bgImage.width >> 1;
            bgY = GameState.screenHeight - this.bgImage.height >> 1;
        }
        Rect r = new Rect();
        r.set(0, 0, 1, 1);
        // -16777216 is opaque black (0xFF000000).
        GameState.graphics.drawRect(r, -16777216, true);
        r.set(GameState.screenWidth - 1, GameState.screenHeight - 1, 1, 1);
        GameState.graphics.drawRect(r, -16777216, true);
        GameState.graphics.fill(0);
        switch (this.phase) {
            case 0:
                GameState.graphics.drawRegion(this.bgImage, bgX, bgY, 0, 0, this.bgImage.width, this.bgImage.height, 0, 0);
                if (this.elapsed >= 3000L) this.done = true;
                break;
            case 1:
                GameState.graphics.drawRegion(this.bgImage, bgX, bgY, 0, 0, this.bgImage.width, this.bgImage.height, 0, 1);
                if (this.elapsed >= 3000L) this.done = true;
                break;
            case 2:
                GameState.font.drawText(GameState.graphics, 0, 0, (GameState.texts[95]).getBytes(), 0, 34);
                SoftKeyOverlay.setLeftLabel("Yes");
                SoftKeyOverlay.setRightLabel("No");
                // Returns without setting done, so only onEvent ends this phase.
                return;
            case 3:
                SoftKeyOverlay.setLeftLabel("");
                SoftKeyOverlay.setRightLabel("");
                GameState.graphics.drawRegion(this.bgImage, bgX, bgY, 0, 0, this.bgImage.width, this.bgImage.height, 0, 0);
                // The text shows for the first 500 ms, hides until 1000 ms, then elapsed restarts,
                // a one-second blink; -256 is opaque yellow.
                if (this.elapsed <= 500L) {
                    GameState.setFontColor(GameState.font, -256);
                    GameState.font.drawText(GameState.graphics, (GameState.font.currentLineHeight() >> 2) + 100, GameState.screenHeight - GameState.font.currentLineHeight() - (GameState.font.currentLineHeight() >> 2), (GameState.texts[97]).getBytes(), 0, 8);
                } else if (this.elapsed >= 1000L) {
                    this.elapsed = 0L;
                }
                break;
        }
    }

    /**
     * Nothing happens until done is set; phase 3 hands over to slot 1, which initGame fills with
     * the menu.
     */
    public final void onTimer() {
        if (this.done)
            switch (this.phase) {
                case 0:
                    this.elapsed = 0L;
                    onHide(false);
                    this.phase = 1;
                    onShow(false);
                    return;
                case 1:
                    this.elapsed = 0L;
                    onHide(false);
                    this.phase = 2;
                    onShow(false);
                    return;
                case 2:
                    this.elapsed = 0L;
                    onHide(false);
                    this.phase = 3;
                    onShow(false);
                    return;
                case 3:
                    switchTo(1, true);
                    break;
            }
    }

    public final void dispose() {
        if (this.bgImage != null) {
            this.bgImage.reset();
            this.bgImage = null;
        }
        if (this.overlayImage != null) {
            this.overlayImage.reset();
            this.overlayImage = null;
        }
        this.game = null;
    }

    public final void onHide(boolean pausing) {
        // During a relayout, leaving only resets the timer and refreshes, and the images are
        // kept.
        if (GameCanvas.isRelayoutPending() && !pausing) {
            GameState.frameTimer.reset();
            GameCanvas.getInstance().refresh();
            return;
        }
        // Outside a relayout both images are reset and dropped, so onShow must reopen them.
        if (this.bgImage != null) {
            this.bgImage.reset();
            this.bgImage = null;
        }
        if (this.overlayImage != null) {
            this.overlayImage.reset();
            this.overlayImage = null;
        }
    }

    public final void onShow(boolean resuming) {
        // During a relayout the image is not reopened and done is not cleared.
        if (GameCanvas.isRelayoutPending() && !resuming) {
            GameState.frameTimer.reset();
            GameCanvas.getInstance().refresh();
            return;
        }
        switch (this.phase) {
            case 0:
                // One decoder is reused across phases and reopened with each phase's resource;
                // phase 2 has no image.
                if (this.bgImage == null)
                    this.bgImage = new JumpImageDecoder();
                if (this.overlayImage != null)
                    this.overlayImage = null;
                this.bgImage.openResource(28672, null);
                break;
            case 1:
                if (this.bgImage == null)
                    this.bgImage = new JumpImageDecoder();
                if (this.overlayImage != null)
                    this.overlayImage = null;
                this.bgImage.openResource(22529, null);
                break;
            case 2:
                if (this.bgImage != null)
                    this.bgImage = null;
                if (this.overlayImage != null)
                    this.overlayImage = null;
                break;
            case 3:
                if (this.bgImage == null)
                    this.bgImage = new JumpImageDecoder();
                if (this.overlayImage != null)
                    this.overlayImage = null;
                this.bgImage.openResource(25601, null);
                break;
        }
        this.done = false;
        GameState.frameTimer.reset();
        GameCanvas.getInstance().refresh();
    }
}
