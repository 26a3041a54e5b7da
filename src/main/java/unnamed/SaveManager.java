/*
 * Persists match progress as one record in a storage slot through RecordIO's static read and write
 * buffers, using a single shared instance from getInstance(). A record holds the header string, a
 * team id and a flag, then the MatchState: the two InningState blocks in index order, followed by
 * the tournament. storeMatch and storeSeries copy live state in, save() sizes and writes the
 * buffer, load() reads it back, and restoreMatch and restoreSeries push it out again. InningState
 * and MatchState each keep a size field counting the bytes they write, 4 per int and 1 per byte or
 * boolean, so save() can size its buffer before writing.
 */
package unnamed;

public final class SaveManager {
    
    public GameCanvas store;
    /**
     * Record slot passed to RecordIO.loadRecord and RecordIO.saveRecord.
     */
    public int slot = 0;
    
    /**
     * Header string as last read by load(); empty until a record has been read.
     */
    public String header;
    /**
     * Mirrors GameState.teamId: load() copies the value out to GameState, and save() copies it in
     * from GameState before writing.
     */
    public int teamId;
    /**
     * Mirrors GameState.flag in the same way that teamId mirrors GameState.teamId.
     */
    public boolean flag;
    
    /**
     * Stays true until load() reads a record with the matching header; when it is true at the end
     * of load(), reset() has rebuilt the default match data.
     */
    public boolean useDefaults;
    
    public MatchState data;
    
    /**
     * Running byte count of the whole record: headerSize + 4 + 1 + data.totalSize(). The flag byte
     * is counted in the constructor, load() and save() but not in reset().
     */
    public int size;
    /**
     * 2 plus the header string's length, so the 11-character header gives 13 bytes.
     */
    public int headerSize;

    // The saved match of one game mode (0 a single match, 1 a series)
    public static class InningState {
        /**
         * Score data for the inning; its own size is folded into this inning's size.
         */
        public MatchData inningData = null;
        public int[] battingOrder = null;
        /**
         * Bytes this inning writes; reset, copyFrom and readState recompute it, while copyTo and
         * writeState leave it as it is.
         */
        public int size = 0;
        
        public int teamA, teamB, overs, wickets, runs;
        public int manOfTheMatchTeamId, manOfTheMatchPlayerId, partnerId, bowlerId, ballsBowled, fallOfWicket;
        public int wides, noBalls, byes, legByes, penalties, scoreLimit, maxOvers, maxWickets;
        public int target, inningsNumber, battingTeamId, bowlingTeamId, strikerId;
        
        public byte phase;
        public boolean freeHit, declared, finished, powerplay, superOver, chased, retired;
        public boolean paused, settled;
        
        InningState() {
            size = 0;
            // The array and inningData must exist before reset() fills them.
            battingOrder = new int[TeamRoster.SQUAD];
            inningData = new MatchData();
            reset();
        }
        
        public final void reset()
        {
            size = 0;
            inningData.reset();
            // inningData.reset() runs before its size is added, so the sum uses the freshly reset
            // value.
            size += inningData.size;
            
            // The loops over battingOrder touch indices 13 down to 0, so TeamRoster.SQUAD must be
            // at least 14; at 4 bytes per entry the order costs 56 bytes.
            for(int i=13; i>=0; i--)
            {
                // The default order is the identity: slot i holds player i.
                battingOrder[i] = i;
                size += 4;
            }
            
            // The fixed part is 24 ints at 4 bytes (96) plus 10 byte-sized fields, so together
            // with the 56 order bytes an inning costs 162 bytes beyond inningData.size.
            teamA = -1; size += 4;
            teamB = -1; size += 4;
            overs = -1; size += 4;
            wickets = -1; size += 4;
            runs = 0; size += 4;
            manOfTheMatchTeamId = -1; size += 4;
            manOfTheMatchPlayerId = -1; size += 4;
            partnerId = 0; size += 4;
            bowlerId = 0; size += 4;
            ballsBowled = 0; size += 4;
            fallOfWicket = 0; size += 4;
            wides = 0; size += 4;
            noBalls = 0; size += 4;
            byes = -1; size += 4;
            legByes = -1; size += 4;
            penalties = 0; size += 4;
            scoreLimit = 0; size += 4;
            maxOvers = 0; size += 4;
            maxWickets = 0; size += 4;
            target = 0; size += 4;
            inningsNumber = 0; size += 4;
            battingTeamId = 0; size += 4;
            bowlingTeamId = 0; size += 4;
            strikerId = 0; size += 4;
            
            phase = 0; size += 1;
            freeHit = false; size += 1;
            declared = false; size += 1;
            finished = false; size += 1;
            powerplay = false; size += 1;
            superOver = false; size += 1;
            chased = false; size += 1;
            retired = false; size += 1;
            paused = false; size += 1;
            settled = false; size += 1;
        }
        
