package unnamed;

/**
 * Screen entity that runs the match flow as a numbered state machine. Each entry into a state is
 * handled by setState, which also decides what the status bar shows.
 */
public final class GameScreen extends Entity
{
    public GameState game;
    public int barWidth;
    public int cursorIndex;
    public int fallbackIndex;
    public boolean altText;
    public boolean actionTaken;
    public boolean busy;

    public short lastState = -1;
    public short lastKeyCode = -1;

    public Navigator cursorState;
    public Rect overlay;
    public static GameBoard game2;
    public TextFont smallFont;
    public TextFont largeFont;

    public int[] script;
    public int scriptPos;
    public int scriptStep;
    public int phase;
    public int marginTop;
    public Panel panel;
    public Dialog animator;
    public byte[] messageBytes;
    public int frameCounter = 0;
    public SpriteSet sprites;
    public Point shotPos;
    public int shotPower;
    public int state2;
    public int previousState;
    public int actionId;
    public Shot shot;
    public int deadlineTick;
    public boolean active;
    public boolean turnStarted;
    public boolean ballInPlay;
    public static boolean paused;

    /**
     * Enters newState and runs its one-time setup. States 7, 8 and 11 can call setState again
     * before they return. The nested call does its own full setup and status-bar update. The outer
     * call then finishes, repaints and may overwrite that status bar with its own text. After such
     * a chain, state2 holds the innermost state and previousState holds the state that made the
     * nested call.
     */
    private void setState(int newState)
    {
        // While paused, every transition is dropped, so state2 and previousState stay as they
        // were.
        if(paused)
            return;

        // -1 stands for "no state" and is ignored before any field changes.
        if(newState == -1)
            return;

        byte[] statusMsg = null;
        String statusText = null;
        int textIndex = -1;
        int textIndex2 = -1;
        boolean doPaint = true;

        // previousState must be saved before state2 is overwritten. Otherwise it would equal the
        // new state.
        previousState = state2;
        state2 = newState;

        GameState.screenLayer.getStyle(GameState.style);
        GameState.style.color = 0xff000000;
        GameState.screenLayer.setStyle(GameState.style);

        GameState.statusBar.setBounds(0, GameState.screenHeight - GameState.getSoftkeyHeight(), GameState.screenWidth, GameState.getSoftkeyHeight());
        GameState.statusBar.visible = true;
        GameState.canvas.repaint();
        
        // Resetting these to -1 makes input tracking start fresh in the new state, so a key held
        // across the change is not taken as a repeat.
        lastState = -1;
        lastKeyCode = -1;

        setMuted(false);

        // The states handled here are 0–8, 10 and 11. Any other value passes through with only the
        // shared setup above and the repaint below.
        switch (newState)
        {
            case 0:
                resetState();

                if(actionId == -1)
                {
                    if(game2.match.hasFlag(2048))
                    {
                        // The tutorial starts at phase 4 when the local player is first, otherwise
                        // at phase 0.
                        if(game2.match.firstPlayer == GameState.localPlayer)
                            phase = 4;
                        else
                            phase = 0;

                        marginTop = 0;
                        queueAction((Rect)null, 10);
                    }
                    else
                        queueAction((Rect)null, 1);
                }

                turnStarted = true;
                break;

            case 1:
                altText = false;
                if(!game2.match.skipIntro)
                {
                    // This branch runs only at the very start of a match, when rounds, frames and
                    // shots are all zero.
                    if(game2.match.rounds == 0 && game2.match.frames == 0 && game2.match.shots == 0)
                    {
                        if(!game2.match.hasFlag(2048))
                        {
                            GameState.selectedRow = -1;
                            GameState.selectedCol = -1;
                            cursorState.highlightRow = -1;
                            cursorState.highlightCol = -1;
                            cursorState.pressedRow = -1;
                            cursorState.pressedCol = -1;
                            cursorState.focusRow = -1;
                            cursorState.focusCol = -1;
                            cursorState.hoverRow = -1;
                            cursorState.hoverCol = -1;
                        }

                        cursorState.setPlayers(game2.match.firstPlayer, game2.match.secondPlayer);
                        updateLevels(game2.match.firstPlayer, game2.match.secondPlayer);
                        altText = true;
                    }
                    else if(game2.match.hasFlag(2048))
                    {
                        // The players are passed in swapped order here, unlike the opening case
                        // above, so cursorState and the levels see the second player as the active
                        // side.
                        cursorState.setPlayers(game2.match.secondPlayer, game2.match.firstPlayer);
                        resetPowerPlays();
                        game2.highlight = -1;
                        updateLevels(game2.match.secondPlayer, game2.match.firstPlayer);
                        altText = true;
                    }
                    else if(game2.match.hasFlag(1024))
                    {
                        checkPowerPlayCompletion();
                        checkStartPowerPlay();
                        game2.highlight = -1;
                    }
                }

                // The layers are cleared before the dialog and hint are rebuilt, so nothing from
                // the previous turn stays on screen.
                GameState.clearLayer(GameState.screenLayer);
                GameState.clearText(GameState.textLayer);
                busy = true;
                actionTaken = false;
                cursorState.locked = false;

                updateMenuSelection();
                initDialog();
                resetHint();

                ballInPlay = true;
                animator.reset();
                shot.reset();
                game2.reset();
                game2.cue.setStyle(game2.ball.kind);

                Settings.detail = 8;
                game2.resetBalls();
                game2.resetCue();

                panel.reset();
                panel.resetSize();

                if(game2.controlMode == 0 || game2.autoPlay)
                    game2.cue.setTarget(-1);

                game2.setEnabled(0, false);
                game2.setEnabled(1, false);
                game2.setVisible(1, false);
                game2.match.setStage(5);
                
                shot.init(50, 45, 0, 12288);
                
                stopSample();

                // A pending event is handled before the status message below, so onEvent runs with
                // the sample stopped and the state reset.
                if(game2.match.hasEvent)
                {
                    resetState();
                    stopSample();
                    onEvent(game2.match.clearFlag(32768));
                }

                if(altText)
                {
                    resetState();
                    stopSample();
                    onMessage(buildStatusMessage());
                }
                // doPaint false makes the status bar take the text without painting it straight
                // away. The repaint at the end of setState draws it.
                doPaint = false;

                // builds "<home name> TO <away name>"
                if(game2.match.firstPlayer == GameState.localPlayer)
                {
                    // The buffer size is home name length + away name length + 4, the 4 being the
                    // separator bytes written below. For example, names of 5 and 7 bytes give 16
                    // bytes. The team indices are swapped compared with the else branch, so the
                    // local player's team always comes first.
                    GameState.clearBytes(statusMsg = new byte[GameState.teamData.teams[1].members[cursorState.table.homeEntries[cursorState.table.homeIndex].nameIndex].name.length + GameState.teamData.teams[0].members[cursorState.table.awayEntries[cursorState.table.awayIndex].nameIndex].name.length + 4]);
                    int i = 0;
                    GameState.copyBytes(statusMsg, GameState.teamData.teams[1].members[cursorState.table.homeEntries[cursorState.table.homeIndex].nameIndex].name, i);
                    i += GameState.teamData.teams[1].members[cursorState.table.homeEntries[cursorState.table.homeIndex].nameIndex].name.length;
                    // i already points just past the home name, so the four separator bytes sit
                    // between the two names and the away name fills the rest exactly.
                    statusMsg[i++] = 0x20;
                    statusMsg[i++] = 0x54;
                    statusMsg[i++] = 0x4f;
                    statusMsg[i++] = 0x20;
                    GameState.copyBytes(statusMsg, GameState.teamData.teams[0].members[cursorState.table.awayEntries[cursorState.table.awayIndex].nameIndex].name, i);
                }
                else
                {
                    GameState.clearBytes(statusMsg = new byte[GameState.teamData.teams[0].members[cursorState.table.homeEntries[cursorState.table.homeIndex].nameIndex].name.length + GameState.teamData.teams[1].members[cursorState.table.awayEntries[cursorState.table.awayIndex].nameIndex].name.length + 4]);
                    int i = 0;
                    GameState.copyBytes(statusMsg, GameState.teamData.teams[0].members[cursorState.table.homeEntries[cursorState.table.homeIndex].nameIndex].name, i);
                    i += GameState.teamData.teams[0].members[cursorState.table.homeEntries[cursorState.table.homeIndex].nameIndex].name.length;
                    statusMsg[i++] = 0x20;
                    statusMsg[i++] = 0x54;
                    statusMsg[i++] = 0x4f;
                    statusMsg[i++] = 0x20;
                    GameState.copyBytes(statusMsg, GameState.teamData.teams[1].members[cursorState.table.awayEntries[cursorState.table.awayIndex].nameIndex].name, i);
                }

                // skipIntro only affects this one entry into state 1. It is cleared so the next
                // turn runs the intro checks again.
                game2.match.skipIntro = false;
                break;

            case 2:
            {
                Point tip = game2.cue.getTip();
                resetHint();
                Point from = new Point();
                Point to = new Point();
                Rect ballBounds = game2.ball.sprite.getBounds(game2.ball.frame, 0);
                // The aim line starts one ball height below the rack position and ends at the cue
                // tip.
                from.set(GameBoard.rackPosition.x, GameBoard.rackPosition.y + ballBounds.height);
                to.set(tip.x, tip.y);
                game2.effects.sprite.getBounds(0, 0);
                Object target = game2.createTarget(tip, game2.ball.scale);
                game2.targets.add(target);
                // The y limit is the table corner minus the camera offset, which turns it into
                // screen-relative coordinates. Tutorial phase 1–3 passes the unshifted corner
                // instead.
                animator.start(from, to, shot, target, GameBoard.table.corner.y - game2.camera.offset.y);
                animator.aimTrack.visible = true;
                animator.aimTrack.active = true;
                game2.setEnabled(0, false);
                game2.setEnabled(1, false);
                game2.setVisible(1, false);
                break;
            }

            case 3:
                sprites.setPosition(1, 0, shotPos.x, shotPos.y);
                deadlineTick = 20480;
                // For the computer-controlled side (controlMode 0 or autoPlay), power is picked at
                // random in place of player input.
                if(game2.controlMode == 0 || game2.autoPlay)
                    shot.power = GameState.randomRange(0, 4);
                game2.setEnabled(0, false);
                game2.setEnabled(1, false);
                game2.setVisible(1, false);
                break;

            case 4:
                shot.power = Shot.scalePower(shotPower, game2.ball.scale);
                sprites.setPosition(2, 0, shotPos.x, shotPos.y);
                deadlineTick = 20480;
                if(game2.controlMode == 0 || game2.autoPlay)
                {
                    // Computer accuracy starts as a random frame index. A value of 14 or more is
                    // pulled down twice: first by 0–3, then by 0, 2, 4 or 6. For example, 16 loses
                    // 1 and then 4, ending at 11. The largest total drop is 9, so 14 can fall to
                    // 5.
                    int accuracy = GameState.randomRange(0, sprites.getFrameCount(2));
                    if(accuracy >= 14)
                    {
                        accuracy -= GameState.random(79) % 4;
                        switch(GameState.random(79) % 4)
                        {
                            case 0:
                                accuracy -= 4;
                                break;
                            case 1:
                                accuracy -= 6;
                                break;
                            case 2:
                                accuracy -= 2;
                                break;
                            default:
                                break;
                        }
                    }
                    shot.accuracy = accuracy;
                }
                animator.play(animator.powerTrack);
                animator.powerTrack.visible = true;
                animator.powerTrack.active = true;
                game2.setEnabled(0, false);
                game2.setEnabled(1, false);
                game2.setVisible(1, false);
                break;

            case 5:
                shot.power = Shot.scalePower(shotPower, game2.ball.scale);
                // Power, accuracy and angle are all scaled by the ball's scale, so the same gauge
                // positions give consistent shots at any ball size.
                shot.accuracy = Shot.scaleAccuracy(sprites.getFrame(2), game2.ball.scale);
                shot.angle = Shot.computeAngle(game2.cue.getAngle(), game2.cue.getTip().y, game2.ball.scale);
                // The direction is derived from the angle, so it must be set after the angle.
                shot.direction = Shot.directionOf(shot.angle);
                shot.ready = true;
                // The shot has to be fully built and marked ready before applyShot and startShot
                // read it.
                game2.applyShot(shot);
                game2.startShot();
                game2.setEnabled(0, false);
                game2.setEnabled(1, false);
                game2.setVisible(1, false);
                break;

            case 6:
                stopSample();
                busy = true;
                active = false;
                cursorState.locked = false;
                animator.reset();
                GameState.screenLayer.getStyle(GameState.style);
                GameState.style.color = 0xff000000;
                GameState.screenLayer.setStyle(GameState.style);
                game2.match.setStage(0);
                // Accuracy frames above 13 raise the ball 3 pixels per extra frame. For example,
                // frame 16 lifts it 9 pixels. Frames of 13 or less put it back at the rack
                // position.
                if(sprites.getFrame(2) > 13)
                {
                    // lift the ball for frames beyond 13
                    Point ballPos = new Point();
                    ballPos.copy(game2.ball.getPosition());
                    game2.match.offsetApplied = true;
                    game2.match.heightApplied = true;
                    ballPos.y -= 3 * (sprites.getFrame(2) - 13);
                    game2.ball.place(1, game2.ball.frame, ballPos);
                }
                else
                    game2.ball.place(1, game2.ball.frame, GameBoard.rackPosition);
                game2.setEnabled(0, false);
                // This is the only state that enables and shows entity 1. The aiming and shot
                // states keep it disabled and hidden.
                game2.setEnabled(1, true);
                game2.setVisible(1, true);
                break;

            case 7:
                prepareOutcome();
                updateMenuSelection();
                // Outcomes are checked in a fixed priority order: flag 256, 512, 4, then 8. The
                // first match picks the outcome and leaves the switch. If none match, the flow
                // moves straight on to state 11.
                if(game2.match.hasFlag(256))
                {
                    showOutcome(0);
                    if(Options.vibration)
                        game.device.vibrate((byte)1);
                    textIndex = 27 + GameState.randomRange(0, 2);
                    break;
                }
                if(game2.match.hasFlag(512))
                {
                    showOutcome(1);
                    if(Options.vibration)
                        game.device.vibrate((byte)1);
                    textIndex = 24 + GameState.randomRange(0, 2);
                    break;
                }
                if(game2.match.hasFlag(4))
                {
                    showOutcome(2);
                    // Outcomes 2 and 3 vibrate with a different pattern for controlMode 0 and
                    // controlMode 1. Other modes do not vibrate.
                    if(game2.controlMode == 0 && Options.vibration)
                        game.device.vibrate((byte)2);
                    if(game2.controlMode == 1 && Options.vibration)
                        game.device.vibrate((byte)1);
                    break;
                }
                if(game2.match.hasFlag(8))
                {
                    showOutcome(3);
                    if(game2.controlMode == 0 && Options.vibration)
                        game.device.vibrate((byte)2);
                    if(game2.controlMode == 1 && Options.vibration)
                        game.device.vibrate((byte)1);
                    break;
                }
                // This nested call runs state 11 completely. When it returns, this call adds only
                // the final repaint.
                setState(11);
                break;

            case 8:
                game2.gameOver = true;
                // Flag 4096 takes priority. With it set, results are recorded, but only for game
                // type 1.
                if(game2.match.hasFlag(4096))
                {
                    if(game.gameType == 1)
                    {
                        int result;
                        // Result code 0 is used when result 4 is set, code 1 when result 1 is set,
                        // and code 2 otherwise.
                        if(game2.match.isResult((short)4))
                            result = 0;
                        else if(game2.match.isResult((short)1))
                            result = 1;
                        else
                            result = 2;
                        GameState.results.record(GameState.localPlayer, GameState.remotePlayer, result);
                    }

                    showStatus(false);
                    stopSample();
                    onEvent(game2.match.clearFlag(8192));
                    if(game2.match.hasFlag(8192))
                        textIndex = 36 + GameState.randomRange(0, 2);
                }
                else if(!game2.match.hasFlag(1024) && !game2.match.hasFlag(2048))
                    setState(0);
                else
                {
                    showStatus(false);
                    stopSample();
                    onEvent(game2.match.clearFlag(8192));
                    if(game2.match.hasFlag(2048))
                        textIndex = 42;
                    else if(game2.match.hasFlag(8192))
                        textIndex = 36 + GameState.randomRange(0, 2);
                }

                // An empty, non-null messageBytes means there is nothing to show, so the flow
                // falls back to state 0 instead of waiting here.
                if(!game2.match.hasFlag(4096) && messageBytes != null && messageBytes.length == 0)
                    setState(0);
                break;

            case 10:
            {
                GameState.statusBar.clear();
                game2.camera.reset();
                // Tutorial phases 4–7 keep the camera anchor and HUD icon positions from the
                // previous phase. Only phases below 4 snap them to the current offset.
                if(phase != 4 && phase != 5 && phase != 6 && phase != 7)
                {
                    game2.camera.anchor.copy(game2.camera.offset);
                    game2.camera.focus.copy(game2.camera.offset);
                    game2.camera.sprite.setPosition(0, game2.camera.sprite.getFrameCount(0), game2.camera.origin.x + game2.camera.offset.x, game2.camera.origin.y + game2.camera.offset.y);
                }
                game2.cue.reset();
                game2.hud.reset();
                if(phase != 4 && phase != 5 && phase != 6 && phase != 7)
                {
                    game2.hud.leftIcon.setPositionAligned(0, 0, game2.hud.leftPos.x + game2.camera.offset.x, game2.hud.leftPos.y + game2.camera.offset.y, (byte)8);
                    game2.hud.rightIcon.setPositionAligned(1, 0, game2.hud.rightPos.x + game2.camera.offset.x, game2.hud.rightPos.y + game2.camera.offset.y, (byte)8);
                }
                game2.activate(2);
                game2.activate(1);
                GameBoard.labelPosition.set(game2.hud.leftPos.x + (game2.hud.bar.width >> 2), 26);
                GameState.applyFont(GameState.screenLayer, Fonts.regular, -1);
                deadlineTick = 0;
                // Clearing the script position here means a phase without a script (phase 7 has
                // none) leaves no old script running.
                scriptStep = -1;
                scriptPos = 0;
                script = null;

                // text box above the softkey bar
                Rect textBox = new Rect();
                // The integer division happens before the multiply. For example, a charWidth of 8
                // gives 0*3+5 = 5, and a charWidth of 20 gives 2*3+5 = 11.
                textBox.set(largeFont.charWidth / 10 * 3 + 5, 0, 0, largeFont.lineHeight * 3);
                // The box is first placed so its bottom touches the top of the softkey bar.
                textBox.y = GameState.screenHeight - GameState.getSoftkeyHeight() - textBox.height;
                textBox.width = GameState.screenWidth - textBox.x;
                // The box is then moved down by 1/4 + 1/16 of its height and shrunk by 1/4. For
                // example, a lineHeight of 12 gives height 36, which moves down 9+2 = 11 and
                // shrinks to 27. The bottom ends 2 pixels into the softkey area.
                textBox.y += (textBox.height >> 2) + (textBox.height >> 4);
                textBox.height -= textBox.height >> 2;

                GameState.textLayer.layer.getStyle(GameState.style);
                GameState.style.font = Fonts.regular;
                GameState.style.color = -1;
                GameState.style.background = 0;
                GameState.style.align = 2;
                GameState.style.clip.set(textBox);
                GameState.textLayer.layer.setStyle(GameState.style);
                GameState.textLayer.getStyle(GameState.textStyle);
                GameState.textStyle.anchor = 136;
                GameState.textStyle.padding = 6;
                GameState.textStyle.color = -1;
                GameState.textStyle.shadowColor = -12895429;
                GameState.textStyle.bold = false;
                GameState.textStyle.wrap = false;
                GameState.textLayer.setStyle(GameState.textStyle);
                marginTop = 0;

                if(game2.match.hasFlag(2048))
                    updateLevels(game2.match.secondPlayer, game2.match.firstPlayer);
                else
                    updateLevels(game2.match.firstPlayer, game2.match.secondPlayer);

                byte[] tutorialText = null;
                switch(phase)
                {
                    case 0:
                        tutorialText = GameState.texts[196].getBytes();
                        script = new int[]{0, 11, 0, 10};
                        break;

                    case 1:
                    case 2:
                    case 3:
                    {
                        sprites.setFrame(0, 0);
                        sprites.setFrame(1, 0);
                        sprites.setFrame(2, 0);
                        shotPower = 0;
                        sprites.play(0, 0);
                        shotPos.set(2, 90);
                        sprites.setPosition(0, 0, shotPos.x, shotPos.y);
                        animator.reset();
                        shot.reset();
                        game2.cue.setStyle(game2.ball.kind);
                        Point from = new Point();
                        Point to = new Point();
                        Point aim = new Point();
                        if(phase == 1)
                        {
                            // Each phase aims at a fixed fraction of the screen, shifted by the
                            // camera anchor. For example, phase 1 on a 240×320 screen aims at
                            // (117, 102) plus the anchor.
                            int aimX = GameState.screenWidth * 49 / 100;
                            int aimY = GameState.screenHeight * 32 / 100;
                            aim.set(aimX + game2.camera.anchor.x, aimY + game2.camera.anchor.y);
                            shot.power = 4;
                            shot.accuracy = 6;
                        }
                        else if(phase == 2)
                        {
                            int aimX = GameState.screenWidth * 48 / 100;
                            int aimY = GameState.screenHeight * 34 / 100;
                            aim.set(aimX + game2.camera.anchor.x, aimY + game2.camera.anchor.y);
                            shot.power = 4;
                            shot.accuracy = 6;
                        }
                        else
                        {
                            int aimX = GameState.screenWidth * 42 / 100;
                            int aimY = GameState.screenHeight * 34 / 100;
                            aim.set(aimX + game2.camera.anchor.x, aimY + game2.camera.anchor.y);
                            // Phase 3 is the only scripted aim set up with zero power.
                            shot.power = 0;
                            shot.accuracy = 6;
                        }
                        game2.cue.position.copy(aim);
                        Rect cueBounds = game2.cue.sprite.getBounds(1, 0);
                        game2.cue.sprite.setPosition(1, 0, game2.cue.position.x - (cueBounds.width >> 1), game2.cue.position.y - (cueBounds.height >> 1));
                        Rect ballBounds = game2.ball.sprite.getBounds(game2.ball.frame, 0);
                        from.set(GameBoard.rackPosition.x + game2.camera.offset.x, GameBoard.rackPosition.y + game2.camera.offset.y + ballBounds.height);
                        to.set(aim.x, aim.y);
                        Object target = game2.createTarget(aim, game2.ball.scale);
                        game2.targets.add(target);
                        shotPower = 0;
                        animator.start(from, to, shot, target, GameBoard.table.corner.y);
                        animator.aimTrack.visible = true;
                        animator.aimTrack.active = true;
                        tutorialText = GameState.texts[198].getBytes();
                        if(phase == 1)
                            script = new int[]{0, 0, 0, 6, 0, 11, 3, 0, 11, 11, 9, 0, 1, 0, 10, 10, 5, 0, 11, 11, 4};
                        else if(phase == 2)
                            script = new int[]{0, 10, 10, 8};
                        else
                            script = new int[]{0, 11, 11, 2, 0};
                        break;
                    }

                    case 4:
                        tutorialText = GameState.texts[199].getBytes();
                        script = new int[]{-1, -1, 1, 1, 2, 2, 5, 5, 5, 6, 6, 8, 8, 8};
                        break;

                    case 5:
                    {
                        sprites.setFrame(0, 0);
                        sprites.setFrame(1, 0);
                        sprites.setFrame(2, 0);
                        shotPower = 0;
                        sprites.play(0, 0);
                        shotPos.set(2, 90);
                        sprites.setPosition(0, 0, shotPos.x, shotPos.y);
                        animator.reset();
                        shot.reset();
                        game2.cue.setStyle(game2.ball.kind);
                        Point from = new Point();
                        Point to = new Point();
                        Point tip = game2.cue.getTip();
                        Rect ballBounds = game2.ball.sprite.getBounds(game2.ball.frame, 0);
                        from.set(GameBoard.rackPosition.x, GameBoard.rackPosition.y + ballBounds.height);
                        to.set(tip.x, tip.y);
                        Object target = game2.createTarget(tip, game2.ball.scale);
                        game2.targets.add(target);
                        animator.start(from, to, shot, target, GameBoard.table.corner.y - game2.camera.offset.y);
                        animator.aimTrack.visible = true;
                        animator.aimTrack.active = true;
                        shotPower = 0;
                        sprites.setPosition(1, 0, shotPos.x, shotPos.y);
                        tutorialText = GameState.texts[200].getBytes();
                        script = new int[]{-1, 8};
                        break;
                    }

                    case 6:
                        sprites.setPosition(2, 0, shotPos.x, shotPos.y);
                        animator.play(animator.powerTrack);
                        animator.powerTrack.visible = true;
                        animator.powerTrack.active = true;
                        tutorialText = GameState.texts[201].getBytes();
                        script = new int[]{-1, 8};
                        break;

                    case 7:
                        animator.play(animator.powerTrack);
                        animator.powerTrack.configure(-1, 0, 0);
                        script = new int[]{-1, 8};
                        break;

                    default:
                        break;
                }

                // Phases without tutorial text keep whatever text the layer already shows.
                if(tutorialText != null)
                    GameState.textLayer.setText(tutorialText, null);

                Point labelPos = new Point();
                labelPos.copy(GameBoard.labelPosition);
                // The label is spawned in world space, so the camera offset is added to the
                // screen-space label position.
                labelPos.offset(game2.camera.offset);
                game2.effects.spawn(0, labelPos, 0, 0, 0);
                GameState.canvas.repaint();
                break;
            }

            case 11:
                lastState = -1;
                lastKeyCode = -1;
                barWidth = -1;
                cursorIndex = -1;
                fallbackIndex = -1;

                // A pending selection is resolved before the score checks, since those read the
                // updated table scores.
                if(game2.match.hasFlag(2048) || game2.match.hasFlag(4096))
                    resolveSelection();

                if(game2.match.hasFlag(64))
                    textIndex = 15 + GameState.randomRange(0, 2);
                else if(game2.match.hasFlag(128))
                    textIndex = 18 + GameState.randomRange(0, 2);

                // look for score thresholds crossed, in steps of 50
                for(int i = 11; i >= 1; i--)
                {
                    int threshold = i * 50;
                    if(cursorState.table.previousScore < threshold && cursorState.table.score >= threshold)
                    {
                        barWidth = i;
                        statusText = new StringBuffer().append(GameState.strings[49]).append(" ").append(cursorState.table.score).append(".").toString();
                    }

                    // The rival's crossing fills barWidth only while it is still unset. Otherwise
                    // it goes into the second slot, cursorIndex, with text in textIndex2. A
                    // crossing by both in the same iteration therefore puts the local player
                    // first.
                    if(cursorState.rivalIndex != -1)
                    {
                        if(cursorState.table.awayEntries[cursorState.rivalIndex].previousScore < threshold && cursorState.table.awayEntries[cursorState.rivalIndex].score >= threshold)
                        {
                            if(barWidth == -1)
                            {
                                barWidth = i;
                                // The rival's message depends on their score before the crossing:
                                // 50 or less picks text 39 or 40, 51–100 picks 41, and above 100
                                // picks none.
                                if(cursorState.table.awayEntries[cursorState.rivalIndex].previousScore <= 50)
                                    textIndex = 39 + GameState.randomRange(0, 1);
                                else if(cursorState.table.awayEntries[cursorState.rivalIndex].previousScore <= 100)
                                    textIndex = 41;
                            }
                            else
                            {
                                cursorIndex = i;
                                if(cursorState.table.awayEntries[cursorState.rivalIndex].previousScore <= 50)
                                    textIndex2 = 39 + GameState.randomRange(0, 1);
                                else if(cursorState.table.awayEntries[cursorState.rivalIndex].previousScore <= 100)
                                    textIndex2 = 41;
                            }
                            fallbackIndex = cursorState.rivalIndex;
                        }
                    }
                }

                // Flag 16384 uses slot 0, so it takes the first slot only when no threshold was
                // crossed.
                if(game2.match.hasFlag(16384))
                {
                    if(barWidth == -1)
                    {
                        barWidth = 0;
                        textIndex = 50;
                    }
                    else
                    {
                        cursorIndex = 0;
                        textIndex2 = 50;
                    }
                }

                if(barWidth > 11)
                {
                    barWidth = -1;
                    fallbackIndex = -1;
                    textIndex = -1;
                    textIndex2 = -1;
                }

                // With no panel to show, the flow ends the match when it is finished, or continues
                // to state 8.
                if(barWidth != -1)
                    layoutPanels(barWidth);
                else
                {
                    if(game2.match.isFinished())
                        changeState(21, true);
                    else
                        setState(8);
                }
                break;

            default:
                break;
        }

        GameState.canvas.repaint();

        // Status text has a fixed priority: statusText, then statusMsg, then the indexed strings.
        // The first two return early, so they also drop textIndex2.
        if(statusText != null && statusText.length() > 0)
        {
            GameState.statusBar.clear();
            GameState.statusBar.show(statusText, doPaint);
            return;
        }

        if(statusMsg != null && statusMsg.length > 0)
        {
            GameState.statusBar.clear();
            GameState.statusBar.showBytes(statusMsg, doPaint);
            return;
        }

        if(textIndex != -1)
        {
            GameState.statusBar.clear();
            GameState.statusBar.show(GameState.strings[textIndex], doPaint);
        }

        // textIndex2 is appended even when textIndex is -1, so the text goes onto whatever the bar
        // already holds.
        if(textIndex2 != -1)
             GameState.statusBar.append(GameState.strings[textIndex2]);
    }
}
