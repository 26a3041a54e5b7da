/*
 * Runs the game's front-end menus as a state machine keyed by the static currentState. changeState
 * rebuilds the MenuManager row for a state (items, target states, back state, title) and refreshes
 * the hint bar. onEvent turns key events into scrolling, team changes, actions or a step back, and
 * onUpdate redraws the menu each frame plus an overlay for team picking (states 9 and 12) or the
 * team list (state 8). onShow must run before frames are drawn, since it allocates the menu slots,
 * enters GameState.returnState and opens the panel and image resources; onHide releases them.
 * Choices go into shared fields such as GameState.firstTeam, GameState.awayTeam, GameState.overs
 * and game.gameMode, and state 17 raises GameCanvas.loading, then calls switchTo(2, true) once
 * frameTimer has run long enough.
 */
package unnamed;

import Default.CricketMidlet;

/**
 * One instance owns the menu layout, the two animated team panels and three image strips, but
 * currentState is static, so every instance reads and writes the same menu state.
 */
public final class MenuScreen extends Entity {

    /**
     * Taken from getData() in the constructor; sound playback, the game mode and the resume flag
     * are all reached through it.
     */
    public GameState game;
    /**
     * Holds row slots indexed by state id and item slots indexed by a row's selection; onShow
     * sizes them with allocate before any state is configured.
     */
    public MenuManager menu;
    /**
     * Animated panel for the top row of the team selector; it is loaded from resources in onShow
     * and its frame 0 gives the panel size used by the layout maths.
     */
    public Animator firstTeamPanel;
    /**
     * Bottom-row panel; it takes its sprites from firstTeamPanel instead of loading its own.
     */
    public Animator secondTeamPanel;
    /**
     * Strip of three equal-height rating labels, split by height / 3 in drawSelector.
     */
    public JumpImageDecoder indicatorImage;
    public JumpImageDecoder arrowImage;
    /**
     * Strip of eight equal-width digit frames, one per team; a frame is picked by itemId - 161.
     */
    public JumpImageDecoder digitImages;
    /**
     * Is -1 after reset(), which showHint treats as no state; otherwise it is a state id that
     * indexes menu.rowSlots.
     */
    public static int currentState;
    /**
     * Written by changeState before currentState moves on; showHint compares it with 5 to tell a
     * rebuild of the options row from a fresh entry.
     */
    public int previousState;
    public int hintRow;
    /**
     * Set when sound is switched on in the options row, so that the next entry into state 5 plays
     * sound 3 once; entering state 5 and handleBack both clear it.
     */
    public boolean soundActive;
    /**
     * Last four events received in state 3, oldest first; checkCheat shifts it left each time.
     */
    public int[] keyHistory = new int[4];
    /**
     * Selection index of the first-team row recorded while state 9 is drawn, so that state 12 can
     * still draw the top row at the chosen team; -1 until then.
     */
    public int savedIndex = -1;
    public int currentIndex = -1;
    public int itemCount = -1;
    /**
     * The state 9 item list kept alongside savedIndex for drawing the frozen top row in state 12.
     */
    public int[] savedItemIds;
    /**
     * Ids from menu.getItemIds() for the current team row; drawSelector reads its length, so
     * it must be loaded before state 9 or 12 is drawn.
     */
    public int[] itemIds;
    // three bar values per team, drawn as the team's rating bars
    public int[][] teamRatings = {{8, 8, 8}, {9, 7, 7}, {8, 7, 7}, {7, 7, 7}, {8, 8, 9}, {7, 7, 7}, {8, 8, 7}, {7, 7, 7}};


    /**
     * Sets a 30 ms frame delay and creates the panels and images empty; they are loaded in
     * onShow.
     */
    public MenuScreen() {
        settings.delay = 30L;
        settings.repeating = true;
        // The cast assumes the entity data is a GameState; anything else throws ClassCastException
        // here.
        game = (GameState) getData();
        menu = new MenuManager();
        // Clearing the saved selection means the first onShow selects item 0 of
        // GameState.returnState.
        GameState.returnSelection = 0;
        firstTeamPanel = new Animator(game);
        secondTeamPanel = new Animator(game);
        indicatorImage = new JumpImageDecoder();
        arrowImage = new JumpImageDecoder();
        digitImages = new JumpImageDecoder();
        // Stays null until state 9 or 12 calls loadItemIds, so drawSelector must not run before
        // then.
        itemIds = null;
        savedItemIds = null;
        hintRow = 0;
        soundActive = false;
    }

    /**
     * Releases the menu's slot state; onHide does the same when the menu is left without pausing.
     */
    public final void dispose() {
        menu.releaseState();
    }

    /**
     * When a relayout is pending and the menu is left, only the transition restarts and nothing
     * else is touched. On a pause the panel sprites are dropped; on leaving the menu state is reset
     * to -1.
     * Either way, the images are reset and the sound stops.
     */
    public final void onHide(boolean pausing) {
        if(GameCanvas.isRelayoutPending() && !pausing){
            // Restarting the timer keeps the time spent relayouting out of the next frame's delta.
            GameState.frameTimer.reset();
            return;
        }
        digitImages.reset();
        arrowImage.reset();
        indicatorImage.reset();
        if(pausing){
            // Only the first panel's sprites are cleared on a pause; the second shares them
            // through replaceSprites when onShow resumes.
            firstTeamPanel.clearSprites();
        }else{
            // reset() sets currentState and previousState to -1 before the menu's slots are
            // released, so the next onShow starts from a clean state.
            reset();
            menu.releaseState();
            firstTeamPanel.reset();
        }
        game.sound.stop();
    }

    /**
     * Each frame redraws the menu, then the state-specific overlay. The frame timer supplies
     * the frame's delta for the animations.
     */
    public final void onUpdate() {
        // tick must come before deltaMs is read so the delta covers the time since the previous
        // frame.
        GameState.frameTimer.tick();
        long deltaMs = GameState.frameTimer.deltaMs;
        // While GameCanvas.loading is set the background and menu are skipped, but the state
        // overlays below still run.
        if (!GameCanvas.loading) {
            GameState.graphics.fill(0);
            Rect clipRect = new Rect();
            // Two one-pixel rectangles are filled in the top-left and bottom-right corners with
            // the same colour after the full-screen fill.
            clipRect.set(0, 0, 1, 1);
            GameState.graphics.drawRect(clipRect, -16777216, true);
            clipRect.set(GameState.screenWidth - 1, GameState.screenHeight - 1, 1, 1);
            GameState.graphics.drawRect(clipRect, -16777216, true);
            // The menu draws the row of the current state and advances its own animations by the
            // same delta.
            menu.update(currentState, deltaMs);
        }

        // The selector is drawn over the menu, after both panels have been advanced by this
        // frame's delta.
        if ((currentState == 9) || (currentState == 12)) {
            firstTeamPanel.advanceTime(deltaMs, 0);
            secondTeamPanel.advanceTime(deltaMs, 0);
            drawSelector();
        } else if (currentState == 8) {
            drawItemList();
        } else if (currentState == 17) {
            // The flag is set again each frame, so the menu stays hidden for as long as state 17
            // lasts.
            GameCanvas.loading = true;
            // changeState(17) resets frameTimer, so totalSec counts from entering state 17; once
            // it reaches FixedMath.half the next screen is switched to.
            if (GameState.frameTimer.totalSec >= FixedMath.half) {
                switchTo(2, true);
            }
        }
    }

