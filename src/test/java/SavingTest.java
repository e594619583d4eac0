import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SavingTest extends EmulatorHarness
{
	@Test
	public void exitSavesWhatTheNextStartLoads() throws Exception
	{
		startAt(18);
		assertFalse(Settings.soundEnabled);
		assertEquals("ANN", SaveData.names[0]);
		Settings.soundEnabled = true;
		SaveData.names[0] = "ZED";
		press(FIRE);
		press(UP);
		press(UP);
		press(FIRE);
		assertEnded(null);
		assertEquals(512, Storage.read(0, 1).length);

		Settings.soundEnabled = false;
		SaveData.reset();
		GameEngine.loadState();
		assertTrue(Settings.soundEnabled);
		assertEquals("ZED", SaveData.names[0]);

		Storage.write(0, 1, new byte[]{1});
		GameEngine.loadState();
		assertFalse(Settings.soundEnabled);
		assertEquals("ANN", SaveData.names[0]);
		assertFalse(Storage.exists(0));
	}

	@Test
	public void soundPromptFollowsTheHighlightAndStartsOnTheSavedAnswer() throws Exception
	{
		startAt(42);
		assertEquals(1, TextMenu.selectedIndex);
		press(UP);
		frame();
		assertTrue(Settings.soundEnabled);
		press(FIRE);
		assertEquals(1, Storage.read(0, 1)[0]);
		Renderer.enterState(42);
		assertEquals(0, TextMenu.selectedIndex);
	}

	@Test
	public void textsComeFromTheLocaleFileOrShowTheirIds() throws Exception
	{
		startAt(18, "Glu-Locale: xx");
		assertTrue(text().startsWith("\u000bPlay\n"));
		startAt(18, "Glu-Test-Localisation: true");
		assertTrue(text().startsWith("\u000b#5\n"));
	}
}