        public final boolean isComplete()
        {
            // An inning counts as present only when both score arrays exist and both counts are
            // nonzero; exists() relies on this test.
            if( inningData.batsmen != null &&
                inningData.bowling != null &&
                inningData.battingCount != 0 &&
                inningData.bowlingCount != 0 ) return true;
            else return false;
        }
        
        public final void copyFrom(MatchData src, MatchSettings settings)
        {
            // size is rebuilt from the copied inningData.size plus the same per-field widths that
            // reset() uses.
            size = 0;
            
            inningData.copyFrom(src);
            size += inningData.size;

            // The batting order and the first seven fields come from static GameState; the rest
            // come from settings.
            for(int i=13; i>=0; i--) { battingOrder[i] = GameState.battingOrder[i]; size += 4; }
            
            teamA = GameState.firstTeam; size += 4;
            teamB = GameState.awayTeam; size += 4;
            overs = GameState.overs; size += 4;
            wickets = GameState.wickets; size += 4;
            runs = GameState.runs; size += 4;
            manOfTheMatchTeamId = GameState.manOfTheMatchTeamId; size += 4;
            manOfTheMatchPlayerId = GameState.manOfTheMatchPlayerId; size += 4;
            partnerId = settings.partnerId; size += 4;
            bowlerId = settings.bowlerId; size += 4;
            ballsBowled = settings.ballsBowled; size += 4;
            fallOfWicket = settings.fallOfWicket; size += 4;
            wides = settings.wides; size += 4;
            noBalls = settings.noBalls; size += 4;
            byes = settings.byes; size += 4;
            legByes = settings.legByes; size += 4;
            penalties = settings.penalties; size += 4;
            scoreLimit = settings.scoreLimit; size += 4;
            maxOvers = settings.maxOvers; size += 4;
            maxWickets = settings.maxWickets; size += 4;
            target = settings.target; size += 4;
            inningsNumber = settings.inningsNumber; size += 4;
            battingTeamId = settings.battingTeamId; size += 4;
            bowlingTeamId = settings.bowlingTeamId; size += 4;
            strikerId = settings.strikerId; size += 4;
            phase = settings.phase; size += 1;
            freeHit = settings.freeHit; size += 1;
            declared = settings.declared; size += 1;
            finished = settings.finished; size += 1;
            powerplay = settings.powerplay; size += 1;
            superOver = settings.superOver; size += 1;
            chased = settings.chased; size += 1;
            retired = settings.retired; size += 1;
            paused = settings.paused; size += 1;
            settled = settings.settled; size += 1;
        }
        