    public final void onShow(boolean resuming) {
        // Mirrors onHide: during a pending relayout a fresh show only restarts the timer and skips
        // reloading.
        if(GameCanvas.isRelayoutPending() && !resuming){
            GameState.frameTimer.reset();
            return;
        }
        // This tests currentState as left by the last hide (-1 after a full onHide), before the
        // rebuild below; changeState plays sound 0 again whenever it enters state 0 with sound
        // enabled.
        if(SoundManager.soundEnabled ){
            if(currentState == 0){
                game.sound.play((byte)0);
            }
        }
        // On entering, the menu is rebuilt and returns to GameState.returnState with its saved
        // selection. On a resume, only the panel sprites are reloaded.
        if (!resuming) {
            // Allocation must come before changeState, which configures rows in these slots.
            menu.allocate(14, 18);
            // animate is false, so the row's selection is not reset and the saved index set next
            // stays in place.
            changeState(GameState.returnState, false);
            // Written after changeState so it is the index that remains; the hint that changeState
            // showed was picked with the index as it was before.
            menu.rowSlots[GameState.returnState].index = GameState.returnSelection;
            firstTeamPanel.load(30720, 30723);
            // The second panel copies the first panel's loaded data instead of opening the
            // resource again.
            secondTeamPanel.copyFrom(firstTeamPanel);
        } else {
            // On a resume only frame 30723 is set up again and the second panel takes the first
            // panel's sprites, because onHide(true) dropped them.
            firstTeamPanel.setupSingle(30723);
            secondTeamPanel.replaceSprites(firstTeamPanel);
        }


        // The image strips are reopened on both paths, since onHide resets them whether or not it
        // pauses.
        digitImages.openResource(30722, null);
        arrowImage.openResource(30724, null);
        indicatorImage.openResource(30725, null);
        GameState.teamIcons.openResource(30721, null);

        // Restarting the timer keeps the time spent loading out of the first delta that onUpdate
        // sees.
        GameState.frameTimer.reset();
        GameCanvas.getInstance().refresh();

        // Clearing the flag lets onUpdate draw the background and menu again.
        GameCanvas.loading = false;
    }

    public final void onEvent(int event) {

        // In state 3 each event is checked against the cheat sequence first and is then handled as
        // usual, so the key still also acts on the menu.
        if(currentState == 3){
            checkCheat(event);
            
        }
        switch (event) {
            // Events 8, 21 and 27 all count as the action key; only state 4 tells them apart, by
            // exiting on 27.
            case 8: case 21: case 27: {
                handleAction(event);
                return;
            }
            // Events 1 and 18 scroll up. In states 9, 12 and 16 the hint is left as it is;
            // elsewhere it is refreshed only when the row shows at least one item.
            case 1: case 18: {
                boolean skipSelector = false;
                menu.scrollUp(currentState);
                switch (currentState) {
                    case 9: case 12: case 16: {
                        skipSelector = true;
                        break;
                    }
                }
                if (skipSelector) {
                    break;
                }
                if(menu.visibleCount > 0){
                    showHint(currentState);
                }
                break;
            }
            // Events 6 and 24 scroll down, with the same hint rule as scrolling up.
            case 6: case 24: {
                boolean skipSelector = false;
                menu.scrollDown(currentState);
                switch (currentState) {
                    case 9: case 12: case 16: {
                        skipSelector = true;
                        break;
                    }
                }
                if(skipSelector){
                    break;
                }
                if(menu.visibleCount > 0){
                    showHint(currentState);
                }
                break;
            }
            // Events 5 and 22 move the selection forward. In the team rows the team index is the
            // selected item id minus 161, e.g. item 163 gives team 2, and that team's squad is
            // loaded into slot 0 (state 9) or slot 1 (state 12).
            case 5: case 22: {
                menu.moveForward(currentState);

                switch (currentState) {
                    case 9: {
                        GameState.firstTeam = menu.itemSlots[menu.rowSlots[currentState].index].itemId - 161;
                        GameState.squads.loadSquad(0, GameState.firstTeam);
                        break;
                    }
                    case 12: {
                        GameState.awayTeam = menu.itemSlots[menu.rowSlots[currentState].index].itemId - 161;
                        GameState.squads.loadSquad(1, GameState.awayTeam);
                        break;
                    }
                }
                break;
            }
            // Events 2 and 20 move the selection backward and update the chosen team the same way
            // as moving forward.
            case 2: case 20: {
                menu.moveBackward(currentState);
                switch (currentState) {
                    case 9: {
                        GameState.firstTeam = menu.itemSlots[menu.rowSlots[currentState].index].itemId - 161;
                        GameState.squads.loadSquad(0, GameState.firstTeam);
                        break;
                    }
                    case 12: {
                        GameState.awayTeam = menu.itemSlots[menu.rowSlots[currentState].index].itemId - 161;
                        GameState.squads.loadSquad(1, GameState.awayTeam);
                        break;
                    }
                }
                break;
            }
            // Event 29 steps back; as the last case it needs no break.
            case 29: {
                handleBack();
            }
        }
    }
    /**
     * Shifts the history left by one, appends the new event and compares all four slots. For
     * example, events 2, 5, 27, 1 in that order while in state 3 set GameState.cheatsEnabled;
     * nothing here clears it again.
     */
    private void checkCheat(int key) {
        // event sequence that switches cheats on
        int[] cheatSequence = {2, 5, 27, 1};
        for (int i = 0; i < cheatSequence.length - 1; i++) {
            keyHistory[i] = keyHistory[i + 1];
        }
        keyHistory[cheatSequence.length - 1] = key;
        boolean cheatActivated = true;
        for (int i = 0; i < cheatSequence.length; i++) {
            if (cheatSequence[i] != keyHistory[i]) {
                cheatActivated = false;
            }
        }
        if (cheatActivated) {
            GameState.cheatsEnabled = true;
            System.out.println("CHEATS ON");
        }
    }

    /**
     * Runs side effects for the state being left, then moves to the row's back state if the menu
     * has one.
     */
    private void handleBack() {
        switch (currentState) {
            // Leaving state 4 restarts sound 0 from the beginning when sound is enabled.
            case 4: {
                if (SoundManager.soundEnabled) {
                    game.sound.stop();
                    game.sound.play((byte) 0);
                }
                break;
            }
            case 5: {
                // Leaving the options row drops a pending sound 3, so re-entering state 5 later
                // does not play it.
                soundActive = false;
                break;
            }
        }
        if (menu.hasBackState(currentState)) {
            // animate is false, so the row being returned to keeps its previous selection.
            changeState(menu.getBackStateId(currentState), false);
        }
    }

