package de.ixravan.mobile;

/**
 * What the sensor reads from a player: position and length in seconds, the view's size, whether it
 * is casting, and a description of the player and the screen.
 */
public interface StreamAdapter
{
	int getPosition();

	int getDuration();

	int getWidth();

	int getHeight();

	boolean isCasting();

	Meta getMeta();

	/** The player and the screen that a stream is shown with. */
	interface Meta
	{
		String getPlayerName();

		String getPlayerVersion();

		int getScreenWidth();

		int getScreenHeight();
	}
}