        /**
         * Inverse of copyFrom: pushes the saved values back into GameState and the given objects.
         */
        public final void copyTo(MatchData dst, MatchSettings settings)
        {
            // Writes into static GameState as well as into dst and settings, so a restore changes
            // global state; size is left untouched.
            inningData.copyTo(dst);
            
            for(int i=13; i>=0; i--)
                GameState.battingOrder[i] = battingOrder[i];
            
            GameState.firstTeam = teamA;
            GameState.awayTeam = teamB;
            GameState.overs = overs;
            GameState.wickets = wickets;
            GameState.runs = runs;
            // Logs the two man-of-the-match ids to standard output on every restore.
            System.out.println("pref manOfTheMatchTeamID_Inning1 = "+manOfTheMatchTeamId);
            System.out.println("pref manOfTheMatchPlayerID_Inning1 = "+manOfTheMatchPlayerId);
            GameState.manOfTheMatchTeamId = manOfTheMatchTeamId;
            GameState.manOfTheMatchPlayerId = manOfTheMatchPlayerId;
            // fallOfWicket is written to both GameState and settings.
            GameState.fallOfWicket = fallOfWicket;
            settings.partnerId = partnerId;
            settings.bowlerId = bowlerId;
            settings.ballsBowled = ballsBowled;
            settings.fallOfWicket = fallOfWicket;
            settings.wides = wides;
            settings.noBalls = noBalls;
            settings.byes = byes;
            settings.legByes = legByes;
            settings.penalties = penalties;
            settings.scoreLimit = scoreLimit;
            settings.maxOvers = maxOvers;
            settings.maxWickets = maxWickets;
            settings.target = target;
            settings.inningsNumber = inningsNumber;
            settings.battingTeamId = battingTeamId;
            settings.bowlingTeamId = bowlingTeamId;
            settings.strikerId = strikerId;
            settings.phase = phase;
            settings.freeHit = freeHit;
            settings.declared = declared;
            settings.finished = finished;
            settings.powerplay = powerplay;
            settings.superOver = superOver;
            settings.chased = chased;
            settings.retired = retired;
            settings.paused = paused;
            settings.settled = settled;
        }
        
        public final void writeState()
        {
            // The counts go first so that readState can size the arrays before reading their
            // entries.
            RecordIO.writeInt(inningData.battingCount);
            RecordIO.writeInt(inningData.bowlingCount);
            
            if( inningData.batsmen != null ) {
                // i counts down while idx = count-1-i counts up, so records go out in array order:
                // with a count of 3, i runs 2, 1, 0 and idx runs 0, 1, 2.
                for(int i=inningData.battingCount-1; i>=0; i--) {
                    int idx = (inningData.battingCount-1) - i;
                    RecordIO.writeInt(inningData.batsmen[idx].id);
                    RecordIO.writeInt(inningData.batsmen[idx].runs);
                    RecordIO.writeInt(inningData.batsmen[idx].balls);
                    RecordIO.writeInt(inningData.batsmen[idx].fours);
                    RecordIO.writeInt(inningData.batsmen[idx].sixes);
                    RecordIO.writeInt(inningData.batsmen[idx].status);
                }
            }
            
            if( inningData.bowling != null ) {
                for(int i=inningData.bowlingCount-1; i>=0; i--) {
                    int idx = (inningData.bowlingCount-1) - i;
                    RecordIO.writeInt(inningData.bowling[idx].playerId);
                    RecordIO.writeInt(inningData.bowling[idx].overs);
                    RecordIO.writeInt(inningData.bowling[idx].balls);
                    RecordIO.writeInt(inningData.bowling[idx].maidens);
                    RecordIO.writeInt(inningData.bowling[idx].runs);
                    RecordIO.writeInt(inningData.bowling[idx].wickets);
                    RecordIO.writeInt(inningData.bowling[idx].wides);
                    RecordIO.writeInt(inningData.bowling[idx].noBalls);
                }
            }
            
            // One bowling-order entry per bowler, so bowlingCount ints.
            for(int i=inningData.bowlingCount-1; i>=0; i--) {
                int idx = (inningData.bowlingCount-1) - i;
                RecordIO.writeInt(inningData.bowlingOrder[idx]);
            }
            
            RecordIO.writeInt(inningData.totalRuns);
            RecordIO.writeInt(inningData.totalWickets);
            RecordIO.writeInt(inningData.balls);
            RecordIO.writeInt(inningData.extras);
            RecordIO.writeInt(inningData.striker);
            RecordIO.writeInt(inningData.nonStriker);
            RecordIO.writeInt(inningData.bowler);
            
            // The batting order goes out from index 13 down to 0, and readState fills it in that
            // same order.
            for(int i=13; i>=0; i--)
                RecordIO.writeInt(battingOrder[i]);
            
            // This sequence of 24 ints followed by 10 one-byte fields must match readState field
            // for field, or every later read in the record goes out of step.
            RecordIO.writeInt(teamA);
            RecordIO.writeInt(teamB);
            RecordIO.writeInt(overs);
            RecordIO.writeInt(wickets);
            RecordIO.writeInt(runs);
            RecordIO.writeInt(manOfTheMatchTeamId);
            RecordIO.writeInt(manOfTheMatchPlayerId);
            RecordIO.writeInt(partnerId);
            RecordIO.writeInt(bowlerId);
            RecordIO.writeInt(ballsBowled);
            RecordIO.writeInt(fallOfWicket);
            RecordIO.writeInt(wides);
            RecordIO.writeInt(noBalls);
            RecordIO.writeInt(byes);
            RecordIO.writeInt(legByes);
            RecordIO.writeInt(penalties);
            RecordIO.writeInt(scoreLimit);
            RecordIO.writeInt(maxOvers);
            RecordIO.writeInt(maxWickets);
            RecordIO.writeInt(target);
            RecordIO.writeInt(inningsNumber);
            RecordIO.writeInt(battingTeamId);
            RecordIO.writeInt(bowlingTeamId);
            RecordIO.writeInt(strikerId);
            RecordIO.writeByte(phase);
            RecordIO.writeBoolean(freeHit);
            RecordIO.writeBoolean(declared);
            RecordIO.writeBoolean(finished);
            RecordIO.writeBoolean(powerplay);
            RecordIO.writeBoolean(superOver);
            RecordIO.writeBoolean(chased);
            RecordIO.writeBoolean(retired);
            RecordIO.writeBoolean(paused);
            RecordIO.writeBoolean(settled);
        }
        
