package unnamed;

public final class GameScreen extends Entity
{
  public Display2 display;
  public int barWidth;
  public int cursorIndex;
  public int fallbackIndex;
  public byte mode2;
  public boolean altText;
  public boolean flipHorizontal;
  public boolean paused2;
  public static MenuManager resources;
  public Navigator navigator;
  public static GameState game2;
  public Sprite background2;
  public Sprite bowlerDisplay;
  public int phase;
  public int marginTop;
  public Point anchorPoint;
  public Image2 leftPaddle;
  public Image2 fieldState;
  public Image2 menuPanel;
  public Image2 cursorSprite;
  public Image2 dialogPanel;
  public Image2 leftBat;
  public Image2 bottomArrowSprite;
  public Point leftAnchor;
  public Point rightAnchor;
  public int animTick = 0;
  public int activeIndex;
  public Point cursorPoint;
  public Point cursorBuffer;
  public int state2;
  public int pendingAction;
  public int pendingArgument;
  public int actionTimer;
  public static boolean paused;
  public boolean drawingPending;
  public int initialMode = Display2.sceneWidth;
  public int[] entryIds;

  
  private void setState(final int state, boolean isTick)
  {
    int drawItem = 0;
    
    if (state == -1 || state < 0 || state >= GameScreen.resources.rowCount)
    {
      this.pendingAction = -1;
      this.pendingArgument = -1;
    }
    else
    {
      if ((state == 0) && ((this.state2 == 0) || (this.state2 == 10)))
      {
        return;
      }
      this.actionTimer = this.pendingAction;
      if (state != this.pendingAction)
      {
        this.pendingArgument = this.pendingAction;
      }
      GameFlags.selectedIndex = -1;
      this.pendingAction = state;
      Display2.resetFont(Display2.font);
      Display2.resetScene(Display2.scene);
      GameScreen.resources.setScrollStep(1);
      GameScreen.resources.setLayoutMode(0);
      MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 0);
      GameScreen.resources.setColors(-2241903, -5075935, -132893, -1, -16777216);
      if (isTick)
      {
        GameScreen.resources.rowSlots[state].clear();
      }
      setMuted(true);
      GameScreen.resources.layoutRows(5);
      
      switch (state)
      {
      case 0: 
      {
        this.display.overlay.clear();
        setMuted(true);
        if (GameScreen.game2.playerCount == 1)
        {
          int[] items = {23, 24, 49, 26, 15, 16, 37};
          int[] ids = {9, -1, 5, 8, 6, 11, 7};
          int removed = 0;
          switch (this.state2)
          {
          case 1: 
          case 2: 
          case 3: 
          case 4: 
            break;
          default: 
            items[1] = -1;
            ids[1] = -1;
            removed++;
            items[2] = -1;
            ids[2] = -1;
            removed++;
            break;
          }
          if (GameScreen.game2.playerState.followStriker && ((this.navigator.focusBatsman == -1) || (this.navigator.focusBatsman == this.navigator.node.striker)) && (items[2] != -1))
          {
            items[2] = -1;
            ids[2] = -1;
            removed++;
          }
          int length = items.length;
          GameScreen.resources.resetOffset();
          GameScreen.resources.layoutRows(length - removed);
          GameScreen.resources.configureRow(state, items, ids, 66, -1, length, -1, -1, 1, -1);
          GameScreen.resources.setItems(state, items, length);
          GameScreen.resources.rowHeight = GameScreen.resources.currentRowBounds().height;
          break;
        }
        int[] items = {23, 24, 49, 26, 15, 16, 37};
        int[] ids = {9, -1, 5, 8, 6, 11, 7};
        int length = items.length;
        GameScreen.resources.layoutRows(length);
        GameScreen.resources.configureRow(state, items, ids, 66, -1, length, -1, -1, 1, -1);
        GameScreen.resources.setItems(state, items, length);
        GameScreen.resources.rowHeight = GameScreen.resources.currentRowBounds().height;
        break;
      }
      case 1: 
      {
        byte[][] recordText = new byte[this.navigator.node.bowlerCount - 1][];
        int max = Display2.screenWidth / 5;
        int recordCount = 0;
        for (int i = this.navigator.node.bowlerCount - 1; i >= 0; i--)
        {
          int index = this.navigator.node.bowlerCount - 1 - i;
          if ((this.navigator.node.bowlers[index].nameId != -1) && (index != this.navigator.node.currentBowler) && (this.navigator.node.bowlers[index].balls / GameScreen.game2.playerState.ballsPerOver < max))
          {
            String score;
            if (Display2.sampleBank.groups[0].samples[this.navigator.node.bowlers[index].nameId].hasTag(16)) {
              score = "";
            } else {
              score = "";
            }
            if (Display2.sampleBank.groups[0].samples[this.navigator.node.bowlers[index].nameId].hasTag(256))
            {
              score = score + "";
            }
            else if (Display2.sampleBank.groups[0].samples[this.navigator.node.bowlers[index].nameId].hasTag(128))
            {
              score = score + "";
            }
            else if (Display2.sampleBank.groups[0].samples[this.navigator.node.bowlers[index].nameId].hasTag(512))
            {
              score = score + "";
            }
            else if (Display2.sampleBank.groups[0].samples[this.navigator.node.bowlers[index].nameId].hasTag(1024))
            {
              score = score + "";
            }
            byte[] scoreBytes = score.getBytes();
            
            recordText[recordCount] = new byte[Display2.sampleBank.groups[0].samples[this.navigator.node.bowlers[index].nameId].data.length + scoreBytes.length];
            Display2.copyBytes(recordText[recordCount], Display2.sampleBank.groups[0].samples[this.navigator.node.bowlers[index].nameId].data, 0);
            int dest = Display2.sampleBank.groups[0].samples[this.navigator.node.bowlers[index].nameId].data.length;
            Display2.copyBytes(recordText[(recordCount++)], scoreBytes, dest);
          }
        }
        GameScreen.resources.layoutRows(recordCount);
        GameScreen.resources.configureRow(state, null, null, 73, -1, recordCount, 9, -1, 1, -1);
        GameScreen.resources.setItems(state, null, recordCount);
        GameScreen.resources.setIconData(recordText);
        break;
      }
      case 2: 
      {
        Display2.hud.hudVisible = false;
        MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 3);
        int cur = -1;
        int def = -1;
        int max = -1;
        int min = -1;
        if (this.pendingArgument == 8)
        {
          def = 8;
          min = 6;
        }
        else
        {
          cur = 3;
          max = 2;
        }
        int team;
        if (GameScreen.game2.playerState.homeSide == Display2.homeTeam) {
          team = 0;
        } else {
          team = 1;
        }
        byte[] battingHeader = ('\n' + Display2.texts[(161 + GameScreen.game2.playerState.homeSide)] + '\n' + '\n').getBytes();
        
        String[] batting = new String[this.navigator.node.batsmanCount];
        int battingSize = 0;
        for (int i = this.navigator.node.batsmanCount - 1; i >= 0; i--)
        {
          int index = this.navigator.node.batsmanCount - 1 - i;
          batting[index] = "";
          if ((this.navigator.node.batsmen[index].dismissalText != 108) || (index == this.navigator.node.striker) || (index == this.navigator.node.nonStriker))
          {
            String buffer = "";
            for (int i2 = 11; i2 >= 0; i2--) {
              buffer = buffer + ' ';
            }
            String line = Display2.texts[this.navigator.node.batsmen[index].dismissalText] + buffer;
            String limited = line.substring(0, 12);
            batting[index] = (batting[index] + limited);
          }
          if ((this.navigator.node.batsmen[index].balls != 0) || (this.navigator.node.batsmen[index].dismissalText != 108) || (index == this.navigator.node.striker) || (index == this.navigator.node.nonStriker))
          {
            String buffer = "";
            for (int i2 = 9; i2 >= 0; i2--) {
              buffer = buffer + ' ';
            }
            String line = this.navigator.node.batsmen[index].runs + "" + this.navigator.node.batsmen[index].balls + "" + buffer;
            String limited = line.substring(0, 10);
            batting[index] = (batting[index] + limited);
          }
          batting[index] = (batting[index] + "");
          battingSize += batting[index].length();
        }
        // padding widths are carried as chars between the columns
        char columnWidth = (char) Display2.font.measure("".getBytes(), MenuManager.fontHeader);
        char widthOfBlank = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfR = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfB = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        
        byte[] dataBatting = ("" + widthOfBlank + "" + "" + widthOfR + "" + "" + widthOfB + "" + "" + '\n').getBytes();
        
        int partOver;
        char widthOfTotal;
        if ((partOver = this.navigator.node.totalBalls % GameScreen.game2.playerState.ballsPerOver) > 0)
        {
          widthOfTotal = (char)(columnWidth - Display2.font.measure((this.navigator.node.totalBalls / GameScreen.game2.playerState.ballsPerOver + "" + partOver).getBytes(), MenuManager.fontHeader));
        }
        else
        {
          widthOfTotal = (char)(columnWidth - Display2.font.measure((this.navigator.node.totalBalls / GameScreen.game2.playerState.ballsPerOver + "").getBytes(), MenuManager.fontHeader));
        }
        char widthOfExtras = (char)(columnWidth - Display2.font.measure((this.navigator.node.extras + "").getBytes(), MenuManager.fontHeader));
        char widthOfScore = (char)(columnWidth - Display2.font.measure((this.navigator.node.totalRuns + "" + this.navigator.node.totalWickets).getBytes(), MenuManager.fontHeader));
        byte[] dataTotal;
        if (partOver > 0) {
          dataTotal = ("" + this.navigator.node.totalBalls / GameScreen.game2.playerState.ballsPerOver + "" + partOver + "" + widthOfTotal + "" + this.navigator.node.extras + "" + widthOfExtras + "" + this.navigator.node.totalRuns + "" + this.navigator.node.totalWickets + "" + widthOfScore + "" + "").getBytes();
        } else {
          dataTotal = ("" + this.navigator.node.totalBalls / GameScreen.game2.playerState.ballsPerOver + "" + widthOfTotal + "" + this.navigator.node.extras + "" + widthOfExtras + "" + this.navigator.node.totalRuns + "" + this.navigator.node.totalWickets + "" + widthOfScore + "" + "").getBytes();
        }
        byte[] data = new byte[battingHeader.length + Display2.sampleBank.groups[team].count + this.navigator.node.batsmanCount + battingSize + 8 + dataBatting.length + dataTotal.length];
        Display2.clearBuffer(data);
        
        Display2.copyBytes(data, battingHeader, 0);
        int dest = battingHeader.length;
        for (int i = this.navigator.node.batsmanCount - 1; i >= 0; i--)
        {
          int c = this.navigator.node.batsmanCount - 1 - i;
          if (this.navigator.node.batsmen[c].nameId != -1)
          {
            Display2.copyBytes(data, Display2.sampleBank.groups[team].samples[this.navigator.node.batsmen[c].nameId].data, dest);
            dest += Display2.sampleBank.groups[team].samples[this.navigator.node.batsmen[c].nameId].data.length;
            if (!GameScreen.game2.playerState.hasFlag(2048) && !GameScreen.game2.playerState.hasFlag(4096) && (c == this.navigator.node.striker))
            {
              data[(dest++)] = 32;
              data[(dest++)] = 42;
            }
            byte[] floater = batting[c].getBytes();
            Display2.copyBytes(data, floater, dest);
            dest += floater.length;
            data[(dest++)] = 10;
          }
        }
        data[(dest++)] = 10;
        Display2.copyBytes(data, dataBatting, dest);
        dest += dataBatting.length;
        Display2.copyBytes(data, dataTotal, dest);
        dest += dataTotal.length;
        for (int i = this.navigator.node.batsmanCount - 1; i >= 0; i--) {
          batting[i] = null;
        }
        data[(dest - 1)] = 0;
        
        MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 3);
        GameScreen.resources.setColors(-132893, -5075935, -2241903, -1, -16777216);
        
        uploadImage(data, true, 136);
        Display2.scene.layers.addRect(Display2.labelRect);
        Display2.labelRect.width = Display2.font.lineWidth(MenuManager.fontHeader);
        Display2.scene.layers.removeRect(Display2.labelRect);
        GameScreen.resources.setHeader(data, Display2.font.lineWidth(MenuManager.fontHeader));
        
        GameScreen.resources.configureRow(state, null, null, 68, -2, 0, cur, def, max, min);
        break;
      }
      case 3: 
      {
        Display2.hud.hudVisible = false;
        MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 3);
        int cur = -1;
        int def = -1;
        int max = -1;
        int min = -1;
        if (this.pendingArgument == 8)
        {
          def = 8;
          min = 6;
        }
        else if (this.pendingArgument == 2)
        {
          cur = 4;
          max = 2;
        }
        int team;
        if (GameScreen.game2.playerState.homeSide == Display2.homeTeam) {
          team = 0;
        } else {
          team = 1;
        }
        byte[] battingHeader = ('\n' + Display2.texts[161 + GameScreen.game2.playerState.homeSide] + '\n').getBytes();
        char columnWidth = (char) Display2.font.measure("".getBytes(), MenuManager.fontHeader);
        char widthOfBlank = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfR = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfB = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfFours = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        
        byte[] dataBatting = ("" + widthOfBlank + "" + "" + widthOfR + "" + "" + widthOfB + "" + "" + widthOfFours + "" + "" + '\n').getBytes();
        