    /**
     * First applies the side effects of the selected item in the current state, then follows the
     * row's action id to the next state.
     */
    private void handleAction(int event) {
        boolean exitRequested = false;
        switch (currentState) {
            case 4: {
                // Only event 27 exits from state 4; exitRequested then stops the state change
                // below from running after destroyApp.
                if (event == 27) {
                    exitRequested = true;
                    CricketMidlet.getInstance().destroyApp(false);
                }
                break;
            }
            case 16: {
                // Overs come from the selected item: 41 gives 5, 42 gives 10, 43 gives 20, 44
                // gives 50, and any other item gives 2.
                GameState.overs = -1;
                switch (menu.itemSlots[menu.rowSlots[currentState].index].itemId) {
                    case 41: {
                        GameState.overs = 5;
                        break;
                    }
                    case 42: {
                        GameState.overs = 10;
                        break;
                    }
                    case 43: {
                        GameState.overs = 20;
                        break;
                    }
                    case 44: {
                        GameState.overs = 50;
                        break;
                    }
                    default: {
                        GameState.overs = 2;
                        break;
                    }
                }
                break;
            }
            // Item 38 clears resumeGame and item 39 sets it, but 39 keeps it only when savedGames
            // has an entry for the current mode; in mode 1 both also set the tournament kind to 0.
            case 6: {
                switch (menu.itemSlots[menu.rowSlots[currentState].index].itemId) {
                    case 38: {
                        game.resumeGame = false;
                        switch (game.gameMode) {
                            case 1: {
                                GameState.tournament.setKind(0);
                                break;
                            }
                        }
                        break;
                    }
                    case 39: {
                        game.resumeGame = true;
                        switch (game.gameMode) {
                            case 1: {
                                GameState.tournament.setKind(0);
                                break;
                            }
                        }
                        if (!GameState.savedGames.exists(game.gameMode)) {
                            game.resumeGame = false;
                        }
                        break;
                    }
                }
                break;
            }
            // The top menu's selection fixes the mode: item 31 gives mode 1, item 14 gives mode 0
            // and every other item gives -1.
            case 0: {
                switch (menu.itemSlots[menu.rowSlots[currentState].index].itemId) {
                    case 31: {
                        game.gameMode = 1;
                        break;
                    }
                    case 14: {
                        game.gameMode = 0;
                        break;
                    }
                    default: {
                        game.gameMode = -1;
                        break;
                    }
                }
                break;
            }
            // Each option swaps its id with the other id of its pair (21 and 22, 19 and 20), so
            // the next rebuild of state 5 shows the opposite label. Item 19 turns sound off and
            // stops playback; item 20 turns it on and arms soundActive.
            case 5: {
                switch (menu.itemSlots[menu.rowSlots[currentState].index].itemId) {
                    case 21: {
                        GameState.toggleOptionId = 22;
                        break;
                    }
                    case 22: {
                        GameState.toggleOptionId = 21;
                        break;
                    }
                    case 19: {
                        GameState.soundOptionId = 20;
                        SoundManager.soundEnabled = false;
                        game.sound.stop();
                        soundActive = false;
                        break;
                    }
                    case 20: {
                        GameState.soundOptionId = 19;
                        SoundManager.soundEnabled = true;
                        soundActive = true;
                        System.out.println("bSndOptionActive at &&&&& "+soundActive);
                        break;
                    }
                }
                break;
            }
        }
        // The target state comes from the row's action id. animate is set only when the target
        // differs, so re-entering the same state (for example toggling an option in state 5) keeps
        // the selection while the items are rebuilt with the new labels.
        if (!exitRequested && menu.isRowActive(currentState)) {
            int targetState = menu.getActionId(currentState);
            boolean animate = false;
            if (targetState != currentState) {
                animate = true;
            }
            changeState(targetState, animate);
        }
    }