        public final void readState()
        {
            // size counts only what is actually read. Example: 2 batsmen and 1 bowler give 8 + 48
            // + 32 + 4 + 28 + 162 = 282 bytes.
            size=0;
            inningData.clear();
            inningData.reset();
            
            // The counts are read first because they decide how many entries the loops below
            // consume.
            inningData.battingCount = RecordIO.readInt(); size += 4;
            inningData.bowlingCount = RecordIO.readInt(); size += 4;
            
            // allocate is called with the counts just read, before the loops that index batsmen,
            // bowling and bowlingOrder.
            inningData.allocate(inningData.battingCount, inningData.bowlingCount);
            
            for(int i=inningData.battingCount-1; i>=0; i--) {
                int idx = (inningData.battingCount-1) - i;
                inningData.batsmen[idx].id = RecordIO.readInt(); size += 4;
                inningData.batsmen[idx].runs = RecordIO.readInt(); size += 4;
                inningData.batsmen[idx].balls = RecordIO.readInt(); size += 4;
                inningData.batsmen[idx].fours = RecordIO.readInt(); size += 4;
                inningData.batsmen[idx].sixes = RecordIO.readInt(); size += 4;
                inningData.batsmen[idx].status = RecordIO.readInt(); size += 4;
            }
            
            for(int i=inningData.bowlingCount-1; i>=0; i--) {
                int idx = (inningData.bowlingCount-1) - i;
                inningData.bowling[idx].playerId = RecordIO.readInt(); size += 4;
                inningData.bowling[idx].overs = RecordIO.readInt(); size += 4;
                inningData.bowling[idx].balls = RecordIO.readInt(); size += 4;
                inningData.bowling[idx].maidens = RecordIO.readInt(); size += 4;
                inningData.bowling[idx].runs = RecordIO.readInt(); size += 4;
                inningData.bowling[idx].wickets = RecordIO.readInt(); size += 4;
                inningData.bowling[idx].wides = RecordIO.readInt(); size += 4;
                inningData.bowling[idx].noBalls = RecordIO.readInt(); size += 4;
            }
            
            // One int per bowler, read in the same ascending order in which writeState emitted
            // them.
            for(int i=inningData.bowlingCount-1; i>=0; i--) {
                int idx = (inningData.bowlingCount-1) - i;
                inningData.bowlingOrder[idx] = RecordIO.readInt(); size += 4;
            }
            
            inningData.totalRuns = RecordIO.readInt(); size += 4;
            inningData.totalWickets = RecordIO.readInt(); size += 4;
            inningData.balls = RecordIO.readInt(); size += 4;
            inningData.extras = RecordIO.readInt(); size += 4;
            inningData.striker = RecordIO.readInt(); size += 4;
            inningData.nonStriker = RecordIO.readInt(); size += 4;
            inningData.bowler = RecordIO.readInt(); size += 4;
            
            for(int i=13; i>=0; i--) {
                battingOrder[i] = RecordIO.readInt(); size += 4;
            }
            
            teamA = RecordIO.readInt(); size += 4;
            teamB = RecordIO.readInt(); size += 4;
            overs = RecordIO.readInt(); size += 4;
            wickets = RecordIO.readInt(); size += 4;
            runs = RecordIO.readInt(); size += 4;
            manOfTheMatchTeamId = RecordIO.readInt(); size += 4;
            manOfTheMatchPlayerId = RecordIO.readInt(); size += 4;
            partnerId = RecordIO.readInt(); size += 4;
            bowlerId = RecordIO.readInt(); size += 4;
            ballsBowled = RecordIO.readInt(); size += 4;
            fallOfWicket = RecordIO.readInt(); size += 4;
            wides = RecordIO.readInt(); size += 4;
            noBalls = RecordIO.readInt(); size += 4;
            byes = RecordIO.readInt(); size += 4;
            legByes = RecordIO.readInt(); size += 4;
            penalties = RecordIO.readInt(); size += 4;
            scoreLimit = RecordIO.readInt(); size += 4;
            maxOvers = RecordIO.readInt(); size += 4;
            maxWickets = RecordIO.readInt(); size += 4;
            target = RecordIO.readInt(); size += 4;
            inningsNumber = RecordIO.readInt(); size += 4;
            battingTeamId = RecordIO.readInt(); size += 4;
            bowlingTeamId = RecordIO.readInt(); size += 4;
            strikerId = RecordIO.readInt(); size += 4;
            // phase takes one byte, and each boolean counts as one byte in size.
            phase = RecordIO.readByte(); size += 1;
            freeHit = RecordIO.readBoolean(); size += 1;
            declared = RecordIO.readBoolean(); size += 1;
            finished = RecordIO.readBoolean(); size += 1;
            powerplay = RecordIO.readBoolean(); size += 1;
            superOver = RecordIO.readBoolean(); size += 1;
            chased = RecordIO.readBoolean(); size += 1;
            retired = RecordIO.readBoolean(); size += 1;
            paused = RecordIO.readBoolean(); size += 1;
            settled = RecordIO.readBoolean(); size += 1;
        }
    };
    
