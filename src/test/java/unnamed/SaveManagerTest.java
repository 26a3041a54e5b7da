/*
 * Checks that SaveManager writes a single match and a series with its Tournament table to the
 * record store and reads them back, along with the GameState globals, and that a record opening
 * with another header string makes load fall back to defaults. A proxy MicroEmulator backed by an
 * in-memory record store manager is installed once per class, so RecordStore works without a
 * device. card builds a seeded MatchData and settings a seeded MatchSettings, and the saved
 * overloads flatten a card or a table into delimited text, so a whole structure is compared with a
 * single assertEquals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

public class SaveManagerTest {
	/** MicroEmulator's RecordStore asks the bridge's emulator for its record store manager. */
	@BeforeClass
	public static void recordStores() {
		final MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
		// The proxy answers getRecordStoreManager with the shared in-memory manager and every
		// other emulator method with null, so stored records live only as long as this class's
		// JVM.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
				new Class[] { MicroEmulator.class },
				(proxy, method, args) -> method.getName().equals("getRecordStoreManager") ? stores : null));
	}

	/**
	 * Fills every one of the 11 batsmen and each bowler with values shifted by seed, so card(0)
	 * and card(1) differ field by field; e.g. batsman 0 has 0 runs with seed 0 and 1 run with seed
	 * 1.
	 */
	private static MatchData card(int seed) {
		MatchData m = new MatchData();
		m.allocate(11, 3 + seed);
		for (int i = 0; i < 11; i++) {
			MatchData.Batsman b = m.batsmen[i];
			b.id = 10 - i; b.runs = seed + i; b.balls = 2 * i; b.fours = i % 3; b.sixes = i % 2; b.status = 108 + i % 6;
		}
		for (int i = 0; i < m.bowlingCount; i++) {
			MatchData.Bowler b = m.bowling[i];
			b.playerId = i + seed; b.overs = i; b.balls = 6 * i + 1; b.maidens = i % 2; b.runs = 7 * i; b.wickets = i;
			b.wides = seed; b.noBalls = i + 1;
			// Writes the bowling order reversed, e.g. with 3 bowlers it is 2, 1, 0, so an order
			// lost on loading would not match the identity order.
			m.bowlingOrder[i] = m.bowlingCount - 1 - i;
		}
		m.totalRuns = 100 + seed; m.totalWickets = 4; m.balls = 60; m.extras = 5; m.striker = 2; m.nonStriker = 5; m.bowler = 1;
		return m;
	}

	/** The values the record keeps, as text. */
	private static String saved(MatchData m) {
		StringBuffer s = new StringBuffer();
		// Only the first battingCount batsmen and the first bowlingCount bowlers are written, so
		// slots past those counts never affect the comparison.
		for (int i = 0; i < m.battingCount; i++) {
			MatchData.Batsman b = m.batsmen[i];
			s.append(b.id).append(',').append(b.runs).append(',').append(b.balls).append(',').append(b.fours).append(',')
					.append(b.sixes).append(',').append(b.status).append(';');
		}
		for (int i = 0; i < m.bowlingCount; i++) {
			MatchData.Bowler b = m.bowling[i];
			s.append(b.playerId).append(',').append(b.overs).append(',').append(b.balls).append(',').append(b.maidens).append(',')
					.append(b.runs).append(',').append(b.wickets).append(',').append(b.wides).append(',').append(b.noBalls)
					.append(',').append(m.bowlingOrder[i]).append(';');
		}
		return s.append(m.totalRuns).append(',').append(m.totalWickets).append(',').append(m.balls).append(',').append(m.extras)
				.append(',').append(m.striker).append(',').append(m.nonStriker).append(',').append(m.bowler).toString();
	}

	private static String saved(Tournament t) {
		StringBuffer s = new StringBuffer().append(t.kind).append(',').append(t.fixtureCount).append(',').append(t.teamCount).append(',')
				.append(t.cursor).append(';');
		// Always writes 12 teamOrder and fixtureOrder pairs, whatever teamCount and fixtureCount
		// are.
		for (int i = 0; i < 12; i++) s.append(t.teamOrder[i]).append(',').append(t.fixtureOrder[i]).append(';');
		for (int i = 0; i < t.fixtureCount; i++) s.append(t.fixtures[i].from).append('-').append(t.fixtures[i].to).append(';');
		for (int i = 0; i < t.teamCount; i++) {
			Standing n = t.standings[i];
			s.append(n.id).append(',').append(n.group).append(',').append(n.played).append(',').append(n.wins).append(',')
					.append(n.losses).append(',').append(n.draws).append(',').append(n.points).append(',').append(n.rank)
					.append(';');
		}
		return s.toString();
	}

	/**
	 * Only partnerId, bowlerId and target depend on seed: settings(0) has target 120 and
	 * settings(1) has 121, which tells the two restored settings apart; paused is left at its
	 * default.
	 */
	private static MatchSettings settings(int seed) {
		MatchSettings s = new MatchSettings();
		s.partnerId = seed; s.bowlerId = seed + 1; s.ballsBowled = 30; s.fallOfWicket = 77; s.target = 120 + seed;
		s.strikerId = 3; s.maxOvers = 20; s.phase = 2; s.declared = true; s.settled = true;
		return s;
	}

	@Test
	public void saveThenLoadGivesBackBothInningsAndTheTable() {
		// One result is recorded and the next opponent drawn before saving, so the table compared
		// after loading is no longer a freshly set one.
		GameState.firstTeam = 2;
		Tournament table = new Tournament();
		table.setKind(0);
		table.recordResult(table.nextOpponent(), 2, 0);
		table.nextOpponent();
		MatchData first = card(0), second = card(1);
		GameState.firstTeam = 3; GameState.awayTeam = 6; GameState.overs = 20; GameState.runs = 101;
		GameState.battingOrder[0] = 9; GameState.teamId = 4; GameState.flag = true;

		SaveManager saves = SaveManager.getInstance();
		saves.storeMatch(first, settings(0));
		saves.storeSeries(second, settings(1), table);
		saves.save();

		// Every saved global is overwritten with a different value, so the later asserts pass only
		// if load writes them back.
		GameState.firstTeam = GameState.awayTeam = GameState.overs = GameState.runs = GameState.teamId = -1;
		GameState.battingOrder[0] = 0; GameState.flag = false;
		// Dropping the singleton makes getInstance build a new manager, so only what is in the
		// record store reaches it.
		SaveManager.instance = null;
		SaveManager loaded = SaveManager.getInstance();
		loaded.load();
		assertFalse(loaded.useDefaults);
		assertTrue(loaded.exists(0) && loaded.exists(1));
		MatchData first2 = new MatchData(), second2 = new MatchData();
		MatchSettings settings2 = new MatchSettings();
		Tournament table2 = new Tournament();
		// restoreMatch and restoreSeries fill the same settings2 in turn; target reads 120 after
		// the first and 121 after the second.
		loaded.restoreMatch(first2, settings2);
		assertEquals(saved(first), saved(first2));
		assertEquals(77, settings2.fallOfWicket);
		assertEquals(120, settings2.target);
		assertEquals(2, settings2.phase);
		assertTrue(settings2.declared && settings2.settled && !settings2.paused);
		loaded.restoreSeries(second2, settings2, table2);
		assertEquals(saved(second), saved(second2));
		assertEquals(121, settings2.target);
		assertEquals(saved(table), saved(table2));
		assertEquals(3, GameState.firstTeam);
		assertEquals(6, GameState.awayTeam);
		assertEquals(20, GameState.overs);
		assertEquals(101, GameState.runs);
		assertEquals(9, GameState.battingOrder[0]);
		assertEquals(4, GameState.teamId);
		assertTrue(GameState.flag);
	}

	@Test
	public void recordWithAnotherHeaderLoadsTheDefaults() {
		SaveManager saves = SaveManager.getInstance();
		saves.storeMatch(card(0), settings(0));
		Tournament table = new Tournament();
		table.setKind(0);
		saves.storeSeries(card(1), settings(1), table);
		// Resetting writePos and giving a fresh buffer puts the foreign string at byte 0, and
		// saving it into saves.slot replaces the record written by the two store calls.
		RecordIO.writePos = 0;
		RecordIO.writeBuffer = new byte[64];
		RecordIO.writeString("OTHER STUDIO");
		RecordIO.saveRecord(saves.slot, RecordIO.writeBuffer);

		saves.load();
		// A rejected header sets useDefaults, clears both exists flags and leaves the defaults in
		// data, with -1 for the first innings' teamA and for the tournament kind.
		assertTrue(saves.useDefaults);
		assertFalse(saves.exists(0));
		assertFalse(saves.exists(1));
		assertEquals(-1, saves.data.innings[0].teamA);
		assertEquals(-1, saves.data.tournament.kind);
	}
}
