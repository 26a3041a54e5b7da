package unnamed;

public final class GameScreen extends BaseState
{
  public Display2 game;
  public int selection;
  public int subState;
  public byte phase;
  public static MenuManager resources;
  public Listener listener;
  public static GameState game2;
  public Sprite background2;
  public Sprite bowlerDisplay;
  public Sprite batterDisplay;
  public Sprite arrowImage;
  public Sprite rightButton;
  public Sprite arrowImage2;
  public int[] optionIndices;
  public int optionCount;
  public Pointer panel;
  public Point buttonTop;
  public Point buttonBottom;
  public Point buttonCentre;
  public Image2 menuPanel;
  public Image2 cursorSprite;
  public Image2 frameBuffer;
  public Image2 bottomSlider;
  public Image2 dialogPanel;
  public Image2 leftBat;
  public Image2 bottomArrowSprite;
  public int arrowFrame = 0;
  public int activeIndex;
  public int dialogStep;
  public Point cursorPoint;
  public Image2 ballSprite;
  public Point aimPoint;
  public int animStep;
  public int menuDelay;
  public int angle;
  public int state2;
  public int pendingAction;
  public boolean multiplayer;
  public boolean clamped;
  public static boolean paused;

  private void layoutPanels(int frame)
  {
    Rect offset = this.frameBuffer.getOffset(0, this.frameBuffer.getCurrentFrame(0), 0);
    int offsetX = offset.left;
    int offsetY = offset.top;

    Rect bounds = this.frameBuffer.getFrameBounds(0, this.frameBuffer.getCurrentFrame(0));

    // Centres the frame on screen, then subtracts the frame's own offset so its visible pixels are
    // what end up centred. Subtraction binds tighter than the shift, so a 240-wide screen and a
    // 200-wide frame give (240 - 200) >> 1 = 20.
    this.frameBuffer.place(0, 0, (Display2.screenWidth - bounds.width >> 1) - offsetX, (Display2.screenHeight - bounds.height >> 1) - offsetY);

    Rect sliderBounds = this.bottomSlider.getFrameBounds(frame, 0);
    // Right-aligns the slider and centres it vertically: (screenHeight - height) >> 1, because the
    // shift applies to the whole difference.
    this.bottomSlider.place(frame, 0, Display2.screenWidth - sliderBounds.width, Display2.screenHeight - sliderBounds.height >> 1);
    // Placed but hidden and still, until something shows it.
    this.bottomSlider.visible = false;

    this.bottomSlider.animating = false;
  }

  private void positionMenuPanel()
  {
    Rect cursorBounds = null;

    if (this.cursorSprite.isLoaded())
    {
      cursorBounds = this.cursorSprite.getFrameBounds(0, 0);
      cursorBounds.left = this.cursorPoint.x;
      cursorBounds.top = this.cursorPoint.y;
    }

    // Only these two inputs change activeIndex; if neither is pressed, the previous panel stays
    // selected.
    if (game2.input.isPressed(256))
      this.activeIndex = 1;
    else
      if (game2.input.isPressed(512))
      {
        this.activeIndex = 0;
      }
    if ((cursorBounds != null) && (this.menuPanel.isLoaded())) {
      Rect panelBounds;
      int lift = 0;

      // the first panel is raised by one and a half of its own height above the cursor
      if (this.activeIndex == 0) {
        panelBounds = this.menuPanel.getFrameBounds(this.activeIndex, 0);
        lift = panelBounds.height * 3 >> 1;
      } else {
        panelBounds = this.menuPanel.getBounds(this.activeIndex);
      }

      // Centres the panel horizontally over the cursor. Index 0 is also lifted; index 1 sits with
      // its top at the cursor.
      this.menuPanel.place(this.activeIndex, 0, cursorBounds.left + ((cursorBounds.width >> 1) - (panelBounds.width >> 1)), cursorBounds.top - lift);

      this.menuPanel.animating = false;
      this.menuPanel.visible = false;
    }
  }

