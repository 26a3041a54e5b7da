package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class BallFlightTest {
	private static BallFlight launch(int x, int y, int tipX, int tipY, boolean bouncing) {
		BallFlight p = new BallFlight();
		p.running = bouncing;
		p.startFrom(new Vector2(x, y), new Vector2(tipX, tipY), 45, 0, new Shot());
		p.moving = true;
		return p;
	}

	private static void flyUntilSettled(BallFlight p) {
		// 1000 steps bound the loop, so a flight that never settles fails instead of hanging.
		for (int i = 0; i < 1000 && !p.settled; i++)
			p.advance(1024);
		assertTrue("settled", p.settled);
	}

	private static void assertNear(String what, Vector2 expected, Vector2 actual, int tolerance) {
		assertTrue(what + " (" + actual.x + "," + actual.y + ")",
				BallFlight.distance(expected, actual) <= tolerance);
	}

	@Test
	public void flightRisesAndLandsOnTheTip() {
		// The last one is level on screen, where the slope needs the small stand-in for dy.
		int[][] flights = { { 100, 200, 100, 100 }, { 0, 0, -60, -80 }, { 0, 0, 120, 0 } };
		for (int i = 0; i < flights.length; i++) {
			int[] f = flights[i];
			BallFlight p = launch(f[0], f[1], f[2], f[3], false);
			Vector2 tip = new Vector2(f[2], f[3]);
			assertNear("landing point", tip, p.getLanding(), 3);
			p.advance(4096);
			assertFalse(p.settled);
			assertTrue("in the air", p.getHeight() > 0);
			flyUntilSettled(p);
			assertNear("landed", p.getLanding(), p.getAnchor(), 0);
			assertEquals(0, p.getHeight());
			// At rest both position and travel equal limit.
			assertEquals(p.limit, p.position);
			assertEquals(p.limit, p.travel);
			// Without running there is no bounce: it stays where it landed.
			p.advance(4096);
			assertTrue(p.settled);
			assertNear("stays", p.getLanding(), p.getAnchor(), 0);
		}
		// Level and short, to the left: there the stand-in's slope is not zero.
		assertNear("landing point", new Vector2(-10, 0), launch(0, 0, -10, 0, false).getLanding(), 3);
	}

	@Test
	public void aNewArcBelowTheBallStartsFromItsBeginning() {
		BallFlight p = launch(0, 0, 0, -100, false);
		p.advance(1024);
		assertEquals(19, p.getHeight());
		// An arc 50 long rises about 10, so the ball at 19 is above its top.
		assertEquals(0, p.moveToAt(50, 45, 90));
		assertFalse(p.settled);
	}

	@Test
	public void bouncesShrinkOnFromTheLandingToThePredictedEnd() {
		BallFlight p = launch(0, 0, 0, -100, true);
		Vector2 end = p.getEndPoint();
		int limit = p.limit;
		Vector2 landing = p.getLanding();
		// Runs until the first bounce begins.
		for (int i = 0; i < 1000 && p.steps == 0; i++)
			p.advance(1024);
		// The next bounce starts from the landing point, shorter and farther on.
		assertFalse(p.settled);
		assertNear("bounce start", landing, p.getOrigin(), 0);
		assertTrue(p.limit < limit && p.limit > 0);
		// This flight goes toward negative y, so farther on means a smaller y.
		assertTrue(p.getLanding().y < landing.y);
		flyUntilSettled(p);
		assertTrue("bounces", p.steps > 2);
		// After several bounces the resting point may differ from the prediction by 2.
		assertNear("predicted end", end, p.getAnchor(), 2);
		assertEquals(0, p.getHeight());
	}
}
