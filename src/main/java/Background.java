/*
 * Resets the clip to the whole off-screen buffer and fills the current clip with one colour.
 */
import javax.microedition.lcdui.Graphics;

public final class Background
{
	public static void reset(Graphics g)
	{
		g.setClip(0, 0, GameEngine.bufferWidth, GameEngine.bufferHeight);
	}

	public static void fill(Graphics g, int colour)
	{
		g.setColor(colour);
		g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
	}
}
