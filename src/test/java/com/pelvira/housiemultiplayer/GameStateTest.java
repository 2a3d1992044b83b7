/*
 * Robolectric tests of the game's rules: the layout of generated tickets, the range of coins and
 * ids, a ticket reporting its lines and then the full house, and how OverallGameState decides and
 * announces each coin's winners. The Screen subclass records outgoing messages and winners instead
 * of sending them. setUp takes the host-mode state and attaches a fresh Screen.
 */
package com.pelvira.housiemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the games rest on: tickets, their results, and how the winners of a coin are decided. */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

	/** A screen that records what the game state reports to it. */
	static class Screen extends HousieUIActivity {
		ArrayList<String> sent = new ArrayList<String>();
		ArrayList<String> winners = new ArrayList<String>();

		@Override
		public void sendMessage(String message) {
			sent.add(message);
		}

		@Override
		void setGameWinners(int type, ArrayList players) {
			String names = type + ":";
			for (Object p : players)
				names += ((Player) p).name + " ";
			winners.add(names.trim());
		}
	}

	/**
	 * A fixed ticket: row 1 holds 1, 21, 41, 61, 81; row 2 holds 12, 32, 52, 72, 82; row 3 holds
	 * 3, 23, 43, 63, 90.
	 */
	private static final int[][] SLOT = {
			{ 1, 0, 21, 0, 41, 0, 61, 0, 81 },
			{ 0, 12, 0, 32, 0, 52, 0, 72, 82 },
			{ 3, 0, 23, 0, 43, 0, 63, 0, 90 } };

	private Screen screen;
	private OverallGameState state;
	private Player asha = new Player("Asha", "11");
	private Player bina = new Player("Bina", "22");

	@Before
	public void setUp() {
		TestSupport.reset();
		screen = new Screen();
		state = OverallGameState.getGameStateRef(1);
		state.setHousieUIActivity(screen);
	}

	private static Ticket ticket() {
		Ticket ticket = new Ticket(SLOT);
		new HousieTicketView(RuntimeEnvironment.getApplication(), ticket);
		return ticket;
	}

	private static CoinActionResult result(int type, int subType) {
		CoinActionResult result = new CoinActionResult(type);
		result.subType = subType;
		return result;
	}

	@Test
	public void generatedTicketsKeepTheRules() {
		for (int n = 0; n < 300; n++) {
			int[][] slot = MathEngine.generateTicket().slot;
			HashSet<Integer> seen = new HashSet<Integer>();
			for (int i = 0; i < 3; i++) {
				int inRow = 0;
				for (int j = 0; j < 9; j++) {
					int v = slot[i][j];
					if (v == 0)
						continue;
					inRow++;
					assertTrue(Arrays.deepToString(slot), seen.add(v));
					// Column ranges: column 0 holds 1–9, column 8 holds 80–90, and any other
					// column j holds j*10 to j*10+9.
					assertTrue(Arrays.deepToString(slot), v >= Math.max(1, j * 10) && v <= (j == 8 ? 90 : j * 10 + 9));
					// Each number must exceed everything above it in its column; a blank cell
					// above holds 0 and passes.
					for (int above = 0; above < i; above++)
						assertTrue(Arrays.deepToString(slot), slot[above][j] < v);
				}
				assertEquals(Arrays.deepToString(slot), 5, inRow);
			}
		}
	}

	@Test
	public void coinsAndIdsStayInRange() {
		HashSet<Integer> coins = new HashSet<Integer>();
		for (int n = 0; n < 5000; n++) {
			int coin = MathEngine.generateCoin();
			assertTrue(coin >= 1 && coin <= 90);
			coins.add(coin);
			assertTrue(MathEngine.getPlayerId() > 0);
		}
		// 5000 uniform draws almost surely hit all 90 values.
		assertEquals(90, coins.size());
	}

	@Test
	public void aTicketReportsItsLinesThenTheFullHouse() {
		Ticket ticket = ticket();
		// 50 is not on the ticket, so there is no result.
		assertEquals(0, ticket.updateTicket(50).type);
		for (int coin : new int[] { 1, 21, 41, 61 })
			assertEquals(0, ticket.updateTicket(coin).type);
		// 81 is the fifth number of row 1, so row 1 is complete.
		assertEquals(CoinActionResult.LINE1_COMPLETED, ticket.updateTicket(81).type);
		for (int coin : new int[] { 3, 23, 43, 63, 90, 12, 32, 52, 72 })
			ticket.updateTicket(coin);
		// 82 is the ticket's last number; it completes row 2 and the whole ticket at once,
		// reported as GAME_COMPLETED with subType LINE2_COMPLETED.
		CoinActionResult last = ticket.updateTicket(82);
		assertEquals(CoinActionResult.GAME_COMPLETED, last.type);
		assertEquals(CoinActionResult.LINE2_COMPLETED, last.subType);
	}

	@Test
	public void aLineGoesToEveryoneWhoCompletedItOnTheCoinAndOnlyOnce() {
		state.initRowResults();
		state.addRowResult(asha, result(1, 0));
		state.addRowResult(bina, result(1, 0));
		state.updateRowResults();
		assertEquals(Arrays.asList("1:Asha Bina"), screen.winners);
		// The message is "ovrlmsg:", then for each prize its type, the winners' ids, and "#:".
		assertEquals(Arrays.asList("ovrlmsg:1:11:22:#:"), screen.sent);
		assertEquals(Arrays.asList(asha, bina), state.row_winners[0]);
		assertEquals(Arrays.asList("Row1"), bina.achievements);
		assertTrue(state.bRowCompleted[0]);

		state.initRowResults();
		state.addRowResult(bina, result(1, 0));
		state.updateRowResults();
		assertEquals(1, screen.winners.size());
		assertEquals(1, screen.sent.size());
		assertEquals(Arrays.asList(asha, bina), state.row_winners[0]);
	}

	@Test
	public void aFullHouseAlsoWinsTheLineItCompleted() {
		state.initRowResults();
		state.updateRowWinner(asha, result(5, 3));
		state.addRowResult(bina, result(2, 0));
		state.updateRowResults();
		assertEquals(Arrays.asList("2:Bina", "3:Asha", "5:Asha"), screen.winners);
		assertEquals(Arrays.asList("ovrlmsg:2:22:#:3:11:#:5:11:#:"), screen.sent);
		assertEquals(Arrays.asList(asha), state.game_winner);
		assertEquals(Arrays.asList("Row3", "Game"), asha.achievements);
		assertNull(state.row_winners[0]);
	}

	@Test
	public void aJoiningPhoneSendsItsResultsOrNothing() {
		// The same instance is returned, now in joining mode. With no results for the coin,
		// sendMessage sends nothing.
		state = OverallGameState.getGameStateRef(0);
		state.currentCoin = 42;
		state.sendMessage(asha);
		assertTrue(screen.sent.isEmpty());
		assertFalse(state.bRowWinner);

		state.updateRowWinner(asha, result(1, 0));
		state.updateRowWinner(asha, result(5, 2));
		state.sendMessage(asha);
		// The format is rsltmsg:id:coin:, then each result type, followed by its subType when the
		// subType is nonzero.
		assertEquals(Arrays.asList("rsltmsg:11:42:1:5:2:"), screen.sent);
		assertTrue(state.bRowWinner);
	}

	@Test
	public void endStateStartsTheNextGameFresh() {
		state.bGameCompleted = true;
		state.endState();
		OverallGameState next = OverallGameState.getGameStateRef();
		// endState drops the shared instance, so the next call builds a fresh one. mode is static
		// and the no-argument getter leaves it unchanged, so it stays 1.
		assertFalse(next == state);
		assertFalse(next.bGameCompleted);
		assertEquals(1, OverallGameState.mode);
	}
}