    /**
     * Switches to newState and rebuilds its row. Some cases call changeState again with another
     * state before this call finishes its tail, so the tail's showHint uses currentState rather
     * than newState.
     */
    private void changeState(int newState, boolean animate) {
        // A target of -1 returns to the top menu: all three state fields become 0 and the row
        // animates from scratch.
        if (newState == -1) {
            newState = previousState = currentState = 0;
            animate = true;
        } else {
            previousState = currentState;
            currentState = newState;
        }

        // Font, text view, visible count, layout mode, fonts, colours, blink and touch are all set
        // back to defaults first, so a state only sets what differs from them.
        GameState.resetFont(GameState.font);
        GameState.textView.reset();
        menu.setMaxVisible(8);
        menu.setLayoutMode(0);
        MenuManager.setFonts((byte) 1, (byte) 0, (byte) 0);
        menu.setColors(-2241903, -5075935, -132893, -1, -16777216);
        menu.setBlinkEnabled(false);
        if (animate) {
            // Animating resets the row slot, which drops the previous selection of that row.
            menu.rowSlots[newState].reset();
        }
        menu.setTouchEnabled(true);
        // Six rows is the default layout; states 0 and 8 lay out again with their own counts.
        menu.layoutRows(6);

        // Leaving for any state but 0 stops the menu sound and marks no sound as current.
        if (newState != 0) {
            game.sound.stop();
            SoundManager.currentSound = -1;
        }
        switch (newState) {
            default: {
                break;
            }
            case 0: {

                if(SoundManager.soundEnabled){
                    game.sound.stop();
                    game.sound.play((byte) 0);
                }
                // Each item id is paired with the state at the same position: 14 and 31 go to 6,
                // 15 to 5, 16 to 2, 17 to 3 and 18 to 4.
                int[] itemIds = {14, 31, 15, 16, 17, 18};
                int[] itemStates = {6, 6, 5, 2, 3, 4};
                int itemCount = itemIds.length;
                menu.layoutRows(itemCount);
                // The mode is cleared on the top menu and set again only when handleAction picks
                // item 14 or 31.
                game.gameMode = -1;
                menu.configureRow(newState, itemIds, itemStates, 54, -1, itemCount, -1, -1, 1, -1);
                menu.setItems(newState, itemIds, itemCount);
                // The height of the top menu's content area is recorded as the smallest content
                // height for later rows.
                menu.minContentHeight = menu.cloneContentArea().height;
                break;
            }
            case 2: {
                byte[] text = null;
                text = GameState.texts[153].getBytes();
                // States 2 and 3 show scrollable text with anchor 136; state 4 shows its text
                // without a scroll bar and with anchor 162.
                showMessage(text, true, 136);
                GameState.textView.setContent(text, null);
                menu.configureRow(newState, null, null, 57, -2, 0, -1, 0, -1, 6);
                break;
            }
            case 3: {
                byte[] text = null;
                // The about text is texts[155], then game.version, then texts[156], joined before
                // being turned into bytes.
                text = new StringBuffer().append(GameState.texts[155]).append(game.version).append(GameState.texts[156]).toString().getBytes();
                showMessage(text, true, 136);
                GameState.textView.setContent(text, null);
                menu.configureRow(newState, null, null, 58, -2, 0, -1, 0, -1, 6);
                break;
            }
            case 4: {
                byte[] text = null;
                text = GameState.texts[96].getBytes();
                showMessage(text, false, 162);
                menu.configureRow(newState, null, null, 59, -2, 0, -1, 0, 3, 4);
                break;
            }
            case 5: {

                // Sound is stopped on every entry; if sound was just switched on, sound 3 plays
                // once and the flag is cleared so later rebuilds stay quiet.
                game.sound.stop();
                SoundManager.currentSound = -1;

                if(soundActive){
                    game.sound.play((byte) 3);
                    soundActive =false;
                }
                // The two items are whatever the current sound and toggle option ids are, so each
                // rebuild shows their present labels.
                int[] itemIds = {GameState.soundOptionId, GameState.toggleOptionId};
                int itemCount = itemIds.length;
                menu.configureRow(newState, itemIds, null, 56, -1, itemCount, 5, 0, 1, 6);
                menu.setItems(newState, itemIds, itemCount);
                break;
            }
            case 6: {
                // Without a save for the mode the choice screen is skipped: mode 0 goes straight
                // to team picking (9) and mode 1 resets the tournament kind and goes to 7. Any
                // other mode leaves this row unconfigured.
                if (!GameState.savedGames.exists(game.gameMode)) {
                    game.resumeGame = false;
                    if (game.gameMode == 0) {
                        changeState(9, true);
                    } else {
                        if (game.gameMode == 1) {
                            GameState.tournament.setKind(0);
                            changeState(7, true);
                        }
                    }
                } else {
                    int[] itemIds = {38, 39};
                    int itemCount = itemIds.length;
                    if (!GameState.savedGames.exists(game.gameMode)) {
                        itemIds[1] = -1;
                    }
                    // The title and the next state depend on the mode: mode 0 uses title 55 and
                    // goes on to 9, mode 1 uses title 75 and goes on to 7.
                    int titleId = -1;
                    int nextState = -1;
                    game.resumeGame = false;
                    if (game.gameMode == 0) {
                        titleId = 55;
                        nextState = 9;
                    } else {
                        if (game.gameMode == 1) {
                            titleId = 75;
                            nextState = 7;
                        }
                    }
                    menu.configureRow(newState, itemIds, null, titleId, -1, itemCount, nextState, 0, 2, 6);
                    menu.setItems(newState, itemIds, itemCount);
                }
                break;
            }
            case 7: {
                byte[] text = null;
                text = GameState.texts[158].getBytes();
                showMessage(text, true, 136);
                GameState.textView.setContent(text, null);
                // When resuming, the screen jumps straight to loading (17); otherwise Back leads
                // to 6 if a save exists and to 0 if not.
                if (!game.resumeGame) {
                    int backState = 0;
                    if (!GameState.savedGames.exists(game.gameMode)) {
                        backState = 0;
                    } else {
                        backState = 6;
                    }
                    menu.configureRow(newState, null, null, 88, -2, -1, 9, backState, 2, 6);
                } else {
                    changeState(17, false);
                }
                break;
            }
            case 8: {
                // The batting order is reset to the identity 0 to 13 before the team list is
                // shown.
                for (int i = 13; i >= 0; --i) {
                    GameState.battingOrder[i] = i;
                }
                // Ten visible rows matches drawItemList, which lays out two headers and eight
                // teams.
                menu.setMaxVisible(10);
                menu.layoutRows(10);
                menu.configureRow(newState, null, null, 76, -2, 0, 16, 9, 2, 6);
                break;
            }
            case 9: {
                // A resumed game skips team picking and goes straight to loading.
                if (!game.resumeGame) {
                    for (int i = 13; i >= 0; --i) {
                        GameState.battingOrder[i] = i;
                    }
                    int[] itemIds = {161, 162, 163, 164, 165, 166, 167, 168};
                    int itemCount = itemIds.length;
                    int nextState = -1;
                    int backState = -1;
                    // Mode 0 goes on to the away-team row (12) and mode 1 to the team list (8); in
                    // mode 0 Back leads to 6 when a save exists and to 0 when it does not, while
                    // mode 1 always goes back to 7.
                    if (!GameState.savedGames.exists(game.gameMode)) {
                        if (game.gameMode == 0) {
                            nextState = 12;
                            backState = 0;
                        } else if (game.gameMode == 1) {
                            nextState = 8;
                            backState = 7;
                        }
                    } else if (game.gameMode == 0) {
                        nextState = 12;
                        backState = 6;
                    } else if (game.gameMode == 1) {
                        nextState = 8;
                        backState = 7;
                    }
                    // Layout mode 1 with content bounds of just over two panel frames makes room
                    // for the two selector rows that drawSelector paints.
                    menu.setLayoutMode(1);
                    Rect panelBounds = firstTeamPanel.getFrameInfo(0);
                    Rect contentBounds = new Rect();
                    contentBounds.left = 0;
                    contentBounds.width = GameState.screenWidth;
                    contentBounds.top = menu.frameArea.top;
                    // The content height is 2.125 panel frames; for example a 32 px frame gives 64 + 4
                    // = 68.
                    contentBounds.height = (panelBounds.height << 1) + (panelBounds.height >> 3);
                    menu.setContentBounds(contentBounds);
                    menu.configureRow(newState, itemIds, null, 60, -1, itemCount, nextState, backState, 2, 6);
                    menu.setItems(newState, itemIds, itemCount);
                    // Must run after setItems so drawSelector reads this row's item ids.
                    loadItemIds();
                    // The first team follows the row's current selection. It must be set before
                    // firstTeamPanel.selectPalette below uses it.
                    GameState.firstTeam = menu.itemSlots[menu.rowSlots[currentState].index].itemId - 161;
                    GameState.squads.loadSquad(0, GameState.firstTeam);
                    // On animated entry each panel starts a mode-8 animation centred on half a
                    // frame width. The first sits half a line above the content top, the second
                    // one frame height plus half a line below it, and both are moved down 2 px.
                    if (animate) {
                        int spaceSize = GameState.font.lineHeight(MenuManager.fontBody);
                        int posX = panelBounds.width >> 1;
                        int posY = menu.contentArea.top - (spaceSize >> 1);
                        firstTeamPanel.startAnimationWithMode(0, firstTeamPanel.getFrameIndex(0), posX, posY + 2, (byte) 8);
                        posY = menu.contentArea.top + panelBounds.height + (spaceSize >> 1);
                        secondTeamPanel.startAnimationWithMode(0, secondTeamPanel.getFrameIndex(0), posX, posY + 2, (byte) 8);
                    }


                    firstTeamPanel.selectPalette(GameState.firstTeam);
                    // The second panel gets palette 8, one past the team indices 0 to 7, until an
                    // away team is chosen in state 12.
                    secondTeamPanel.selectPalette(8);
                    firstTeamPanel.active = true;
                    secondTeamPanel.active = false;
                } else {
                    changeState(17, false);
                }
                break;
            }
            case 12: {
                for (int i = 13; i >= 0; --i) {
                    GameState.battingOrder[i] = i;
                }
                int[] itemIds = {161, 162, 163, 164, 165, 166, 167, 168};
                // The entry for the first team is replaced by -1 in the list handed to the menu.
                itemIds[GameState.firstTeam] = -1;
                int itemCount = itemIds.length;
                int nextState = -1;
                int backState = -1;
                // Only mode 0 sets targets here, going on to the overs row (16) and back to 9; in
                // other modes both stay -1.
                if (game.gameMode == 0) {
                    nextState = 16;
                    backState = 9;
                }
                menu.setLayoutMode(1);
                Rect panelBounds = firstTeamPanel.getFrameInfo(0);
                Rect contentBounds = new Rect();
                contentBounds.left = 0;
                contentBounds.width = GameState.screenWidth;
                contentBounds.top = menu.frameArea.top;
                contentBounds.height = (panelBounds.height << 1) + (panelBounds.height >> 3);
                menu.setContentBounds(contentBounds);
                menu.configureRow(newState, itemIds, null, 60, -1, itemCount, nextState, backState, 2, 6);
                menu.setItems(newState, itemIds, itemCount);
                loadItemIds();
                // The away team follows the current selection, and its squad is loaded into slot 1
                // before the palettes are applied.
                GameState.awayTeam = menu.itemSlots[menu.rowSlots[currentState].index].itemId - 161;
                GameState.squads.loadSquad(1, GameState.awayTeam);
                firstTeamPanel.active = false;
                secondTeamPanel.active = true;
                firstTeamPanel.selectPalette(GameState.firstTeam);
                secondTeamPanel.selectPalette(GameState.awayTeam);
                break;
            }
            case 16: {
                int[] itemIds = {41, 42, 43, 44};
                int itemCount = itemIds.length;
                int nextState = -1;
                int backState = -1;
                // Both modes go on to loading (17) after the overs are picked; Back leads to 12 in
                // mode 0 and to the team list (8) in mode 1.
                if (game.gameMode == 0) {
                    nextState = 17;
                    backState = 12;
                } else if (game.gameMode == 1) {
                    nextState = 17;
                    backState = 8;
                }
                menu.configureRow(newState, itemIds, null, 61, -1, itemCount, nextState, backState, 2, 6);
                menu.setItems(newState, itemIds, itemCount);
                break;
            }
            case 17: {
                // Loading starts in phase 1 with the sound stopped, and the timer reset gives
                // onUpdate's wait a fresh start.
                GameCanvas.loading = true;
                GameCanvas.phase = 1;
                game.sound.stop();
                GameState.frameTimer.reset();
                break;
            }
        }
        // The status bar spans the screen width at menu.reservedSpace above the bottom, with the
        // top bar's height.
        GameState.statusBar.setBounds(0, GameState.screenHeight - menu.reservedSpace, GameState.screenWidth, GameState.getTopBarHeight());
        GameState.statusBar.background = -16777216;
        GameState.statusBar.setMode((byte) 0, -1);
        showHint(currentState);
    }

