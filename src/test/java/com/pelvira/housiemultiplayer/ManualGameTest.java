/*
 * Plays the hand-marked game. The settings screen demands a name, and the game screen then draws
 * coins; each draw starts the marker screen, which the test builds from the started intent, checks
 * and closes. On the first draw the test taps a ticket cell and checks where the tick lands. The
 * loop draws until the winners alert appears, and the results show the one player for every prize.
 */
package com.pelvira.housiemultiplayer;

import static com.pelvira.housiemultiplayer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The hand-marked game: coins drawn here, the ticket ticked by hand on the marker. */
@RunWith(RobolectricTestRunner.class)
public class ManualGameTest {

	@Before
	public void setUp() {
		reset();
	}

	@Test
	public void aHandMarkedGameIsPlayedToTheResults() throws Exception {
		WelcomeScreenActivity launcher = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		click(launcher, R.id.housieBoardLaunchButton);
		ManualGameLaunchSettingsActivity settings = next(launcher, ManualGameLaunchSettingsActivity.class);
		click(settings, R.id.gameSettingsDoneButton);
		assertEquals("Please Enter a valid player name", alertMessage());
		clickAlert(DialogInterface.BUTTON_POSITIVE);
		((RadioButton) settings.findViewById(R.id.radiotickets1)).setChecked(true);
		((EditText) settings.findViewById(R.id.playerNameEditText)).setText("Asha");
		click(settings, R.id.gameSettingsDoneButton);
		ManualHousieGameUIActivity game = next(settings, ManualHousieGameUIActivity.class);

		// the marker's window is translucent, so the game beneath is paused, not stopped
		ActivityInfo markerInfo = game.getPackageManager().getActivityInfo(
				new ComponentName(game, HousieMarkerActivity.class), 0);
		// A translucent theme on the marker keeps the game screen only paused beneath it.
		assertEquals(R.style.Theme_Transparent, markerInfo.theme);
		TypedArray translucent = game.getTheme().obtainStyledAttributes(markerInfo.theme,
				new int[] { android.R.attr.windowIsTranslucent });
		assertTrue(translucent.getBoolean(0, false));

		int coins = 0;
		while (!alertMessage().startsWith("Game Winners")) {
			click(game, R.id.nextCoinButton);
			coins++;
			// Fails the test instead of looping forever if the winners alert has not come within
			// 90 draws.
			assertTrue(coins <= 90);
			Intent markerIntent = shadowOf(game).getNextStartedActivity();
			assertEquals(HousieMarkerActivity.class.getName(), markerIntent.getComponent().getClassName());
			ActivityController<HousieMarkerActivity> marker =
					Robolectric.buildActivity(HousieMarkerActivity.class, markerIntent).setup();
			// The marker receives the coin just drawn through its start intent.
			assertEquals(game.currentCoin, marker.get().mCurrentCoin);
			if (coins == 1) {
				// a tap in the second column of the first row ticks that cell
				ViewGroup ticket = marker.get().mTV[0];
				int before = ticks(ticket);
				// Subtracts 50 dp from the screen width, splits the rest into 9 columns and takes
				// 1.5 of them, the middle of column two; a 480 px width at density 1 gives (480 −
				// 50) / 9 × 1.5 ≈ 71.7. A y of 2 falls in the first row.
				float x = (float) (OverallGameState.scrnWidth - 50 * game.getResources().getDisplayMetrics().density) / 9 * 1.5f;
				long now = SystemClock.uptimeMillis();
				marker.get().findViewById(R.id.markerTLayout1)
						.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 2, 0));
				assertEquals(before + 1, ticks(ticket));
				ImageView tick = (ImageView) ticket.getChildAt(ticket.getChildCount() - 1);
				RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) tick.getLayoutParams();
				// The tick sits one column width from the left and at the top, the cell that was
				// tapped.
				assertEquals((int) marker.get().colwidth, at.leftMargin);
				assertEquals(0, at.topMargin);
			}
			// Back press, then the rest of the lifecycle, so the marker is gone before the next
			// draw.
			marker.get().onBackPressed();
			marker.pause().stop().destroy();
		}

		// The only player wins everything.
		assertEquals("Asha\n", ((TextView) game.findViewById(R.id.gamewinner)).getText().toString());
		clickAlert(DialogInterface.BUTTON_POSITIVE);
		ResultsActivity results = next(game, ResultsActivity.class);
		for (int id : new int[] { R.id.row1winner, R.id.row2winner, R.id.row3winner, R.id.gamewinner })
			assertEquals(" Asha", ((TextView) results.findViewById(id)).getText().toString());
	}
}