    // Complete match state
    public static class MatchState {
        public InningState[] innings = null;
        public Tournament tournament = null;
        /**
         * Total bytes of both innings and the tournament, as last summed by reset, totalSize or
         * readState.
         */
        public int size = 0;
        
        MatchState() {
            int i;
            innings = new InningState[2];
            // i runs 1 then 0, so 1-i creates innings[0] before innings[1].
            for(i=1; i>=0; i--)
                innings[1-i] = new InningState();
            tournament = new Tournament();
            reset();
            
        }
        
        /**
         * The null checks let reset run whether or not the parts exist; each part is reset before
         * its size is added.
         */
        public final void reset()
        {
            int i;
            
            size = 0;
            
            // reset innings
            if(innings != null)
            {
                for(i=1; i>=0; i--)
                {
                    if(innings[1-i] != null)
                    {
                        innings[1-i].reset();
                        size += innings[1-i].size;
                    }
                }
            }
            
            // reset the tournament
            if(tournament != null)
            {
                tournament.reset();
                size += tournament.size;
            }
        }
        
        /**
         * Sums the parts' cached size fields without recomputing them, so the result is only as
         * current as the last call that set each part's size.
         */
        public final int totalSize()
        {
            int i;
            size = 0;
            
            // sum innings
            for(i=1; i>=0; i--)
            {
                size += innings[1-i].size;
            }
            
            // add the tournament
            size += tournament.size;
            
            return size;
        }
        
