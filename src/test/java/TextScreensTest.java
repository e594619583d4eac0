import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TextScreensTest extends EmulatorHarness
{
	static final int HIGHLIGHT = 0xFF3060C0, SCENE = 0xFF204020, BLACK = 0xFF000000;

	@Test
	public void listDrawsTitleAndItemsAndItsHighlightWraps() throws Exception
	{
		startAt(42);
		int[] pixels = frame();
		int no = firstRow(pixels, p -> p == HIGHLIGHT);
		int title = firstRow(pixels, p -> p != BLACK);
		press(DOWN);
		int yes = firstRow(frame(), p -> p == HIGHLIGHT);
		assertTrue(title < yes && yes < no);
		press(DOWN);
		assertEquals(no, firstRow(frame(), p -> p == HIGHLIGHT));
		press(UP);
		press(UP);
		assertEquals(no, firstRow(frame(), p -> p == HIGHLIGHT));
	}

	@Test
	public void textWrapsInsideItsBoxAndScrollsWithinItsLength() throws Exception
	{
		startAt(2);
		char[][] lines = TextMenu.wrappedLines;
		int last = lines[1].length - TextMenu.visibleLines;
		assertTrue(last > 0);
		for (int i = 0; i < lines[1].length; i++)
		{
			assertTrue(lines[3][i] <= GameEngine.bufferWidth - 8);
		}
		int[] top = frame();
		press(DOWN);
		assertEquals(1, TextMenu.scrollTop);
		assertFalse(Arrays.equals(top, frame()));
		TextMenu.scrollTop = last;
		press(DOWN);
		assertEquals(last, TextMenu.scrollTop);
		press(UP);
		assertEquals(last - 1, TextMenu.scrollTop);
	}

	@Test
	public void messageIsDrawnAboveTheCentre() throws Exception
	{
		startAt(39);
		int row = firstRow(frame(), p -> p != SCENE);
		assertTrue(row > 0 && row < 256);
	}

	@Test
	public void customViewPaintsItselfAndEndsAfterThreeSeconds() throws Exception
	{
		start();
		waitFor(1);
		assertTrue(firstRow(frame(), p -> p != BLACK) > 0);
		Thread.sleep(2500);
		assertEquals(1, Renderer.state);
		waitFor(42);
	}

	@Test
	public void numberedListLinesAreEquallyWide() throws Exception
	{
		startAt(5);
		char[][] lines = TextMenu.wrappedLines;
		assertEquals(5, lines[1].length);
		for (int i = 0; i < 5; i++)
		{
			assertEquals(lines[3][0], lines[3][i]);
		}
		assertTrue(new String(lines[0], lines[1][0], lines[2][0]).matches("1\\. ANN[ \u0002]+5000"));
	}

	@Test
	public void setBoundsPlacesTheBoxByItsFlags() throws Exception
	{
		startAt(2);
		synchronized (GameEngine.midlet)
		{
			TextMenu.setBounds(100, 50, 60, 40, 0x0A);
			assertEquals(40, TextMenu.originX);
			assertEquals(10, TextMenu.originY);
			assertEquals(60, TextMenu.width);

			TextMenu.setBounds(10, 0, 0, 0, 0x100);
			assertEquals(GameEngine.bufferWidth - 10, TextMenu.width);

			TextMenu.setBounds(GameEngine.halfBufferWidth, GameEngine.halfBufferHeight, 0, 0, 0xF0);
			int widest = 0;
			for (int i = 0; i < TextMenu.wrappedLines[3].length; i++)
			{
				widest = Math.max(widest, TextMenu.wrappedLines[3][i]);
			}
			assertEquals(widest + 8, TextMenu.width);
			assertEquals((GameEngine.bufferWidth - TextMenu.width) / 2, TextMenu.originX);
		}
	}
}