  private void showMenuItem(int index)
  {
    Point position = this.menuPanel.getPosition(index);
    // The stored position is in scene coordinates, so it is shifted by the camera offset before
    // the frame is moved.
    position.subtract(GameState.viewOffset);

    this.menuPanel.moveFrame(index, position.x, position.y);
    this.menuPanel.animating = true;
    this.menuPanel.visible = true;
  }

  private void updateMenuPanel(long time)
  {
    // While paused, the panel is still drawn but does not advance or hide itself.
    if (!paused)
    {
      this.menuPanel.update(time, this.activeIndex);

      if (this.menuPanel.isFinished(this.activeIndex))
      {
        this.menuPanel.animating = false;
        this.menuPanel.visible = false;
      }
    }

    this.menuPanel.draw(this.activeIndex);
  }

  private void initDialog()
  {
    this.dialogStep = 0;
    Rect bounds;

    if (((bounds = this.dialogPanel.getBounds(this.dialogStep)) != null) && (this.dialogPanel.isLoaded()))
    {
      // Bottom-anchored above the resource margin; x is the screen width less half the panel
      // width.
      this.dialogPanel.place(this.dialogStep, 0, Display2.screenWidth - (bounds.width >> 1), Display2.screenHeight - bounds.height - resources.bottomMargin);

      this.dialogPanel.animating = false;
      this.dialogPanel.visible = false;
    }
  }

  private void updateDialog(long time)
  {
    this.dialogPanel.update(time, this.dialogStep);

    // The dialog runs in two steps. When step 0 finishes, step 1 starts from wherever step 0
    // ended.
    if ((this.dialogPanel.isFinished(0)) && (this.dialogStep == 0)) {
      Point position = this.dialogPanel.getPosition(0);

      this.dialogStep = 1;
      this.dialogPanel.place(this.dialogStep, 0, position.x, position.y);
    } else if ((this.dialogPanel.isFinished(1)) && (this.dialogStep == 1)) {
      Rect bounds;

      Point position = this.dialogPanel.getPosition(1);

      // keep sliding while any part of the panel is still on screen
      if ((bounds = this.dialogPanel.getFrameBounds(1, this.dialogPanel.getFrameIndex(1))).width + position.x > 0)
      {
        this.dialogPanel.place(this.dialogStep, 0, position.x, position.y);
      }
      else {
        // Once the panel's right edge has passed x = 0 it is hidden and stops updating its
        // visibility.
        this.dialogPanel.animating = false;
        this.dialogPanel.visible = false;
      }
    }

    this.dialogPanel.draw(this.dialogStep);
  }

  private void resetHint()
  {
    this.ballSprite.setFrame(0, 0);
    this.ballSprite.setFrame(1, 0);
    this.ballSprite.setFrame(2, 0);
    this.animStep = 0;

    Rect bounds = this.ballSprite.getFrameBounds(0, 0);

    // Puts the sprite's bottom edge on the pitch's vertical middle at x = 0. For a pitch at y 100
    // of height 80 and a 10-high sprite, y = 100 + 40 - 10 = 130.
    this.aimPoint.moveTo(0, game2.pitch.origin.y + (game2.pitch.area.height >> 1) - bounds.height);
    this.ballSprite.place(0, 0, this.aimPoint.x, this.aimPoint.y);
  }

  private void rotatePoint(Point point, int turn)
  {
    // Polar form of the point around buttonCentre; the turn is added to its direction.
    int direction = Pointer.angleBetween(this.buttonCentre, point);

    int radius = Pointer.distance(this.buttonCentre, point);

    point.x = FixedMath.roundToInt(radius * FixedMath.cos(FixedMath.setToFixed(direction + turn)));
    point.y = FixedMath.roundToInt(radius * FixedMath.sin(FixedMath.setToFixed(direction + turn)));

    point.x = (this.buttonCentre.x + FixedMath.roundToInt(point.x * 2048));
    // y is subtracted from the centre because screen y grows downward.
    point.y = (this.buttonCentre.y - FixedMath.roundToInt(point.y * 205));

    // Keeps angle reduced modulo 2048.
    this.angle = FixedMath.mod(this.angle, 2048);
  }