        /**
         * Writes innings[0], then innings[1], then the tournament: kind, fixture count, team
         * count, cursor, the full teamOrder and fixtureOrder arrays, the fixtures as from/to
         * pairs, and the standings at eight ints each.
         */
        public final void writeState()
        {
            int i;
            
            // write inning info
            for(i=1; i>=0; i--)
            {
                innings[1-i].writeState();
            }
            
            // write the tournament
            RecordIO.writeInt(tournament.kind);
            RecordIO.writeInt(tournament.fixtureCount);
            RecordIO.writeInt(tournament.teamCount);
            RecordIO.writeInt(tournament.cursor);
            
            for(i=tournament.teamOrder.length-1; i>=0; i--) {
                RecordIO.writeInt(tournament.teamOrder[(tournament.teamOrder.length-1) - i]);
            }
            
            for(i=tournament.fixtureOrder.length-1; i>=0; i--) {
                RecordIO.writeInt(tournament.fixtureOrder[(tournament.fixtureOrder.length-1) - i]);
            }
            
            // Fixtures and standings are written only when their array exists and its count is
            // positive, and readState applies the same tests to the counts it reads back. The
            // loops cover the array length, not fixtureCount or teamCount.
            if( tournament.fixtures != null && tournament.fixtureCount > 0 ) {
                for(int j=tournament.fixtures.length-1; j>=0; j--) {
                    int idx = (tournament.fixtures.length-1) - j;
                    RecordIO.writeInt(tournament.fixtures[idx].from);
                    RecordIO.writeInt(tournament.fixtures[idx].to);
                }
            }
            
            if( tournament.standings != null && tournament.teamCount > 0 ) {
                for(int j=tournament.standings.length-1; j>=0; j--) {
                    int idx = (tournament.standings.length-1) - j;
                    RecordIO.writeInt(tournament.standings[idx].id);
                    RecordIO.writeInt(tournament.standings[idx].group);
                    RecordIO.writeInt(tournament.standings[idx].played);
                    RecordIO.writeInt(tournament.standings[idx].wins);
                    RecordIO.writeInt(tournament.standings[idx].losses);
                    RecordIO.writeInt(tournament.standings[idx].draws);
                    RecordIO.writeInt(tournament.standings[idx].points);
                    RecordIO.writeInt(tournament.standings[idx].rank);
                }
            }
        }
        
