/*
 * Checks how prize money is split. setUp fills the shared overall state with three players: row 1
 * won by two of them, row 2 and the full house by one, row 3 by nobody, with the amounts in EUR.
 * The results screen's button opens the prize screen, whose rows are compared as text. A free game
 * disables that button.
 */
package com.pelvira.housiemultiplayer;

import static com.pelvira.housiemultiplayer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How the prizes are shared among the winners. */
@RunWith(RobolectricTestRunner.class)
public class PrizeMoneyTest {

	private OverallGameState state;

	@Before
	public void setUp() {
		reset();
		state = OverallGameState.getGameStateRef(1);
		Player asha = new Player("Asha", "1");
		Player bina = new Player("Bina", "2");
		Player chitra = new Player("Chitra", "3");
		for (Player p : new Player[] { asha, bina, chitra })
			state.mPlayerMap.put(p.playerId, p);
		state.row_winners[0] = new ArrayList<Player>(Arrays.asList(asha, bina));
		state.row_winners[1] = new ArrayList<Player>(Arrays.asList(asha));
		state.game_winner = new ArrayList<Player>(Arrays.asList(asha));
		state.mRow1PrizeMoney = 25;
		state.mRow2PrizeMoney = 40;
		state.mRow3PrizeMoney = 30;
		state.mGamePrizeMoney = 100;
		state.mCurrency = "EUR";
	}

	@Test
	public void eachPrizeIsSharedInWholePartsAndWorkedOutAfresh() {
		// The game type is static and is read when the results screen is built, so it is set
		// first.
		HousieGameState.mGameType = HousieGameState.PRIZE_GAME;
		ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
		click(results, R.id.prizeMoneyButton);
		// Row 1's 25 split between two gives 12 each in whole parts; Asha adds 40 and 100 for 152,
		// and unclaimed row 3 pays nobody.
		String expected = "[Asha||152 EUR, Bina||12 EUR, Chitra||0 EUR]";
		assertEquals(expected, prizeRows(next(results, PrizeMoneyActivity.class)).toString());
		// A second opening shows the same totals, so nothing carries over from the first.
		click(results, R.id.prizeMoneyButton);
		assertEquals(expected, prizeRows(next(results, PrizeMoneyActivity.class)).toString());
	}

	@Test
	public void aFreeGameHasNoPrizeMoney() {
		HousieGameState.mGameType = HousieGameState.FREE_GAME;
		ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
		assertFalse(results.findViewById(R.id.prizeMoneyButton).isEnabled());
	}
}
