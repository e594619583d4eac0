/*
 * A view that reports its own size and paints itself at a given position.
 */
import javax.microedition.lcdui.Graphics;

public interface CustomView
{
	int getWidth();

	int getHeight();

	void paint(Graphics g, int x, int y);
}