    /**
     * Maps the state, and in some states the selected item id, to an index into GameState.hints
     * and shows that hint in the status bar. An index of -1 leaves the bar cleared; a suppressed
     * hint leaves it untouched.
     */
    private void showHint(int state) {
        // After reset() the state is -1, which would not be a valid row index.
        if(state == -1){
            return ;
        }
        boolean suppress = false;
        int highlightIndex = -1;
        // The selected item id is read for every state, although only states 0, 5 and 6 use it.
        int itemId = menu.itemSlots[menu.rowSlots[state].index].itemId;
        switch (state) {
            // The top menu's items map to hints 1 to 6: 14 to 1, 31 to 2, 15 to 3, 16 to 4, 17 to
            // 5 and 18 to 6.
            case 0: {
                switch (itemId) {
                    case 31: {
                        highlightIndex = 2;
                        break;
                    }
                    case 14: {
                        highlightIndex = 1;
                        break;
                    }
                    case 15: {
                        highlightIndex = 3;
                        break;
                    }
                    case 16: {
                        highlightIndex = 4;
                        break;
                    }
                    case 17: {
                        highlightIndex = 5;
                        break;
                    }
                    case 18: {
                        highlightIndex = 6;
                        break;
                    }
                }
                break;
            }
            case 2: {
                highlightIndex = 4;
                break;
            }
            case 3: {
                highlightIndex = 5;
                break;
            }
            case 4: {
                highlightIndex = 6;
                break;
            }

            case 5: {
                // hintRow remembers which option row last set the hint, so the hint is not
                // redrawn while the toggle changes on that row.
                if ((previousState == 5) && (hintRow == menu.rowSlots[5].index)) {
                    suppress = true;
                }
                switch (itemId) {
                    case 19: case 20: {
                        hintRow = 0;
                        highlightIndex = 45;
                        break;
                    }
                    case 21: case 22: {
                        hintRow = 1;
                        highlightIndex = 46;
                        break;
                    }
                }
                break;
            }
            case 6: {
                switch (itemId) {
                    case 38: {
                        highlightIndex = 47;
                        break;
                    }
                    case 39: {
                        highlightIndex = 48;
                        break;
                    }
                }
                break;
            }
            case 9: {
                highlightIndex = 7;
                break;
            }
            case 12: {
                highlightIndex = 8;
                break;
            }
            case 7: {
                highlightIndex = 44;
                break;
            }
            case 16: {
                highlightIndex = 9;
                break;
            }
            case 8: {
                highlightIndex = 57;
                break;
            }
            default: {
                break;
            }
        }
        // For example, toggling sound on row 0 rebuilds state 5 from state 5 with hintRow already
        // 0, so the hint stays as it is; moving to row 1 changes hintRow and shows hint 46.
        if (!suppress) {
            GameState.statusBar.clear();
            if (highlightIndex != -1) {
                GameState.statusBar.setBounds(0, GameState.screenHeight - menu.reservedSpace, GameState.screenWidth, GameState.getTopBarHeight());
                GameState.statusBar.background = -16777216;
                GameState.statusBar.setMode((byte) 0, -1);
                GameState.statusBar.show(GameState.hints[highlightIndex], true);
            }
        }
    }

    /**
     * Copies the view's style and layout into the shared GameState scratch objects, edits them,
     * then copies them back into the view before setting the text.
     */
    private void showMessage(byte[] text, boolean hasScrollBar, int anchor) {
        GameState.textView.style.copyTo(GameState.textStyle);
        GameState.textStyle.font = MenuManager.textFont;
        GameState.textStyle.foreground = menu.normalTextColor;
        GameState.textStyle.background = menu.borderColor;
        GameState.textView.style.copyFrom(GameState.textStyle);
        GameState.textView.copyLayoutTo(GameState.textLayout);
        GameState.textLayout.anchor = anchor;
        // With a scroll bar it is 6 px wide, drawn in the focus colour on a border-coloured track;
        // without one its width and colours are zeroed.
        if (hasScrollBar) {
            GameState.textLayout.scrollBarWidth = 6;
            GameState.textLayout.scrollBarColor = menu.focusColor;
            GameState.textLayout.scrollTrackColor = menu.borderColor;
        } else {
            GameState.textLayout.scrollBarColor = 0;
            GameState.textLayout.scrollTrackColor = 0;
            GameState.textLayout.scrollBarWidth = 0;
        }
        GameState.textLayout.titleVisible = false;
        GameState.textLayout.borderVisible = false;
        GameState.textView.copyLayoutFrom(GameState.textLayout);
        GameState.textView.setContent(text, null);
    }

    /**
     * Replaces the cached ids with the menu's current list, which setItems has just filled.
     */
    private void loadItemIds() {
        if (itemIds != null) {
            itemIds = null;
        }
        itemIds = menu.getItemIds();
    }

    private void reset() {
        currentState = -1;
        previousState = -1;
        menu.resetState();
    }