        String[] batting = new String[this.navigator.node.batsmanCount];
        int battingSize = 0;
        for (int i = this.navigator.node.batsmanCount - 1; i >= 0; i--)
        {
          int c = this.navigator.node.batsmanCount - 1 - i;
          if ((this.navigator.node.batsmen[c].balls != 0) || (this.navigator.node.batsmen[c].dismissalText != 108) || (c == this.navigator.node.striker) || (c == this.navigator.node.nonStriker))
          {
            char widthOfRuns = (char)(columnWidth - Display2.font.measure((this.navigator.node.batsmen[c].runs + "").getBytes(), MenuManager.fontHeader));
            char widthOfBalls = (char)(columnWidth - Display2.font.measure((this.navigator.node.batsmen[c].balls + "").getBytes(), MenuManager.fontHeader));
            char widthOfFours2 = (char)(columnWidth - Display2.font.measure((this.navigator.node.batsmen[c].fours + "").getBytes(), MenuManager.fontHeader));
            char widthOfSixes = (char)(columnWidth - Display2.font.measure((this.navigator.node.batsmen[c].sixes + "").getBytes(), MenuManager.fontHeader));
            batting[c] = "";
            batting[c] = (batting[c] + this.navigator.node.batsmen[c].runs + "" + widthOfRuns + "" + this.navigator.node.batsmen[c].balls + "" + widthOfBalls + "" + this.navigator.node.batsmen[c].fours + "" + widthOfFours2 + "" + this.navigator.node.batsmen[c].sixes + "" + widthOfSixes + "" + "");
            battingSize += batting[c].length();
          }
        }
        byte[] data = new byte[battingHeader.length + dataBatting.length + Display2.sampleBank.groups[team].count + this.navigator.node.batsmanCount + battingSize + 3];
        Display2.clearBuffer(data);
        Display2.copyBytes(data, battingHeader, 0);
        int dest = battingHeader.length;
        Display2.copyBytes(data, dataBatting, dest);
        dest += dataBatting.length;
        for (int i = this.navigator.node.batsmanCount - 1; i >= 0; i--)
        {
          int c = this.navigator.node.batsmanCount - 1 - i;
          if (this.navigator.node.batsmen[c].nameId != -1)
          {
            Display2.copyBytes(data, Display2.sampleBank.groups[team].samples[this.navigator.node.batsmen[c].nameId].data, dest);
            dest += Display2.sampleBank.groups[team].samples[this.navigator.node.batsmen[c].nameId].data.length;
            if ((this.navigator.node.batsmen[c].balls != 0) || (this.navigator.node.batsmen[c].dismissalText != 108) || (c == this.navigator.node.striker) || (c == this.navigator.node.nonStriker))
            {
              byte[] floater = batting[c].getBytes();
              Display2.copyBytes(data, floater, dest);
              dest += floater.length;
            }
            data[(dest++)] = 10;
          }
        }
        for (int i = this.navigator.node.batsmanCount - 1; i >= 0; i--) {
          batting[i] = null;
        }
        data[(dest - 1)] = 0;
        
        MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 3);
        GameScreen.resources.setColors(-132893, -5075935, -2241903, -1, -16777216);
        
        uploadImage(data, true, 136);
        Display2.scene.layers.addRect(Display2.labelRect);
        Display2.labelRect.width = Display2.font.lineWidth(MenuManager.fontHeader);
        Display2.scene.layers.removeRect(Display2.labelRect);
        GameScreen.resources.setHeader(data, Display2.font.lineWidth(MenuManager.fontHeader));
        
        GameScreen.resources.configureRow(state, null, null, 69, -2, 0, cur, def, max, min);
        break;
      }
      case 4: 
      {
        Display2.hud.hudVisible = false;
        MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 3);
        int cur = -1;
        int def = -1;
        int max = -1;
        int min = -1;
        if (this.pendingArgument == 8)
        {
          def = 8;
          min = 6;
        }
        else if (this.pendingArgument == 3)
        {
          if (GameScreen.game2.playerState.hasFlag(4096)) {
            cur = 12;
          } else {
            cur = 9;
          }
          max = 2;
        }
        int team;
        if (GameScreen.game2.playerState.awaySide == Display2.homeTeam) {
          team = 0;
        } else {
          team = 1;
        }
        byte[] battingHeader = ('\n' + Display2.texts[161 + GameScreen.game2.playerState.awaySide] + '\n').getBytes();
        char columnWidth = (char) Display2.font.measure("".getBytes(), MenuManager.fontHeader);
        char widthOfBlank = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfR = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfB = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        
        byte[] dataBatting = ("" + widthOfR + "" + "" + widthOfBlank + "" + "" + widthOfB + "" + "" + '\n').getBytes();
        
        String[] batting = new String[this.navigator.node.bowlerCount];
        int battingSize = 0;
        for (int i = this.navigator.node.bowlerCount - 1; i >= 0; i--)
        {
          int c = this.navigator.node.bowlerCount - 1 - i;
          int bowlerIndex = this.navigator.node.bowlingOrder[c];
          if ((this.navigator.node.bowlers[bowlerIndex].balls != 0) || (bowlerIndex == this.navigator.node.currentBowler))
          {
            int partOver;
            char widthOfOvers;
            if ((partOver = this.navigator.node.bowlers[bowlerIndex].balls % GameScreen.game2.playerState.ballsPerOver) > 0) {
              widthOfOvers = (char)(columnWidth - Display2.font.measure((this.navigator.node.bowlers[bowlerIndex].balls / GameScreen.game2.playerState.ballsPerOver + "" + partOver).getBytes(), MenuManager.fontHeader));
            } else {
              widthOfOvers = (char)(columnWidth - Display2.font.measure((this.navigator.node.bowlers[bowlerIndex].balls / GameScreen.game2.playerState.ballsPerOver + "").getBytes(), MenuManager.fontHeader));
            }
            char widthOfMaidens = (char)(columnWidth - Display2.font.measure((this.navigator.node.bowlers[bowlerIndex].maidens + "").getBytes(), MenuManager.fontHeader));
            char widthOfWickets = (char)(columnWidth - Display2.font.measure((this.navigator.node.bowlers[bowlerIndex].wickets + "").getBytes(), MenuManager.fontHeader));
            
            batting[bowlerIndex] = "";
            if (partOver > 0) {
              batting[bowlerIndex] += this.navigator.node.bowlers[bowlerIndex].balls / GameScreen.game2.playerState.ballsPerOver + "" + partOver + "" + widthOfOvers + "" + this.navigator.node.bowlers[bowlerIndex].maidens + "" + widthOfMaidens + "" + this.navigator.node.bowlers[bowlerIndex].wickets + "" + widthOfWickets + "" + "";
            } else {
              batting[bowlerIndex] += this.navigator.node.bowlers[bowlerIndex].balls / GameScreen.game2.playerState.ballsPerOver + "" + widthOfOvers + "" + this.navigator.node.bowlers[bowlerIndex].maidens + "" + widthOfMaidens + "" + this.navigator.node.bowlers[bowlerIndex].wickets + "" + widthOfWickets + "" + "";
            }
            batting[bowlerIndex] += "";
            battingSize += batting[bowlerIndex].length();
          }
        }
        byte[] data = new byte[battingHeader.length + dataBatting.length + Display2.sampleBank.groups[team].count + this.navigator.node.bowlerCount + battingSize + 2];
        Display2.clearBuffer(data);
        Display2.copyBytes(data, battingHeader, 0);
        int dest = battingHeader.length;
        Display2.copyBytes(data, dataBatting, dest);
        dest += dataBatting.length;
        for (int i = this.navigator.node.bowlerCount - 1; i >= 0; i--)
        {
          int c = this.navigator.node.bowlerCount - 1 - i;
          int bowlerIndex = this.navigator.node.bowlingOrder[c];
          if (this.navigator.node.bowlers[bowlerIndex].nameId != -1)
          {
            Display2.copyBytes(data, Display2.sampleBank.groups[team].samples[this.navigator.node.bowlers[bowlerIndex].nameId].data, dest);
            dest += Display2.sampleBank.groups[team].samples[this.navigator.node.bowlers[bowlerIndex].nameId].data.length;
            if ((this.navigator.node.bowlers[bowlerIndex].balls != 0) || (bowlerIndex == this.navigator.node.currentBowler))
            {
              byte[] floater = batting[bowlerIndex].getBytes();
              Display2.copyBytes(data, floater, dest);
              dest += floater.length;
            }
            data[(dest++)] = 10;
          }
        }
        for (int i = this.navigator.node.bowlerCount - 1; i >= 0; i--) {
          batting[i] = null;
        }
        data[(dest - 1)] = 0;
        
        MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 3);
        
        GameScreen.resources.setColors(-132893, -5075935, -2241903, -1, -16777216);
        
        uploadImage(data, true, 136);
        
        Display2.scene.layers.addRect(Display2.labelRect);
        Display2.labelRect.width = Display2.font.lineWidth(MenuManager.fontHeader);
        Display2.scene.layers.removeRect(Display2.labelRect);
        GameScreen.resources.setHeader(data, Display2.font.lineWidth(MenuManager.fontHeader));
        
        GameScreen.resources.configureRow(state, null, null, 70, -2, 0, cur, def, max, min);
        break;
      }
      case 5: 
      {
        int[] strings = { 185, 186, 187, 188, 189, 190 };
        
        int length = strings.length;
        if (Tier.level != 4)
        {
          strings[0] = -1;
          strings[1] = -1;
          strings[2] = -1;
        }
        GameScreen.resources.setLayoutMode(1);
        GameScreen.resources.configureRow(state, strings, null, 71, -1, length, 0, 0, 1, 6);
        
        int level = GameScreen.resources.items[GameScreen.resources.rowSlots[this.pendingAction].selected].textId - 185;
        GameScreen.game2.levelSetting.setLevel(level);
        GameScreen.game2.applyLevel();
        break;
      }
      case 6: 
      {
        int[] modes = { Display2.optionA, Display2.optionB };
        int length = modes.length;
        GameScreen.resources.configureRow(state, modes, null, 56, -1, length, 6, 0, 1, 6);
        GameScreen.resources.setItems(state, modes, length);
        break;
      }
      case 7: 
      {
        Display2.hud.hudVisible = false;
        int cur = 0;
        if (this.pendingArgument != -1) {
          cur = this.pendingArgument;
        }
        byte[] text = Display2.texts[98].getBytes();
        uploadImage(text, false, 162);
        
        GameScreen.resources.resetOffset();
        
        GameScreen.resources.setHeader(text, 2);
        
        GameScreen.resources.configureRow(state, null, null, 72, -2, 0, 10, cur, 3, 4);
        
        break;
      }
      case 8: 
      {
        int[] strings = { 27, 28, 29 };
        
        int[] ids = { 2, 3, 4 };
        int length = strings.length;
        GameScreen.resources.configureRow(state, strings, ids, 67, -1, length, -1, 0, 1, 6);
        GameScreen.resources.setItems(state, strings, length);
        break;
      }
      case 9: 
        GameScreen.resources.configureRow(state, null, null, -1, -1, 0, -1, -1, -1, -1);
        
        setMuted(false);
        Display2.ticker.reset();
        
        Display2.hud.setBounds(0, Display2.sceneWidth - Display2.getBarHeight(), Display2.sceneHeight, Display2.getBarHeight());
        Display2.hud.hudVisible = true;
        Display2.hud.update();
        drawItem = 1;
        if (this.pendingArgument == 0)
        {
          this.pendingAction = (this.pendingArgument = -1);
        }
        else if (this.pendingArgument == 17)
        {
          this.pendingAction = (this.pendingArgument = -1);
          
          resetMatch();
          if ((GameScreen.game2.playerState.wickets == 0) && (GameScreen.game2.playerState.byes == 0) && (GameScreen.game2.playerState.noBalls == 0))
          {
            if (GameScreen.game2.playerState.homeSide == Display2.homeTeam) {
              this.phase = 0;
            } else {
              this.phase = 4;
            }
            this.marginTop = 0;
            setGameState(10);
            updateLevels(GameScreen.game2.playerState.homeSide, GameScreen.game2.playerState.awaySide);
          }
          else
          {
            setGameState(1);
          }
        }
        else if (this.pendingArgument == 21)
        {
          this.pendingAction = (this.pendingArgument = -1);
          setGameState(8);
        }
        else
        {
          this.pendingAction = (this.pendingArgument = -1);
          setGameState(0);
        }
        break;
      case 10: 
        this.pendingAction = (this.pendingArgument = -1);
        GameScreen.resources.configureRow(state, null, null, -1, -1, 0, -1, -1, -1, -1);
        
        Display2.ticker.reset();
        Display2.cursorX = 0;
        Display2.cursorY = 0;
        
        resetMatch();
        
        Display2.innings.reset();
        Transition.active = true;
        Transition.mode = 2;
        this.display.overlay.clear();
        this.pendingAction = 10;
        break;
      case 11: 
      {
        byte[] text = Display2.texts[153].getBytes();
        uploadImage(text, true, 136);
        
        GameScreen.resources.configureRow(state, null, null, 57, -2, 0, -1, 0, -1, 6);
        break;
      }
      case 12: 
      {
        int dialogID = -1;
        if (this.display.screenKind == 0)
        {
          dialogID = 10;
        }
        else if (this.display.screenKind == 1)
        {
          if ((Display2.innings.stage != 2) && (Display2.innings.stage != 3))
          {
            if (Display2.innings.stage == 0) {
              dialogID = 18;
            } else {
              dialogID = 15;
            }
            Display2.awayTeam = Display2.innings.nextTeam();
            if ((dialogID == 15) && (Display2.innings.hasMore)) {
              dialogID = 19;
            }
          }
          else
          {
            Display2.innings.setStage(3);
            dialogID = 13;
          }
        }
        int team;
        if (this.navigator.teamId == Display2.homeTeam) {
          team = 0;
        } else {
          team = 1;
        }
        
        byte[] name = new byte[5 + Display2.texts[(161 + this.navigator.teamId)].length() + Display2.sampleBank.groups[team].samples[this.navigator.playerIdx].data.length];
        Display2.clearBuffer(name);
        Display2.copyBytes(name, Display2.sampleBank.groups[team].samples[this.navigator.playerIdx].data, 0);
        int dest = Display2.sampleBank.groups[team].samples[this.navigator.playerIdx].data.length;
        name[(dest++)] = 32;
        name[(dest++)] = 40;
        name[(dest++)] = 32;
        Display2.copyBytes(name, Display2.texts[(161 + this.navigator.teamId)].getBytes(), dest);
        dest += Display2.texts[(161 + this.navigator.teamId)].length();
        name[(dest++)] = 32;
        name[dest] = 41;
        
        GameScreen.resources.resetOffset();
        
        uploadImage(name, false, 162);
        
        GameScreen.resources.setHeader(name, Display2.font.lineWidth(MenuManager.fontHeader));
        GameScreen.resources.configureRow(state, null, null, 74, -2, 0, dialogID, -1, 2, -1);
        if (Display2.awayTeam != -1) {
          Display2.sampleBank.selectGroup(1, Display2.awayTeam);
        }
        if ((Display2.humanTurn) && (Display2.innings.stage == 1)) {
          setState(dialogID, true);
        }
        break;
      }
      case 13: 
      {
        if (isTick)
        {
          this.navigator.nextTeamId = Display2.awayTeam;
          this.navigator.nextPlayerIdx = Display2.nextRandom(11);
        }
        int team;
        if (this.navigator.nextTeamId == Display2.homeTeam) {
          team = 0;
        } else {
          team = 1;
        }
        
        byte[] name = new byte[5 + Display2.texts[(161 + this.navigator.nextTeamId)].length() + Display2.sampleBank.groups[team].samples[this.navigator.nextPlayerIdx].data.length];
        Display2.clearBuffer(name);
        Display2.copyBytes(name, Display2.sampleBank.groups[team].samples[this.navigator.nextPlayerIdx].data, 0);
        int dest = Display2.sampleBank.groups[team].samples[this.navigator.nextPlayerIdx].data.length;
        name[(dest++)] = 32;
        name[(dest++)] = 40;
        name[(dest++)] = 32;
        Display2.copyBytes(name, Display2.texts[(161 + this.navigator.nextTeamId)].getBytes(), dest);
        dest += Display2.texts[(161 + this.navigator.nextTeamId)].length();
        name[(dest++)] = 32;
        name[dest] = 41;
        
        GameScreen.resources.resetOffset();
        
        uploadImage(name, false, 162);
        
        GameScreen.resources.setHeader(name, Display2.font.lineWidth(MenuManager.fontHeader));
        GameScreen.resources.configureRow(state, null, null, 78, -2, 0, 14, -1, 2, -1);
        
        break;
      }
      case 14: 
      {
        GameScreen.paused = false;
        this.initialMode = Display2.sceneWidth;
        GameState.viewOffset.copyFrom(this.cursorBuffer);
        GameState.viewOffset.y = 30;
        
        int team;
        if (!Display2.humanTurn)
        {
          if (!GameScreen.game2.playerState.hasMode((short) 1) && !GameScreen.game2.playerState.hasMode((short) 2)) {
            team = Display2.awayTeam;
          } else {
            team = Display2.homeTeam;
          }
        }
        else {
          team = this.navigator.teamId;
        }
        String displayTeam = Display2.texts[(171 + team)] + "";
        byte[] name = new byte[displayTeam.length()];
        Display2.clearBuffer(name);
        Display2.copyBytes(name, displayTeam.getBytes(), 0);
        
        Rect dim = this.cursorSprite.getFrameOffset(0, 0);
        
        Rect rect = new Rect();
        rect.left = (this.cursorPoint.x - GameState.viewOffset.x);
        rect.top = (this.cursorPoint.y - GameState.viewOffset.y);
        rect.width = dim.width;
        rect.height = dim.height;
        
        Display2.scene.layers.addRect(Display2.labelRect);
        Display2.labelRect.fontSize = MenuManager.fontSmall;
        Display2.labelRect.colour = -65536;
        Display2.labelRect.alpha = 0;
        Display2.labelRect.bounds.copyFrom(rect);
        Display2.scene.layers.removeRect(Display2.labelRect);
        
        Display2.scene.addItem(Display2.sprite);
        Display2.sprite.textId = 162;
        Display2.sprite.offsetX = 0;
        Display2.sprite.offsetY = 0;
        Display2.sprite.padding = 0;
        Display2.sprite.visible = false;
        Display2.sprite.flipped = false;
        Display2.scene.removeItem(Display2.sprite);
        Display2.scene.addText(name, null);
        
        GameScreen.resources.configureRow(state, null, null, 79, -2, 0, 10, -1, 2, -1);
        this.animTick = 0;
        this.leftBat.startAnimationWithMode(this.animTick, 0, this.leftAnchor.x, this.leftAnchor.y, (byte) 8);
        this.bottomArrowSprite.startAnimationWithMode(this.animTick, 0, this.rightAnchor.x, this.rightAnchor.y, (byte) 10);
        this.leftBat.running = true;
        this.leftBat.active = true;
        this.bottomArrowSprite.running = true;
        this.bottomArrowSprite.active = true;
        
        Rect anchor = this.cursorSprite.getFrameOffset(0, 0);
        anchor.left = GameState.viewOffset.x;
        anchor.top = GameState.viewOffset.y;
        this.activeIndex = 0;
        if ((anchor != null) && (this.menuPanel.isReady()))
        {
          int offsetY = 0;
          if (this.activeIndex == 0)
          {
            Rect frame = this.menuPanel.getFrameOffset(this.activeIndex, 0);
            offsetY = frame.height * 3 >> 1;
          }
          this.menuPanel.startAnimation(this.activeIndex, 0, anchor.left + (anchor.width << 1) - (anchor.width >> 2) - 60, anchor.top + offsetY);
          this.menuPanel.active = true;
          this.menuPanel.running = true;
        }
        this.menuPanel.applyFlags(this.activeIndex, (byte) 8);
        showMenuItem(this.activeIndex);
        
        break;
      }
      case 15: 
      {
        if ((this.display.screenKind == 1) && (Display2.humanTurn))
        {
          setState(12, true);
          break;
        }
        int[] strings = { 45, 46 };
        int length = strings.length;
        
        GameScreen.resources.resetOffset();
        GameScreen.resources.layoutRows(1);
        
        GameScreen.resources.setLayoutMode(1);
        
        GameScreen.resources.configureRow(state, null, null, 62, -1, length, 16, -1, 1, -1);
        GameScreen.resources.setItems(state, null, length);
        
        Display2.layoutText(Display2.font, GameScreen.resources.measureBuffer, MenuManager.fontBody);
        
        this.leftPaddle.startAnimation(0, 0, this.anchorPoint.x, this.anchorPoint.y);
        Rect dimBowler = this.leftPaddle.getFrameOffset(0, 0);
        this.fieldState.startAnimation(0, 0, this.anchorPoint.x, this.anchorPoint.y + (dimBowler.height >> 1));
        this.fieldState.active = false;
        this.fieldState.running = false;
        
        GameScreen.game2.panels[0].placeWithOffset(0, 7, this.anchorPoint.x - (dimBowler.width << 1), this.anchorPoint.y + (dimBowler.height >> 2));
        GameScreen.game2.panels[1].placeWithOffset(0, 6, this.anchorPoint.x + (dimBowler.width << 1), this.anchorPoint.y + (dimBowler.height >> 2));
        break;
      }
      case 16: 
      {
        if (isTick)
        {
          Display2.pendingHome = -1;
          Display2.pendingAway = -1;
          this.flipHorizontal = false;
          
          switch (Display2.nextRandom(79) % 8)
          {
          case 0: 
          case 2: 
          case 4: 
          case 6: 
            this.flipHorizontal = true;
            break;
          default: 
            this.flipHorizontal = false;
            break;
          }
        }
        int[] strings = { 47, 48 };
        
        int length = strings.length;
        if (this.flipHorizontal)
        {
          GameScreen.resources.resetOffset();
          GameScreen.resources.layoutRows(1);
          
          GameScreen.resources.setLayoutMode(1);
          
          GameScreen.resources.configureRow(state, null, null, 63, -1, length, 17, -1, 1, -1);
          GameScreen.resources.setItems(state, null, length);
          
          Display2.layoutText(Display2.font, GameScreen.resources.measureBuffer, MenuManager.fontBody);
          break;
        }
        if (isTick)
        {
          this.paused2 = false;
          switch (Display2.nextRandom(79) % 8)
          {
          case 0: 
          case 2: 
          case 4: 
          case 6: 
            this.paused2 = true;
            break;
          default: 
            this.paused2 = false;
            break;
          }
        }
        int textId;
        if (this.paused2)
        {
          textId = 132;
          Display2.pendingHome = Display2.awayTeam;
          Display2.pendingAway = Display2.homeTeam;
        }
        else
        {
          textId = 133;
          Display2.pendingHome = Display2.homeTeam;
          Display2.pendingAway = Display2.awayTeam;
        }
        GameScreen.game2.playerState.homeSide = Display2.pendingHome;
        GameScreen.game2.playerState.awaySide = Display2.pendingAway;
        
        byte[] text = (Display2.texts[(161 + Display2.awayTeam)] + " " + Display2.texts[textId]).getBytes();
        
        GameScreen.resources.resetOffset();
        GameScreen.resources.layoutRows(length);
        uploadImage(text, false, 162);
        Display2.layoutText(Display2.font, GameScreen.resources.measureBuffer, MenuManager.fontHeader);
        
        GameScreen.resources.configureRow(state, null, null, 64, -2, 0, 17, -1, 2, -1);
        break;
      }
      case 17: 
      {
        int beforeBat = Display2.homeTeam + 161;
        int beforeBall = Display2.awayTeam + 161;
        byte[] text = (Display2.texts[beforeBat] + "" + Display2.texts[beforeBall]).getBytes();
        GameScreen.resources.setHeaderBytes(Display2.headerBytes);
        
        MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 2);
        uploadImage(text, false, 162);
        
        int options = 9;
        if ((this.display.screenKind == 1) && (Display2.humanTurn)) {
          options = 12;
        }
        GameScreen.resources.configureRow(state, null, null, -1, -2, 0, options, -1, 2, -1);
        
        GameScreen.resources.clearHighlight();
        GameScreen.resources.setCursor(-(Display2.sceneHeight >> 1), -100);
        GameScreen.resources.setScrollStep(2);
        
        Display2.configureLayer(Display2.scene.layers, 2, -1, (byte) 2);
        Display2.setLayerData(Display2.scene.layers, Display2.headerBytes);
        this.drawingPending = false;
        GameScreen.game2.prepareInnings();
        GameScreen.game2.focusPanel(GameScreen.game2.panels[0], 7);
        updateLevels(Display2.pendingHome, Display2.pendingAway);
        break;
      }
      case 18: 
      {
        Display2.hud.hudVisible = false;
        
        MenuManager.setTextStyle((byte) 1, (byte) 0, (byte) 0);
        
        int count = Display2.innings.count;
        int rows = count + 2;
        byte[][] scorecard = new byte[rows][];
        
        char columnWidth = (char) Display2.font.measure("".getBytes(), MenuManager.fontBody);
        char blank = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontBody));
        char widthOfR = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontBody));
        char widthOfB = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontBody));
        char widthOfFour = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontBody));
        char wideColumn = (char) Display2.font.measure("WWWW".getBytes(), MenuManager.fontBody);
        char widthOfStrikeRate = (char)(wideColumn - Display2.font.measure("".getBytes(), MenuManager.fontBody));
        
        String header = "" + blank + "" + "" + widthOfR + "" + "" + widthOfB + "" + "" + widthOfFour + "" + "" + widthOfStrikeRate + "";
        String[] strings = new String[count];
        for (int i = count - 1; i >= 0; i--)
        {
          int c = count - 1 - i;
          char width = (char) Display2.font.measure("".getBytes(), MenuManager.fontBody);
          if (Display2.innings.slots[c].team != -1)
          {
            char widthOfPlayed = (char)(width - Display2.font.measure((Display2.innings.slots[c].played + "").getBytes(), MenuManager.fontBody));
            char widthOfWon = (char)(width - Display2.font.measure((Display2.innings.slots[c].won + "").getBytes(), MenuManager.fontBody));
            char widthOfLost = (char)(width - Display2.font.measure((Display2.innings.slots[c].lost + "").getBytes(), MenuManager.fontBody));
            char widthOfNoResult = (char)(width - Display2.font.measure((Display2.innings.slots[c].noResult + "").getBytes(), MenuManager.fontBody));
            char pointsColumn = (char) Display2.font.measure("WWWW".getBytes(), MenuManager.fontHeader);
            char widthOfPoints = (char)(pointsColumn - Display2.font.measure((Display2.innings.slots[c].points + "").getBytes(), MenuManager.fontBody));
            
            strings[c] = ("" + Display2.innings.slots[c].played + "" + widthOfPlayed + "" + Display2.innings.slots[c].won + "" + widthOfWon + "" + Display2.innings.slots[c].lost + "" + widthOfLost + "" + Display2.innings.slots[c].noResult + "" + widthOfNoResult + "" + Display2.innings.slots[c].points + "" + widthOfPoints + "");
          }
        }
        int row = 0;
        byte[] buffer = (Display2.texts[181] + header).getBytes();
        scorecard[0] = new byte[buffer.length];
        row++;
        Display2.copyBytes(scorecard[0], buffer, 0);
        for (int i = count - 1; i >= 0; i--)
        {
          int ii = count - 1 - i;
          if (ii == count >> 1)
          {
            buffer = (Display2.texts[182] + header).getBytes();
            scorecard[row] = new byte[buffer.length];
            Display2.copyBytes(scorecard[(row++)], buffer, 0);
          }
          if (Display2.innings.slots[ii].team != -1)
          {
            if (Display2.innings.slots[ii].team == Display2.homeTeam) {
              buffer = (Display2.texts[(171 + Display2.innings.slots[ii].team)] + "" + strings[ii]).getBytes();
            } else {
              buffer = (Display2.texts[(171 + Display2.innings.slots[ii].team)] + strings[ii]).getBytes();
            }
            scorecard[row] = new byte[buffer.length];
            Display2.copyBytes(scorecard[(row++)], buffer, 0);
          }
        }
        for (int i = count - 1; i >= 0; i--) {
          strings[i] = null;
        }
        int location;
        if (Display2.innings.hasMore) {
          location = 19;
        } else {
          location = 15;
        }
        GameScreen.resources.reserveRows(rows);
        GameScreen.resources.layoutRows(rows);
        GameScreen.resources.configureRow(state, null, null, 77, -1, rows, location, -1, 2, -1);
        GameScreen.resources.setItems(state, null, rows);
        GameScreen.resources.setIconData(scorecard);
        break;
      }
      case 19: 
      {
        if ((Display2.innings.hasMore) && (Display2.innings.stage != 3))
        {
          Display2.innings.setStage(Display2.innings.stage + 1);
          Display2.awayTeam = Display2.innings.nextTeam();
          
          Fixture counter = Display2.innings.getCurrent();
          if ((!Display2.humanTurn) && (counter.home != Display2.homeTeam) && (counter.away != Display2.homeTeam)) {
            Display2.humanTurn = true;
          }
          Fixture[] edges = Display2.innings.entries();
          int dest = 0;
          for (int i = 0; i < Display2.innings.entryCount; i++)
          {
            this.entryIds[(dest++)] = edges[i].home;
            this.entryIds[(dest++)] = edges[i].away;
          }
          if (Display2.humanTurn)
          {
            Display2.pendingHome = counter.home;
            Display2.pendingAway = counter.away;
            Display2.homeTeam = Display2.pendingHome;
            Display2.awayTeam = Display2.pendingAway;
            this.navigator.setTeams(Display2.pendingHome, Display2.pendingAway);
            Display2.sampleBank.selectGroup(0, Display2.homeTeam);
            
            Standing[] nodes = Display2.innings.ranking();
            int cur;
            if (nodes[0].points >= nodes[(Display2.innings.count >> 1)].points) {
              cur = nodes[0].team;
            } else {
              cur = nodes[(Display2.innings.count >> 1)].team;
            }
            if (cur != -1) {
              this.navigator.teamId = cur;
            } else {
              this.navigator.teamId = Display2.awayTeam;
            }
            this.navigator.playerIdx = Display2.nextRandom(11);
          }
        }
        Display2.sampleBank.selectGroup(1, Display2.awayTeam);
        int cur;
        if ((cur = Display2.innings.stage) == 3) {
          cur = 2;
        }
        cur += 32;
        GameScreen.resources.configureRow(state, null, null, cur, -1, 0, 15, -1, 2, -1);
        break;
      }
      case 20: 
      {
        Display2.hud.hudVisible = false;
        int def = 3;
        int max = 4;
        int cur = 99;
        int min = 20;
        int location;
        if (!this.altText)
        {
          if (GameScreen.game2.playerState.hasFlag(2048)) {
            location = 2;
          } else if (GameScreen.game2.playerCount == 1) {
            location = 1;
          } else {
            location = 9;
          }
        }
        else
        {
          cur = 100;
          def = -1;
          max = -1;
          location = -1;
          if (GameScreen.game2.playerState.hasFlag(2048)) {
            min = 2;
          } else if (GameScreen.game2.playerCount == 1) {
            min = 1;
          } else {
            min = 9;
          }
        }
        byte[] text = Display2.texts[cur].getBytes();
        uploadImage(text, false, 162);
        
        GameScreen.resources.resetOffset();
        
        GameScreen.resources.setHeader(text, 3);
        
        GameScreen.resources.configureRow(state, null, null, 89, -2, 0, min, location, def, max);
        
        break;
      }
      case 21: 
      {
        prepareScorePanel();
        byte[] maxArr = new byte[0];
        byte[] max = null;
        int faceID = -1;
        int location;
        if ((location = GameScreen.game2.playerState.currentBowlerIndex) == -1) {
          location = this.fallbackIndex;
        }
        if (location != -1)
        {
          if (this.navigator.node.batsmen[location].runs == 0) {
            this.dialogPanel.active = true;
            this.dialogPanel.running = true;
          }
          faceID = this.navigator.node.batsmen[location].nameId;
        }
        int team;
        if (GameScreen.game2.playerState.homeSide == Display2.homeTeam) {
          team = 0;
        } else {
          team = 1;
        }
        if (faceID != -1)
        {
          maxArr = (Display2.texts[this.navigator.node.batsmen[location].dismissalText] + "").getBytes();
          Display2.clearBuffer(maxArr);
          Display2.copyBytes(maxArr, (Display2.texts[this.navigator.node.batsmen[location].dismissalText] + "").getBytes(), 0);
          
          max = new byte[Display2.sampleBank.groups[team].samples[faceID].data.length];
          Display2.clearBuffer(max);
          Display2.copyBytes(max, Display2.sampleBank.groups[team].samples[faceID].data, 0);
        }
        char columnWidth = (char) Display2.font.measure("WWWW".getBytes(), MenuManager.fontHeader);
        char widthOfStrikeRate = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfRuns = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfMaidens = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        char widthOfWickets = (char)(columnWidth - Display2.font.measure("".getBytes(), MenuManager.fontHeader));
        
        byte[] ballFigures = ("" + widthOfStrikeRate + "" + "" + widthOfRuns + "" + "" + widthOfMaidens + "" + "" + widthOfWickets + "" + "" + '\n').getBytes();
        
        byte[] playerStats = new byte[0];
        if (location != -1)
        {
          char widthOfOvers = (char)(columnWidth - Display2.font.measure((this.navigator.node.batsmen[location].runs + "").getBytes(), MenuManager.fontBody));
          char widthOfRuns2 = (char)(columnWidth - Display2.font.measure((this.navigator.node.batsmen[location].balls + "").getBytes(), MenuManager.fontBody));
          char widthOfMaidens2 = (char)(columnWidth - Display2.font.measure((this.navigator.node.batsmen[location].fours + "").getBytes(), MenuManager.fontBody));
          char widthOfWickets2 = (char)(columnWidth - Display2.font.measure((this.navigator.node.batsmen[location].sixes + "").getBytes(), MenuManager.fontBody));
          
          playerStats = (this.navigator.node.batsmen[location].runs + "" + widthOfOvers + "" + this.navigator.node.batsmen[location].balls + "" + widthOfRuns2 + "" + this.navigator.node.batsmen[location].fours + "" + widthOfMaidens2 + "" + this.navigator.node.batsmen[location].sixes + "" + widthOfWickets2 + "").getBytes();
        }
        byte[] scoreCard = new byte[maxArr.length + ballFigures.length + playerStats.length + 1];
        
        Display2.clearBuffer(scoreCard);
        Display2.copyBytes(scoreCard, ballFigures, 0);
        
        int dest = ballFigures.length;
        Display2.copyBytes(scoreCard, maxArr, dest);
        
        Display2.copyBytes(scoreCard, playerStats, dest + maxArr.length);
        
        GameScreen.resources.resetOffset();
        GameScreen.resources.setHeader(scoreCard, 2);
        
        uploadImage(scoreCard, false, 8);
        
        GameScreen.resources.configureRow(state, null, null, -2, -2, 0, 9, -1, 2, -1);
        GameScreen.resources.setRowIcon(max, state);
        break;
      }
      default: 
        break;
      }
      if (drawItem == 0) {
        drawEntryIcon(state);
      }
    }
  }
}
