package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * A fixed number of channels, each a media player over one WAV resource. A channel whose player
 * cannot be made or started (no audio device) stays silent; nothing here stops the game.
 */
public final class SoundChannels {
	private final Player[] players;

	public SoundChannels(MIDlet midlet, int count) {
		this.players = new Player[count];
	}

	/**
	 * Loads resId into channel; loops is the play count, -1 for ever. flags is unused.
	 */
	public final void configure(int channel, int resId, int loops, int flags) {
		if (this.players[channel] != null) {
			this.players[channel].close();
			this.players[channel] = null;
		}
		try {
			Player player = Manager.createPlayer(new ByteArrayInputStream(ResourceLoader.load(resId)), "audio/x-wav");
			player.realize();
			player.prefetch();
			player.setLoopCount(loops);
			this.players[channel] = player;
		} catch (Throwable ex) {
		}
	}

	public final void play(int channel) {
		Player player = this.players[channel];
		if (player == null) {
			return;
		}
		try {
			player.setMediaTime(0L);
			player.start();
		} catch (Throwable ex) {
		}
	}

	public final boolean isBusy(int channel) {
		Player player = this.players[channel];
		return player != null && player.getState() == Player.STARTED;
	}

	/**
	 * Stops every channel.
	 */
	public final void stop() {
		for (int i = 0; i < this.players.length; i++) {
			if (this.players[i] != null) {
				try {
					this.players[i].stop();
				} catch (Throwable ex) {
				}
			}
		}
	}
}