    /**
     * Draws two groups of four teams, each under a header from texts[181] and texts[182], with the
     * first team marked by " *" and a team icon beside each name.
     */
    private void drawItemList() {
        Rect contentArea = menu.cloneContentArea();
        Rect frameArea = menu.cloneFrameArea();
        int fontHeight = GameState.font.lineHeight(MenuManager.textFont);
        int indent = GameState.screenWidth >> 2;
        int textX = contentArea.left + indent;
        int rowY = contentArea.height >> 1;
        // Unary minus binds before the shift, so this is minus the block height halved with floor.
        // For 10 lines spaced fontHeight + 3 without the last gap, fontHeight 12 gives -147 >> 1 =
        // -74, which centres the block in the content area.
        int totalHeight = -(((fontHeight + 3) * 10) - 3) >> 1;
        rowY += totalHeight;
        rowY += contentArea.top;
        // The team icon strip holds eight frames of equal width; frame i belongs to team i.
        int itemWidth = GameState.teamIcons.width / 8;
        int itemHeight = GameState.teamIcons.height;
        // The icon's right edge lines up with the right edge of the left edge image.
        int iconX = frameArea.left + MenuManager.leftEdgeImage.width - itemWidth;

        GameState.graphics.drawRect(contentArea, menu.borderColor, true);
        Rect headerStrip = new Rect();
        // A focus-coloured line is drawn two pixels above the first header.
        GameState.graphics.drawHLine(0, GameState.screenWidth, rowY - 1 - 1, menu.focusColor);

        for (int row = 0; row < 2; row++) {
            GameState.applyStyle(GameState.font, MenuManager.textFont, menu.focusTextColor);
            headerStrip.set(0, rowY, GameState.screenWidth, fontHeight);
            GameState.graphics.drawRect(headerStrip, menu.focusColor, true);
            GameState.graphics.drawRegion(MenuManager.shadowImage, frameArea.width - MenuManager.shadowImage.width, headerStrip.top, 0, 0, MenuManager.shadowImage.width, fontHeight, 0, 0);
            GameState.graphics.drawRegion(MenuManager.selectedLeftEdgeImage, frameArea.left, headerStrip.top, 0, 0, MenuManager.selectedLeftEdgeImage.width, fontHeight, 0, 0);
            // Header text for group row is texts[181 + row]; each team's name is texts[161 + i].
            GameState.font.drawText(GameState.graphics, textX, rowY, GameState.texts[181 + row].getBytes(), 0, 8);
            GameState.graphics.drawHLine(0, GameState.screenWidth, rowY + fontHeight + 1, menu.focusColor);
            rowY += fontHeight + 3;
            // Group 0 lists teams 0 to 3 and group 1 lists teams 4 to 7.
            int startIndex = row * 4;
            int endIndex = startIndex + 4;
            GameState.applyStyle(GameState.font, MenuManager.textFont, menu.normalTextColor);
            for (int i = startIndex; i < endIndex; i++) {
                GameState.graphics.drawRegion(MenuManager.leftEdgeImage, frameArea.left, rowY, 0, 0, MenuManager.leftEdgeImage.width, fontHeight, 0, 0);

                // The first team is flagged with " *" after its name.
                if (i == GameState.firstTeam) {
                    GameState.font.drawText(GameState.graphics, textX, rowY, new StringBuffer().append(GameState.texts[161 + i]).append(" *").toString().getBytes(), 0, 8);
                } else {
                    GameState.font.drawText(GameState.graphics, textX, rowY, GameState.texts[161 + i].getBytes(), 0, 8);
                }
                GameState.graphics.drawHLine(0, GameState.screenWidth, rowY + fontHeight + 1, menu.focusColor);
                // The icon starts one pixel above the text line so it sits within the row's lines.
                GameState.graphics.drawRegion(GameState.teamIcons, iconX, rowY - 1, i * itemWidth, 0, itemWidth, itemHeight, 0, 0);
                rowY += fontHeight + 3;
            }
        }
    }