  private void handleCommand(int command)
  {
    switch (command)
    {
    case 0:
      game2.overlay.reset();
      game2.drawLayer(0);

      if (!this.multiplayer)
      {
        this.ballSprite.draw(2);
        drawDistance();
      }

      // The hint is drawn only when every one of these conditions holds. The early return has the
      // same effect as the break.
      if ((this.pendingAction == -1) && (this.state2 != 8) && (Display2.displayMode == 21) && (!game2.input.isPressed(4096)) && (game2.pendingCount == 0) && (!game2.busy) && (game2.hintVisible))
      {
        byte[] hintBytes = game2.hintText.getBytes();

        Display2.setFontStyle(Display2.font, Display2.fontStyle);
        Display2.setFontColor(Display2.font, 0, -16777216);

        Display2.font.drawString(Display2.graphics, 0, 0, hintBytes, 0, 34);
        return;
      }

      break;
    case 1:
      drawScene();
      game2.drawLayer(1);
      drawDialogBox();
      break;
    default:
      break;
    }
  }

  private void clampCamera()
  {
    int i = 0;
    int j = 0;

    // A pointer at zero on either axis is ignored. Once clamped, the camera stays put until
    // resetCamera, unless freeScroll is set.
    if ((this.panel.current.x != 0) && (this.panel.current.y != 0) && ((!this.clamped) || (Controls.freeScroll)))
    {
      if ((!GameState.intersects(this.panel.current.x, this.panel.current.y, 2, 2, 270, 204, 160, 180)) || (Controls.freeScroll))
      {
        // Box x 270..430, y 204..384 is a dead zone. Beyond it, the overshoot moves the view from
        // its base of 231,152. For example, x = 450 gives i = 20 and viewOffset.x = 251.
        if (this.panel.current.x < 270) i = this.panel.current.x - 270;
        if (this.panel.current.x > 430) i = this.panel.current.x - 430;
        if (this.panel.current.y < 204) j = this.panel.current.y - 204;
        if (this.panel.current.y > 384) j = this.panel.current.y - 384;

        GameState.viewOffset.x = (231 + i);
        GameState.viewOffset.y = (152 + j);

        // Each clamp to the scene edges sets clamped, which freezes later scrolling.
        if (GameState.viewOffset.x < 0)
        {
          GameState.viewOffset.x = 0;
          this.clamped = true;
        }

        if (GameState.viewOffset.y < 0)
        {
          GameState.viewOffset.y = 0;
          this.clamped = true;
        }

        // the background is drawn twice side by side, so the scene is twice its width
        if (GameState.viewOffset.x + Display2.screenWidth > this.background2.width << 1)
        {
          GameState.viewOffset.x = ((this.background2.width << 1) - Display2.screenWidth);

          this.clamped = true;
        }

        if (GameState.viewOffset.y + Display2.screenHeight > this.background2.height)
        {
          GameState.viewOffset.y = (this.background2.height - Display2.screenHeight);
          this.clamped = true;
        }
      }
    }
  }

  private void drawScene()
  {
    Display2.graphics.drawRegion(this.background2, -GameState.viewOffset.x, -GameState.viewOffset.y, 0, 0, this.background2.width, this.background2.height, 0, 0);

    // Second copy, drawn with transform 1 immediately to the right of the first.
    Display2.graphics.drawRegion(this.background2, this.background2.width - GameState.viewOffset.x, -GameState.viewOffset.y, 0, 0, this.background2.width, this.background2.height, 1, 0);

    Display2.graphics.drawRegion(this.bowlerDisplay, 87 - GameState.viewOffset.x, 246 - GameState.viewOffset.y, 0, 0, this.background2.width, this.background2.height, 0, 0);

    drawHud(GameState.viewOffset.x, GameState.viewOffset.y);

    if (this.leftBat.visible)
    {
      this.leftBat.draw(this.arrowFrame);
      this.bottomArrowSprite.draw(this.arrowFrame);
    }
  }

