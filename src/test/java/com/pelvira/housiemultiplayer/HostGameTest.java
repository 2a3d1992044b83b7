/*
 * Drives the host's side of a prize game through Robolectric. A launcher click opens the lobby,
 * and a simulated phone connects through the shadow server socket of the shared game service, then
 * exchanges protocol strings as a Peer. The main test sets prize amounts and launches, then picks
 * tickets and a name. It draws coins while the peer acknowledges them or claims prizes, then
 * checks the winners, the results screen and the prize split. setUp resets shared state and turns
 * on a named default adapter before each test, and openLobby expects that name on the lobby
 * screen.
 */
package com.pelvira.housiemultiplayer;

import static com.pelvira.housiemultiplayer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Hosting a prize game: the lobby, the prizes, the host's game, the results and the prize money. */
@RunWith(RobolectricTestRunner.class)
public class HostGameTest {

	/**
	 * Shared by setUp, openLobby and join: its name is checked on the lobby, and join asks it for
	 * the remote device that connects.
	 */
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		reset();
		adapter = BluetoothAdapter.getDefaultAdapter();
		// With Bluetooth already on, the lobby's first request is for discoverability; the
		// Bluetooth-off test switches it off again to reach the enable path.
		shadowOf(adapter).setEnabled(true);
		adapter.setName("Asha's phone");
	}

	/**
	 * Asserts nothing about the Bluetooth requests the lobby starts, so the Bluetooth-off test can
	 * inspect them itself.
	 */
	private HostGameLaunchActivity launchLobby() {
		WelcomeScreenActivity launcher = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		click(launcher, R.id.hostGameButton);
		return next(launcher, HostGameLaunchActivity.class);
	}

	private HostGameLaunchActivity openLobby() {
		HostGameLaunchActivity lobby = launchLobby();
		// Reading the discoverable request takes it off the started-activity queue, so later
		// checks on that queue see only what comes after it.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(lobby).getNextStartedActivity().getAction());
		assertEquals("Asha's phone", ((TextView) lobby.findViewById(R.id.hostNameTextView)).getText().toString());
		return lobby;
	}

	/** A phone connects to the lobby's service and names itself; the lobby lists it. */
	private Peer join(HostGameLaunchActivity lobby, String address, String name) throws Exception {
		// The lobby must already be listening, since the connection arrives on the accept thread's
		// server socket of the singleton held in HousieGameService.mGameService.
		Peer peer = new Peer(shadowOf(HousieGameService.mGameService.mAcceptThread.mmServerSocket)
				.deviceConnected(adapter.getRemoteDevice(address)));
		// The connect message carries the name twice, for example "CNCTMSG:Bina:Bina".
		peer.send("CNCTMSG:" + name + ":" + name);
		ListView joined = (ListView) lobby.findViewById(R.id.connectionsListView);
		// The list fills asynchronously; because the wait is for exactly one entry and item 0 is
		// read, join works only for the first phone in the lobby.
		idleUntil(name + " in the lobby", () -> joined.getAdapter().getCount() == 1);
		assertEquals(name, joined.getAdapter().getItem(0));
		return peer;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aLaunchWithNobodyJoinedIsRefused() {
		HostGameLaunchActivity lobby = openLobby();
		click(lobby, R.id.hostGameLaunchButton);
		// With an empty connections list the launch shows an alert instead of starting the game.
		assertEquals("No player has joined the game yet", alertMessage());
		// Null here means nothing was started after the discoverable request that openLobby
		// already consumed.
		assertNull(shadowOf(lobby).getNextStartedActivity());
	}

	@Test
	public void theLobbyListensOnceBluetoothIsTurnedOn() throws Exception {
		shadowOf(adapter).setEnabled(false);
		HostGameLaunchActivity lobby = launchLobby();
		Intent request = shadowOf(lobby).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		// The adapter is switched on before RESULT_OK is delivered, so the lobby finds Bluetooth
		// on when it handles the result and moves on to discoverability.
		shadowOf(adapter).setEnabled(true);
		shadowOf(lobby).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(lobby).getNextStartedActivity().getAction());
		// A successful join shows that the accept thread was started only after the enable result.
		join(lobby, "00:00:00:00:00:33", "Chitra");
	}

	@Test
	public void aHostedPrizeGameIsPlayedToTheResultsAndPrizeMoney() throws Exception {
		HostGameLaunchActivity lobby = openLobby();
		Peer bina = join(lobby, "00:00:00:00:00:22", "Bina");

		((RadioButton) lobby.findViewById(R.id.moneyRadioButton)).setChecked(true);
		// Checking the money radio button alone opens the rewards screen.
		RewardsActivity rewards = next(lobby, RewardsActivity.class);
		((EditText) rewards.findViewById(R.id.editTextRow1)).setText("10");
		// Setting row 1 copies its amount into row 3; the control message below shows row 2 also
		// ends up at 10.
		assertEquals("10", text(rewards, R.id.editTextRow3));
		((EditText) rewards.findViewById(R.id.editTextRow3)).setText("30");
		click(rewards, R.id.rewardsDoneButton);
		// The full-house amount is still empty, so the screen refuses to finish.
		assertEquals("Please enter all fields", alertMessage());
		clickAlert(DialogInterface.BUTTON_POSITIVE);
		// Dismissing the alert leaves the rewards screen open for correction.
		assertFalse(rewards.isFinishing());
		((EditText) rewards.findViewById(R.id.editTextGameWinner)).setText("100");
		((Spinner) rewards.findViewById(R.id.currencySpinner)).setSelection(6);
		// Currency spinner position 6 arrives as INR in the control message.
		click(rewards, R.id.rewardsDoneButton);
		assertTrue(rewards.isFinishing());

		click(lobby, R.id.hostGameLaunchButton);
		// After two leading fields of 1, the amounts follow in order (row 1, row 2, row 3, full
		// house), then the currency.
		assertEquals("ctrlmsg:1:1:10:10:30:100:INR", bina.receive());
		// Launching with a joined player sends the control message and finishes the lobby.
		assertTrue(lobby.isFinishing());
		GameLaunchSettingsActivity settings = next(lobby, GameLaunchSettingsActivity.class);
		((RadioButton) settings.findViewById(R.id.radiotickets2)).setChecked(true);
		click(settings, R.id.gameSettingsDoneButton);
		// A ticket count without a player name is refused with an alert.
		assertEquals("Please Enter a valid player name", alertMessage());
		clickAlert(DialogInterface.BUTTON_POSITIVE);
		((EditText) settings.findViewById(R.id.playerNameEditText)).setText("Asha");
		click(settings, R.id.gameSettingsDoneButton);

		HousieGameUIActivity game = next(settings, HousieGameUIActivity.class);
		// The setup-completed broadcast goes out once the host's game screen opens.
		assertEquals("STUPMSG:GAME_SETUP:COMPLETED$", bina.receive());
		click(game, R.id.nextCoinButton);
		// Drawing is refused until every joined phone has reported its player.
		assertEquals("Please wait till all devices are ready", ShadowToast.getTextOfLatestToast());
		bina.send("PLYRMSG:Bina:22:");
		// The reply lists every player, with the host's own numeric id first and then Bina with id
		// 22.
		String roster = bina.receive();
		assertTrue(roster, roster.matches("PLYRMSG:Asha:\\d+:Bina:22:"));

		// Bina claims row 1 on the first coin; the next coins she only acknowledges
		ArrayList<Integer> coins = new ArrayList<Integer>();
		// Four draws. Each first click draws and sends "gamemsg:N:", and a second click is refused
		// until Bina answers.
		for (int n = 0; n < 4; n++) {
			click(game, R.id.nextCoinButton);
			String coinMsg = bina.receive();
			assertTrue(coinMsg, coinMsg.matches("gamemsg:\\d+:"));
			coins.add(Integer.parseInt(coinMsg.split(":")[1]));
			click(game, R.id.nextCoinButton);
			assertEquals("Please wait till all devices communicate", ShadowToast.getTextOfLatestToast());
			if (n == 0) {
				// A claim reads "rsltmsg:id:coin:prize:", here prize 1 for Bina's id 22; the host
				// answers with the prize, the winner ids and a '#' terminator.
				bina.send("rsltmsg:22:" + coins.get(0) + ":1:");
				assertEquals("ovrlmsg:1:22:#:", bina.receive());
				assertEquals("Row 1 Winners: Bina ", ShadowToast.getTextOfLatestToast());
			} else {
				bina.send("ACKNMSG:" + coins.get(n) + ":");
			}
			// The next coin is allowed again only after the answer has been handled and
			// bNextCoinEnabled is set.
			idleUntil("the next coin", () -> game.bNextCoinEnabled);
		}
		HousieGameState hostState = game.mHousieGameState;
		// Each of the host's two tickets shows one tick for every drawn coin that is on it.
		assertEquals(numbersDrawn((Ticket) hostState.mTickets.get(0), coins), ticks(child(game, R.id.tLayout1)));
		assertEquals(numbersDrawn((Ticket) hostState.mTickets.get(1), coins), ticks(child(game, R.id.tLayout2)));

		// then a full house that also completed her row 3
		click(game, R.id.nextCoinButton);
		String coin = bina.receive().split(":")[1];
		// One claim carries two prizes, 5 then 3; the host's answer has one group per prize, and
		// prize 5 ends up under gamewinner.
		bina.send("rsltmsg:22:" + coin + ":5:3:");
		assertEquals("ovrlmsg:3:22:#:5:22:#:", bina.receive());
		assertEquals("Bina\n", text(game, R.id.row1winner));
		// Nobody claimed row 2, so its label stays empty.
		assertEquals("", text(game, R.id.row2winner));
		assertEquals("Bina\n", text(game, R.id.row3winner));
		assertEquals("Bina\n", text(game, R.id.gamewinner));
		assertEquals("Game Winners :Bina ", alertMessage());
		clickAlert(DialogInterface.BUTTON_POSITIVE);

		ResultsActivity results = next(game, ResultsActivity.class);
		// The results screen puts a space before each winner's name.
		assertEquals(" Bina", text(results, R.id.row1winner));
		assertEquals(" Bina", text(results, R.id.gamewinner));
		click(results, R.id.prizeMoneyButton);
		PrizeMoneyActivity prizes = next(results, PrizeMoneyActivity.class);
		// Rows read name|prizes|amount: Asha won nothing, and Bina gets 10 for row 1, 30 for row 3
		// and 100 for the full house, 140 INR.
		assertEquals("[Asha||0 INR, Bina| Row1 Row3 Game|140 INR]", prizeRows(prizes).toString());
		click(prizes, R.id.prizeAmountDoneButton);
		assertTrue(prizes.isFinishing());
		click(results, R.id.resultsDoneButton);
		assertTrue(results.isFinishing());
	}
}