        public final void readState()
        {
            int i;
            // size gathers every byte read here, while i counts only the tournament's bytes and
            // ends up in tournament.size.
            size = 0;
            
            // read inning info
            for(int j=1; j>=0; j--) {
                innings[1-j].readState();
                size += innings[1-j].size;
            }
            
            // read the tournament
            i = 0;
            // clear, reset and resetForType run before any array is read, because the loops below
            // take their lengths from the arrays as they stand after resetForType. Those lengths
            // must equal the ones that were written, or the stream goes out of step.
            tournament.clear();
            tournament.reset();
            
            // kind is read first because resetForType needs it before the remaining tournament
            // fields are read.
            tournament.kind = RecordIO.readInt();
            size += 4; i += 4;
            tournament.resetForType(tournament.kind);
            
            tournament.fixtureCount = RecordIO.readInt();
            size += 4; i += 4;
            
            tournament.teamCount = RecordIO.readInt();
            size += 4; i += 4;
            
            tournament.cursor = RecordIO.readInt();
            size += 4; i += 4;
            
            // Example: a teamOrder of length 4 and a fixtureOrder of length 6, with no fixtures or
            // standings, give a tournament size of 16 + 16 + 24 = 56.
            for(int j=tournament.teamOrder.length-1; j>=0; j--) {
                tournament.teamOrder[(tournament.teamOrder.length-1) - j] = RecordIO.readInt();
                size += 4; i += 4;
            }
            
            for(int j=tournament.fixtureOrder.length-1; j>=0; j--) {
                tournament.fixtureOrder[(tournament.fixtureOrder.length-1) - j] = RecordIO.readInt();
                size += 4; i += 4;
            }
            
            if( tournament.fixtures != null && tournament.fixtureCount > 0 ) {
                for(int j=tournament.fixtures.length-1; j>=0; j--) {
                    int idx = (tournament.fixtures.length-1) - j;
                    tournament.fixtures[idx].from = RecordIO.readInt();
                    size += 4; i += 4;
                    tournament.fixtures[idx].to = RecordIO.readInt();
                    size += 4; i += 4;
                }
            }
            
            if( tournament.standings != null && tournament.teamCount > 0 ) {
                for(int j=tournament.standings.length-1; j>=0; j--) {
                    int idx = (tournament.standings.length-1) - j;
                    tournament.standings[idx].id = RecordIO.readInt();
                    size += 4; i += 4;
                    tournament.standings[idx].group = RecordIO.readInt();
                    size += 4; i += 4;
                    tournament.standings[idx].played = RecordIO.readInt();
                    size += 4; i += 4;
                    tournament.standings[idx].wins = RecordIO.readInt();
                    size += 4; i += 4;
                    tournament.standings[idx].losses = RecordIO.readInt();
                    size += 4; i += 4;
                    tournament.standings[idx].draws = RecordIO.readInt();
                    size += 4; i += 4;
                    tournament.standings[idx].points = RecordIO.readInt();
                    size += 4; i += 4;
                    tournament.standings[idx].rank = RecordIO.readInt();
                    size += 4; i += 4;
                }
            }
            
            tournament.size = i;
        }
    };
    
    private SaveManager( GameCanvas store_ )
    {
        // Only getInstance() calls this constructor. It sums size as headerSize, then 4 bytes for
        // teamId, 1 for the flag, then the match data.
        this.store = store_;
        header = "";
        useDefaults = true;
        size = 0;
        
        // header string plus its length prefix
        headerSize = 2 + "ACME STUDIO".length();
        this.size += headerSize;
        
        teamId = -1;
        this.size +=4;

        flag = false;
        this.size +=1;
        
        // MatchState's constructor resets every part, so totalSize() here sums freshly reset
        // sizes.
        data = new MatchState();
        this.size += data.totalSize();
    }
    
    /**
     * The single shared instance, created on the first getInstance() call.
     */
    public static SaveManager instance = null;
    
    public final boolean exists(int gameMode)
    {
        // gameMode indexes innings directly, so only 0 and 1 are valid values.
        return data.innings[gameMode].isComplete();
    }
    
    public static synchronized SaveManager getInstance()
    {
        // Because the method is synchronized, concurrent first calls create only one instance.
        if(instance == null)
        {
            instance = new SaveManager( GameCanvas.getInstance() );
        }
        return instance;
    }
    