  private void drawHud(int scrollX, int scrollY)
  {
    Rect marker;
    (marker = new Rect()).set(GameState.screenTarget.x - scrollX, GameState.screenTarget.y - scrollY, 1, 9);

    Display2.graphics.drawRect(marker, -10092544, true);

    // Moves the marker to 2 * width - target.x - scrollX, its reflection in the doubled scene.
    // With width 300, target 100 and scroll 0, the marks land at 100 and 500. The shift applies to
    // the whole difference.
    marker.left += (this.background2.width - GameState.screenTarget.x << 1) + scrollX;

    marker.left -= scrollX;

    Display2.graphics.drawRect(marker, -10092544, true);
  }

  private void drawDialogBox()
  {
    // The inset box is drawn only while the camera is outside 141..321 on x.
    if ((GameState.viewOffset.x < 141) || (GameState.viewOffset.x > 321))
    {
      Rect frame = new Rect();

      Display2.graphics.drawRegion(this.background2, 0, 0, 287, 246, 63, 46, 0, 0);

      Display2.graphics.drawRegion(this.background2, 63, 0, 287, 246, 63, 46, 1, 0);

      frame.set(0, 0, 126, 46);
      Display2.graphics.drawRect(frame, -1, false);

      // The inset uses the fixed origin 287,246 in place of the camera offset.
      drawHud(287, 246);

      // Only players 0 and 1 are shown. Each is updated after it is drawn, so changes appear next
      // frame.
      for (int i = 0; i < 2; i++) {
        int x = game2.players[i].position.x - (game2.players[i].width >> 1) - 287;
        int y = game2.players[i].position.y - (game2.players[i].height >> 1) - 244;
        game2.players[i].sprite.draw(game2.players[i].frame, x, y);

        game2.players[i].update();
      }
    }
  }

  private void startRotation()
  {
    this.buttonTop.set(this.panel.getStart());
    this.buttonBottom.set(this.panel.getEnd());

    rotatePoint(this.buttonTop, 90);
    rotatePoint(this.buttonBottom, 90);

    // Must follow the rotations: the pair is rebased only after both ends are turned.
    linkPoints(this.buttonTop, this.buttonBottom);

    this.menuDelay = FixedMath.roundToInt(this.panel.speed * 2867);

    System.out.println(new StringBuffer(" sX ").append(this.buttonTop.x).append(" sY ").append(this.buttonTop.y).append(" dX ").append(this.buttonBottom.x).append(" dY ").append(this.buttonBottom.y).append(" theta ").append(this.menuDelay).toString());

    this.panel.launch(this.buttonTop, this.buttonBottom, this.menuDelay, 0);
    this.panel.active = true;
    this.panel.moving = true;
  }

  private static void linkPoints(Point start, Point end)
  {
    // Order matters. end becomes an offset from start before start is overwritten, then both are
    // re-anchored at screenTarget.
    end.subtract(start);
    start.set(GameState.screenTarget);
    end.add(GameState.screenTarget);
  }

  private void resetCamera()
  {
    // Same base offset that clampCamera adds its overshoot to.
    GameState.viewOffset.x = 231;
    GameState.viewOffset.y = 152;
    this.clamped = false;
  }

  private static void uploadImage(byte[] data, boolean padded, int quality)
  {
    // Read-modify-write: the current header is loaded so that fields not set here are kept.
    Display2.encoder.header.read(Display2.format);

    Display2.format.type = MenuManager.defaultFormat;
    Display2.format.depth = resources.imageDepth;
    Display2.format.height = resources.imageHeight;

    Display2.encoder.header.write(Display2.format);

    // Params are read back first for the same reason, before quality and size are overridden.
    Display2.encoder.readParams(Display2.params);
    Display2.params.quality = quality;

    if (padded)
    {
      Display2.params.padding = 6;

      Display2.params.width = resources.imageWidth;
      Display2.params.height = resources.imageHeight;
    }
    else
    {
      // Without padding, width, height and padding are all zero.
      Display2.params.width = 0;
      Display2.params.height = 0;
      Display2.params.padding = 0;
    }

    // Both flips are cleared on every call, so no earlier setting carries over.
    Display2.params.flipX = false;
    Display2.params.flipY = false;

    Display2.encoder.writeParams(Display2.params);
    Display2.encoder.encode(data, null);
  }
}