    /**
     * Paints two selector rows. The top row belongs to the first team and the bottom row to the
     * second; each has a panel, two arrows, a carousel of team icons with digits, and three rating
     * bars.
     */
    private void drawSelector() {
        // Uses font 1's line height; half of it separates the two rows around the midline.
        int fontHeight = GameState.font.lineHeight(1);
        int halfHeight = fontHeight >> 1;
        Rect backgroundRect = new Rect();
        Rect cursorRect = new Rect();
        Rect headRect = new Rect();
        Rect sideRect = new Rect();
        Rect barRect = new Rect();

        int iconWidth = GameState.teamIcons.width / 8;
        int iconHeight = GameState.teamIcons.height;
        int digitWidth = digitImages.width / 8;
        int digitHeight = digitImages.height;
        int arrowWidth = arrowImage.width;
        int arrowHeight = arrowImage.height;

        Rect spriteFrame = firstTeamPanel.getFrameInfo(0);
        int frameWidth = spriteFrame.width;
        int frameHeight = spriteFrame.height;

        // height of one rating bar in the indicator strip
        int labelHeight = indicatorImage.height / 3;

        backgroundRect.left = 0;
        backgroundRect.top = menu.contentArea.top;
        // The background is two panel frames high. For a 32 px frame and a 10 px line, the top row
        // starts 5 px above the content top (32 - (32 + 5)) and the bottom row 37 px below it (32
        // + 5).
        backgroundRect.height = frameHeight << 1;
        backgroundRect.width = GameState.screenWidth;
        cursorRect.left = backgroundRect.left;
        cursorRect.height = frameHeight;
        cursorRect.width = GameState.screenWidth;
        cursorRect.top = backgroundRect.top + ((backgroundRect.height >> 1) - (cursorRect.height + halfHeight));

        headRect.left = cursorRect.left;
        headRect.top = cursorRect.top;
        headRect.height = frameHeight;
        // The head area where the panel is drawn is two frame widths wide.
        headRect.width = frameWidth << 1;

        GameState.graphics.drawRect(backgroundRect, -1, true);
        GameState.graphics.drawRect(cursorRect, -132893, true);
        GameState.graphics.drawRect(headRect, -4743584, true);

        firstTeamPanel.selectPalette(GameState.firstTeam);
        firstTeamPanel.render(0);
        // The left arrow sits one arrow width past the head, the selected icon one arrow width
        // further, and the right arrow one icon width past the left arrow plus one arrow width.
        int arrowX = headRect.width + arrowWidth;
        int arrowY = cursorRect.top;
        int selectorX = arrowX + arrowWidth;
        GameState.graphics.drawRegion(arrowImage, arrowX, arrowY, 0, 0, arrowWidth, arrowHeight, 0, 1);
        int rightArrowX = arrowX + iconWidth + arrowWidth;
        GameState.graphics.drawRegion(arrowImage, rightArrowX, arrowY, 0, 0, arrowWidth, arrowHeight, 1, 1);
        int iconY = cursorRect.top + (digitHeight >> 1);
        // Subtraction binds before the shift, so this centres the digit under its icon: (iconWidth
        // - digitWidth) >> 1.
        int digitX = selectorX + (iconWidth - digitWidth >> 1);
        int digitY = iconY + iconHeight + (digitHeight >> 1);
        Rect bodyRect = new Rect();
        bodyRect.left = rightArrowX + arrowWidth;
        bodyRect.top = cursorRect.top;
        bodyRect.width = GameState.screenWidth - bodyRect.left;
        bodyRect.height = arrowHeight;
        // Icons to the right of the selection are spaced by one icon width plus two arrow widths.
        int cycleWidth = arrowWidth << 1;
        GameState.graphics.drawRect(bodyRect, -132893, true);

        // State 9 records the live selection and item list; state 12 reuses them so the top row
        // stays on the first team's choice with all eight items.
        if (currentState == 9) {
            currentIndex = menu.rowSlots[currentState].index;
            savedIndex = currentIndex;
            itemCount = itemIds.length;
            savedItemIds = itemIds;
        } else if (currentState == 12) {
            currentIndex = savedIndex;
            itemCount = 8;
        }

        // items after the selection follow it, items before it wrap around to the end
        for (int slot = 0; slot < itemCount; ++slot) {
            if (slot > currentIndex) {
                GameState.graphics.drawRegion(GameState.teamIcons, rightArrowX - iconWidth + arrowWidth + (slot - currentIndex) * iconWidth + (slot - currentIndex) * cycleWidth, iconY, iconWidth * (savedItemIds[slot] - 161), 0, iconWidth, iconHeight, 0, 1);
                GameState.graphics.drawRegion(digitImages, digitX + arrowWidth + (slot - currentIndex) * iconWidth + (slot - currentIndex) * cycleWidth, digitY, digitWidth * (savedItemIds[slot] - 161), 0, digitWidth, digitHeight, 0, 1);
            } else if (slot < currentIndex) {
                GameState.graphics.drawRegion(GameState.teamIcons, rightArrowX - iconWidth + arrowWidth + (itemCount - currentIndex + slot) * iconWidth + (itemCount - currentIndex + slot) * cycleWidth, iconY, iconWidth * (savedItemIds[slot] - 161), 0, iconWidth, iconHeight,
                        0, 1);
                GameState.graphics.drawRegion(digitImages, digitX + arrowWidth + (itemCount - currentIndex + slot) * iconWidth + (itemCount - currentIndex + slot) * cycleWidth, digitY, digitWidth * (savedItemIds[slot] - 161), 0, digitWidth, digitHeight, 0, 1);
            } else {
                GameState.graphics.drawRegion(GameState.teamIcons, selectorX + (slot - currentIndex) * iconWidth + (slot - currentIndex) * cycleWidth, iconY, iconWidth * (savedItemIds[slot] - 161), 0, iconWidth, iconHeight, 0, 1);
                GameState.graphics.drawRegion(digitImages, digitX + (slot - currentIndex) * digitWidth + (slot - currentIndex) * cycleWidth, digitY, digitWidth * (savedItemIds[slot] - 161), 0, digitWidth, digitHeight, 0, 1);
            }
        }

        // Repaints from four steps onward to the screen edge in the row colour, hiding icons that
        // lie further right.
        bodyRect.left = rightArrowX - iconWidth + arrowWidth + (cycleWidth + iconWidth) * 4;
        bodyRect.top = cursorRect.top;
        bodyRect.width = GameState.screenWidth - bodyRect.left;
        bodyRect.height = arrowHeight;
        GameState.graphics.drawRect(bodyRect, -132893, true);
        // The bars start one label height below the arrow row, with the labels at the screen
        // centre and the bar boxes 4 px past their right edge.
        int barsTop = cursorRect.top + arrowHeight + labelHeight;
        int indX = GameState.screenWidth >> 1;
        sideRect.width = indicatorImage.width + 1;
        sideRect.height = labelHeight - 2;
        sideRect.left = indX + indicatorImage.width + 4;
        // Each rating point is 3 px, clamped to the box width, with 2 px taken off. Rating 8 gives
        // 24 - 2 = 22 px unless the box is narrower.
        int firstBarWidth = 3 * teamRatings[GameState.firstTeam][0];
        int secondBarWidth = 3 * teamRatings[GameState.firstTeam][1];
        int thirdBarWidth = 3 * teamRatings[GameState.firstTeam][2];
        barRect.left = sideRect.left + 1;
        barRect.height = sideRect.height - 1;

        if (firstBarWidth > sideRect.width) {
            firstBarWidth = sideRect.width;
        }

        barRect.width = firstBarWidth - 2;

        for (int idxCount = 0; idxCount < 3; ++idxCount) {
            // Bars are spaced 1.5 label heights apart; with 12 px labels they sit at 0, 18 and 36
            // px below barsTop.
            int barY = barsTop + (idxCount * (labelHeight >> 1) + labelHeight * idxCount);
            GameState.graphics.drawRegion(indicatorImage, indX, barY, 0, labelHeight * idxCount, indicatorImage.width, labelHeight, 0, 1);
            sideRect.top = barY + 1;
            barRect.top = sideRect.top + 1;
            GameState.graphics.drawRect(sideRect, -16777216, false);
            if (idxCount == 0) {
                GameState.graphics.drawRect(barRect, -2251263, true);
            } else if (idxCount == 1) {
                if (secondBarWidth > sideRect.width) {
                    secondBarWidth = sideRect.width;
                }

                barRect.width = secondBarWidth - 2;
                GameState.graphics.drawRect(barRect, -16711729, true);
            } else if (idxCount == 2) {
                if (thirdBarWidth > sideRect.width) {
                    thirdBarWidth = sideRect.width;
                }

                barRect.width = thirdBarWidth - 2;
                GameState.graphics.drawRect(barRect, -16747009, true);
            }
        }

        // The bottom row starts half a line below the background's midline.
        cursorRect.top = backgroundRect.top + ((backgroundRect.height >> 1) + halfHeight);
        if (currentState == 9) {
            // Until an away team exists the bottom panel uses palette 8.
            secondTeamPanel.selectPalette(8);
        } else {
            secondTeamPanel.selectPalette(GameState.awayTeam);
        }

        headRect.left = cursorRect.left;
        headRect.top = cursorRect.top;
        headRect.height = frameHeight;
        headRect.width = frameWidth << 1;
        GameState.graphics.drawRect(cursorRect, -132893, true);
        GameState.graphics.drawRect(headRect, -4743584, true);
        arrowX = headRect.width + arrowWidth;
        arrowY = cursorRect.top;
        selectorX = arrowX + arrowWidth;
        GameState.graphics.drawRegion(arrowImage, arrowX, arrowY, 0, 0, arrowWidth, arrowHeight, 0, 1);
        rightArrowX = arrowX + iconWidth + arrowWidth;
        GameState.graphics.drawRegion(arrowImage, rightArrowX, arrowY, 0, 0, arrowWidth, arrowHeight, 1, 1);
        iconY = cursorRect.top + (digitHeight >> 1);
        digitY = iconY + iconHeight + (digitHeight >> 1);
        bodyRect.left = rightArrowX + arrowWidth;
        bodyRect.top = cursorRect.top;
        bodyRect.width = GameState.screenWidth - bodyRect.left;
        bodyRect.height = arrowHeight;
        cycleWidth = arrowWidth << 1;
        GameState.graphics.drawRect(bodyRect, -132893, true);
        // In state 12 the bottom carousel follows the live selection; in state 9 it is fixed at
        // index 0.
        int selectedIndex = -1;
        if (currentState == 12) {
            selectedIndex = menu.rowSlots[currentState].index;
        } else if (currentState == 9) {
            selectedIndex = 0;
        }

        for (int slot = 0; slot < itemIds.length; ++slot) {
            if (slot > selectedIndex) {
                GameState.graphics.drawRegion(GameState.teamIcons, rightArrowX - iconWidth + arrowWidth + (slot - selectedIndex) * iconWidth + (slot - selectedIndex) * cycleWidth, iconY, iconWidth * (itemIds[slot] - 161), 0, iconWidth, iconHeight, 0,
                        1);
                GameState.graphics.drawRegion(digitImages, digitX + arrowWidth + (slot - selectedIndex) * iconWidth + (slot - selectedIndex) * cycleWidth, digitY, digitWidth * (itemIds[slot] - 161), 0, digitWidth, digitHeight, 0, 1);
            } else if (slot < selectedIndex) {
                GameState.graphics.drawRegion(GameState.teamIcons, rightArrowX - iconWidth + arrowWidth + (itemIds.length - selectedIndex + slot) * iconWidth + (itemIds.length - selectedIndex + slot) * cycleWidth, iconY,
                        iconWidth * (itemIds[slot] - 161), 0, iconWidth, iconHeight, 0, 1);
                GameState.graphics.drawRegion(digitImages, digitX + arrowWidth + (itemIds.length - selectedIndex + slot) * iconWidth + (itemIds.length - selectedIndex + slot) * cycleWidth, digitY, digitWidth * (itemIds[slot] - 161),
                        0, digitWidth, digitHeight, 0, 1);
            } else {
                GameState.graphics.drawRegion(GameState.teamIcons, selectorX + (slot - selectedIndex) * iconWidth + (slot - selectedIndex) * cycleWidth, iconY, iconWidth * (itemIds[slot] - 161), 0, iconWidth, iconHeight, 0, 1);
                GameState.graphics.drawRegion(digitImages, digitX + (slot - selectedIndex) * digitWidth + (slot - selectedIndex) * cycleWidth, digitY, digitWidth * (itemIds[slot] - 161), 0, digitWidth, digitHeight, 0, 1);
            }
        }

        // while the first team is being chosen the second row is covered
        if (currentState == 9) {
            Rect checkRect = new Rect();
            int checkColor = -4743584;

            for (int slot = 0; slot < itemIds.length; ++slot) {
                if (slot > selectedIndex) {
                    checkRect.left = rightArrowX - iconWidth + arrowWidth + (slot - selectedIndex) * iconWidth + (slot - selectedIndex) * cycleWidth;
                    checkRect.top = iconY;
                    checkRect.width = iconWidth;
                    checkRect.height = iconHeight;
                    GameState.graphics.drawRect(checkRect, checkColor, true);
                    checkRect.left = digitX + arrowWidth + (slot - selectedIndex) * iconWidth + (slot - selectedIndex) * cycleWidth;
                    checkRect.top = digitY;
                    checkRect.width = digitWidth;
                    checkRect.height = digitHeight;
                    GameState.graphics.drawRect(checkRect, checkColor, true);
                } else if (slot < selectedIndex) {
                    checkRect.left = rightArrowX - iconWidth + arrowWidth + (itemIds.length - selectedIndex + slot) * iconWidth + (itemIds.length - selectedIndex + slot) * cycleWidth;
                    checkRect.top = iconY;
                    checkRect.width = iconWidth;
                    checkRect.height = iconHeight;
                    GameState.graphics.drawRect(checkRect, checkColor, true);
                    checkRect.left = digitX + arrowWidth + (itemIds.length - selectedIndex + slot) * iconWidth + (itemIds.length - selectedIndex + slot) * cycleWidth;
                    checkRect.top = digitY;
                    checkRect.width = digitWidth;
                    checkRect.height = digitHeight;
                    GameState.graphics.drawRect(checkRect, checkColor, true);
                } else {
                    checkRect.left = selectorX + (slot - selectedIndex) * iconWidth + (slot - selectedIndex) * cycleWidth;
                    checkRect.top = iconY;
                    checkRect.width = iconWidth;
                    checkRect.height = iconHeight;
                    GameState.graphics.drawRect(checkRect, checkColor, true);
                    checkRect.left = digitX + (slot - selectedIndex) * digitWidth + (slot - selectedIndex) * cycleWidth;
                    checkRect.top = digitY;
                    checkRect.width = digitWidth;
                    checkRect.height = digitHeight;
                    GameState.graphics.drawRect(checkRect, checkColor, true);
                }
            }

            // The head is covered before secondTeamPanel.render, so the panel is still drawn on
            // top of the cover.
            GameState.graphics.drawRect(headRect, checkColor, true);
        }

        secondTeamPanel.render(0);
        bodyRect.left = rightArrowX - iconWidth + arrowWidth + (cycleWidth + iconWidth) * 4;
        bodyRect.top = cursorRect.top;
        bodyRect.width = GameState.screenWidth - bodyRect.left;
        bodyRect.height = arrowHeight;
        GameState.graphics.drawRect(bodyRect, -132893, true);
        barsTop = cursorRect.top + arrowHeight + labelHeight;
        indX = GameState.screenWidth >> 1;
        sideRect.width = indicatorImage.width + 1;
        sideRect.height = labelHeight - 2;
        sideRect.left = indX + indicatorImage.width + 4;
        // The bottom bars use awayTeam's ratings and are clamped exactly like the top row's.
        int otherFirstBarWidth = 3 * teamRatings[GameState.awayTeam][0];
        int otherSecondBarWidth = 3 * teamRatings[GameState.awayTeam][1];
        int otherThirdBarWidth = 3 * teamRatings[GameState.awayTeam][2];
        barRect.left = sideRect.left + 1;
        barRect.height = sideRect.height - 1;

        if (otherFirstBarWidth > sideRect.width) {
            otherFirstBarWidth = sideRect.width;
        }

        barRect.width = otherFirstBarWidth - 2;

        for (int idxCount = 0; idxCount < 3; ++idxCount) {
            int barY = barsTop + (idxCount * (labelHeight >> 1) + labelHeight * idxCount);
            GameState.graphics.drawRegion(indicatorImage, indX, barY, 0, labelHeight * idxCount, indicatorImage.width, labelHeight, 0, 1);
            // In state 9 the labels are covered, the boxes are filled instead of outlined, and the
            // bars stay in the cover colour, so the second team's ratings show only in state 12.
            if (currentState == 9) {
                Rect coverRect = new Rect();
                coverRect.left = indX;
                coverRect.top = barY;
                coverRect.width = indicatorImage.width;
                coverRect.height = labelHeight;
                GameState.graphics.drawRect(coverRect, -4743584, true);
            }

            sideRect.top = barY + 1;
            barRect.top = sideRect.top + 1;
            if (currentState == 12) {
                GameState.graphics.drawRect(sideRect, -16777216, false);
            } else {
                GameState.graphics.drawRect(sideRect, -4743584, true);
            }

            int barColor = -4743584;
            if (idxCount == 0) {
                if (currentState == 12) {
                    barColor = -2251263;
                }

                GameState.graphics.drawRect(barRect, barColor, true);
            } else if (idxCount == 1) {
                if (currentState == 12) {
                    barColor = -16711729;
                }

                if (otherSecondBarWidth > sideRect.width) {
                    otherSecondBarWidth = sideRect.width;
                }

                barRect.width = otherSecondBarWidth - 2;
                GameState.graphics.drawRect(barRect, barColor, true);
            } else if (idxCount == 2) {
                if (currentState == 12) {
                    barColor = -16747009;
                }

                if (otherThirdBarWidth > sideRect.width) {
                    otherThirdBarWidth = sideRect.width;
                }

                barRect.width = otherThirdBarWidth - 2;
                GameState.graphics.drawRect(barRect, barColor, true);
            }
        }
    }

}
