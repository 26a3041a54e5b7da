package unnamed;

/**
 * The context, GameState, under the name the play screen's code gives it. It adds no member of
 * its own: Display2.x is GameState's own x.
 */
public final class Display2 extends GameState {
	private Display2() {
	}
}
