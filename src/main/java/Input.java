/*
 * Turns key presses into bits. Each key is matched first against the soft and back key codes, then
 * by game action, and the bit is ORed into pendingKeys. isKeyDown tests frameKeys.
 */
import javax.microedition.lcdui.Canvas;

public final class Input
{
	public static int leftSoftKeyCode;
	public static int rightSoftKeyCode;
	public static int backKeyCode;

	// bits of the keys pressed since the last frame, and of this frame's
	public static int pendingKeys;
	public static int frameKeys;

	public static void setSoftkeysReversed(boolean reversed)
	{
		// Swaps the two soft-key codes, so both must already be set when this is called.
		if (reversed)
		{
			int keyCode = leftSoftKeyCode;
			leftSoftKeyCode = rightSoftKeyCode;
			rightSoftKeyCode = keyCode;
		}
	}

	public static void keyPressed(int keyCode, int gameAction)
	{
		int bit = 0;
		// Soft keys are checked before game actions, so a soft key that also maps to an action
		// counts as a soft key; an unmatched key adds no bit.
		if (keyCode == leftSoftKeyCode) bit = 65536;
		else if (keyCode == rightSoftKeyCode || keyCode == backKeyCode) bit = 131072;
		else if (gameAction == Canvas.UP) bit = 256;
		else if (gameAction == Canvas.DOWN) bit = 128;
		else if (gameAction == Canvas.LEFT) bit = 64;
		else if (gameAction == Canvas.RIGHT) bit = 32;
		else if (gameAction == Canvas.FIRE) bit = 4194304;
		pendingKeys |= bit;
	}

	public static boolean isKeyDown(int bit)
	{
		return (frameKeys & bit) != 0;
	}

	/**
	 * Drops the keys from both the current frame and those still waiting.
	 */
	public static void releaseKeys(int mask)
	{
		pendingKeys &= ~mask;
		frameKeys &= ~mask;
	}
}
