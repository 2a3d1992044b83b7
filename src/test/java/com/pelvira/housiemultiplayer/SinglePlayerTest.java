/*
 * Plays single player from the launcher until the winners alert appears. It checks that no coin
 * repeats, the volumes, the ticks on both tickets and the winner labels, then that the results
 * screen shows the same winners. A second test pages through help to both ends.
 */
package com.pelvira.housiemultiplayer;

import static com.pelvira.housiemultiplayer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Single player, from the launcher to the results screen; and help. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

	@Test
	public void singlePlayerIsPlayedToAFullHouse() {
		WelcomeScreenActivity launcher = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		click(launcher, R.id.singlePlayerLaunchButton);
		HousieSinglePlayerActivity game = next(launcher, HousieSinglePlayerActivity.class);
		// each number is announced at full volume, and the alarm volume is left alone
		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		// Both volumes start at 1, so the checks show music raised to its maximum and the alarm
		// unchanged.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

		ArrayList<Integer> coins = new ArrayList<Integer>();
		while (!alertMessage().startsWith("Game Winners")) {
			click(game, R.id.nextCoinButton);
			// The coin is read after each click, giving the full draw order.
			coins.add(game.currentCoin);
			assertTrue(coins.size() <= 90);
		}
		// No coin is drawn twice.
		assertEquals(coins.size(), new HashSet<Integer>(coins).size());
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(numbersDrawn((Ticket) game.mTickets.get(0), coins), ticks(child(game, R.id.stLayout1)));
		assertEquals(numbersDrawn((Ticket) game.mTickets.get(1), coins), ticks(child(game, R.id.stLayout2)));
		// a full house completes every row, so every prize has its winners
		String[] shown = new String[4];
		int[] ids = { R.id.row1winner, R.id.row2winner, R.id.row3winner, R.id.gamewinner };
		for (int i = 0; i < 4; i++) {
			shown[i] = words(((TextView) game.findViewById(ids[i])).getText());
			// Each prize goes to You, Android, or both.
			assertTrue(shown[i].matches("You|Android|You Android"));
		}
		// The alert's names after "Game Winners :" match the full-house label.
		assertEquals(shown[3], words(alertMessage().substring("Game Winners :".length())));

		clickAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		SinglePlayerResultsActivity results = next(game, SinglePlayerResultsActivity.class);
		for (int i = 0; i < 4; i++)
			assertEquals(shown[i], words(((TextView) results.findViewById(ids[i])).getText()));
		click(results, R.id.resultsDoneButton);
		assertTrue(results.isFinishing());
	}

	/**
	 * Collapses the labels' line breaks, so " You\nAndroid\n" becomes "You Android".
	 */
	private static String words(CharSequence text) {
		return text.toString().trim().replaceAll("\\s+", " ");
	}

	@Test
	public void helpPagesStopAtBothEnds() {
		WelcomeScreenActivity launcher = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		click(launcher, R.id.helpButton);
		HelpScreenActivity help = next(launcher, HelpScreenActivity.class);
		assertFalse(help.mPreviousButton.isEnabled());
		// Six pages, 0 to 5: Next is disabled on the last page and Previous on the first.
		for (int page = 1; page <= 5; page++) {
			click(help, R.id.nextViewButton);
			assertEquals(page, help.mViewFlipper.getDisplayedChild());
		}
		assertFalse(help.mNextButton.isEnabled());
		assertTrue(help.mPreviousButton.isEnabled());
		for (int page = 4; page >= 0; page--) {
			click(help, R.id.prevButton);
			assertEquals(page, help.mViewFlipper.getDisplayedChild());
		}
		assertFalse(help.mPreviousButton.isEnabled());
		assertTrue(help.mNextButton.isEnabled());
	}
}
