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
}