    public final synchronized void load()
    {
        // The read cursor is rewound before the record is loaded, so parsing starts at the header.
        RecordIO.readPos = 0;
        
        RecordIO.readBuffer = RecordIO.loadRecord( slot );
        
        // A missing record and a wrong header both set useDefaults, which leads to reset() below;
        // teamId and flag are then left as they were.
        if( RecordIO.readBuffer != null )
        {
            size = 0;
            
            header = RecordIO.readString();
            
            // compareTo returning 0 means the two strings are equal.
            if( header.compareTo( "ACME STUDIO" ) == 0 )
            {
                size += headerSize;
                
                teamId = RecordIO.readInt();
                // The loaded team id and flag go into GameState as well as into these fields.
                GameState.teamId = teamId;
                size += 4;

                flag = RecordIO.readBoolean();
                GameState.flag = flag;
                size += 1;
                
                // useDefaults is cleared before data.readState() runs, so the later reset() is
                // skipped for a valid record.
                useDefaults = false;
                
                // data.readState() must come after the header, team id and flag, because the
                // buffer is read strictly in sequence.
                data.readState();
                // totalSize() picks up the sizes that readState has just recounted.
                size += data.totalSize();
            }
            else
            {
                useDefaults = true;
            }
        }
        else
        {
            useDefaults = true;
        }
        
        if(useDefaults)
        {
            reset();
        }
    }
    
    public final synchronized void save()
    {
        size = 0;
        
        // The 4 bytes are the teamId, the 1 the flag byte.
        size += headerSize;
        
        size += 4;
        size += 1;
        
        // Example: if the match data totals 1000 bytes, size is 13 + 4 + 1 + 1000 = 1018 and the
        // 2016-byte floor applies; any total above 2016 makes the buffer exactly size bytes.
        size += data.totalSize();
        
        // the buffer never gets smaller than this
        int bufferSize = 2016;
        
        if(size > bufferSize)
        {
            bufferSize = size;
        }
        
        // A new buffer is made on each save and the write cursor is rewound, so no bytes from an
        // earlier save remain.
        RecordIO.writePos = 0;
        RecordIO.writeBuffer = new byte[bufferSize];
        
        RecordIO.writeString( "ACME STUDIO" );
        
        // The saved team id and flag are GameState's current values, which overwrite these fields
        // first.
        teamId = GameState.teamId;
        RecordIO.writeInt( teamId );
        
        flag = GameState.flag;
        RecordIO.writeBoolean( flag );
        
        // Written in the same order that load() reads: header, team id, flag, then the match data.
        data.writeState();
        
        // The whole buffer, including any unwritten tail beyond size, is passed to saveRecord.
        RecordIO.saveRecord( slot, RecordIO.writeBuffer );
    }
    
    private void reset()
    {
        // Rebuilds the default match data and recounts size from headerSize, the team id's 4 bytes
        // and the match data; teamId, flag and header keep their current values.
        size = 0;
        size += headerSize;
        size += 4;
        data.reset();
        size += data.totalSize();
    }
    
    /**
     * Copies the live state into the save data; it does not touch storage. save() must be
     * called to persist it.
     */
    public final void storeMatch(MatchData match, MatchSettings settings)
    {
        // Fills innings[0] only; the tournament block keeps whatever it already held.
        data.innings[0].copyFrom(match, settings);
    }
    /**
     * Restores the live state from the save data.
     */
    public final void restoreMatch(MatchData match, MatchSettings settings)
    {
        // This also overwrites the static GameState fields that copyTo sets.
        data.innings[0].copyTo(match, settings);
    }
    /**
     * A series also carries the tournament.
     */
    public final void storeSeries(MatchData match, MatchSettings settings, Tournament tournament)
    {
        // A series store refreshes innings[1] and the tournament together, so both are rewritten
        // on the next save().
        data.innings[1].copyFrom(match, settings);
        data.tournament.copyFrom(tournament);
    }
    public final void restoreSeries(MatchData match, MatchSettings settings, Tournament tournament)
    {
        // Mirrors storeSeries: innings[1] goes back into match, settings and GameState, then the
        // tournament goes into the caller's object.
        data.innings[1].copyTo(match, settings);
        data.tournament.copyTo(tournament);
    }

}
