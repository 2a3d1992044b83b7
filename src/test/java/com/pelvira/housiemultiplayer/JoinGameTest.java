/*
 * Plays the joining side. setUp pairs one named host device and names the local adapter, and
 * pickHost chooses that host from the device list and hands the result back to the launcher, which
 * opens the joining setup screen. A Peer on an RFCOMM socket made for the host device plays the
 * host. Through it the tests read what the phone sends and feed it control, setup, roster, coin
 * and winner messages. The main test checks the phone's answers: acknowledgements for coins off
 * its ticket, and claims as its rows and the full house complete.
 */
package com.pelvira.housiemultiplayer;

import static com.pelvira.housiemultiplayer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Joining a game: pick the host, connect, play its coins and reach the results. */
@RunWith(RobolectricTestRunner.class)
public class JoinGameTest {

	/**
	 * The only bonded device, so it is item 0 of the paired list and the target of every
	 * connection.
	 */
	private BluetoothDevice host;

	@Before
	public void setUp() {
		reset();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// This name goes into the connect message, which reads "CNCTMSG:Chitra:Chitra".
		adapter.setName("Chitra");
		host = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
		shadowOf(host).setName("Host");
		shadowOf(adapter).setBondedDevices(Collections.singleton(host));
	}

	/** The host picked from the paired phones on the launcher's Join a Game. */
	private WelcomeScreenActivity pickHost() {
		WelcomeScreenActivity launcher = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
		click(launcher, R.id.connectServerButton);
		DeviceListActivity devices = next(launcher, DeviceListActivity.class);
		ListView paired = (ListView) devices.findViewById(R.id.paired_devices);
		View item = paired.getAdapter().getView(0, null, paired);
		// Each paired item shows the device name and its address on two lines.
		assertEquals("Host\n00:11:22:AA:BB:CC", ((TextView) item).getText().toString());
		paired.performItemClick(item, 0, 0);
		assertTrue(devices.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
		// The device list's result intent is handed to the launcher as if it had returned; the
		// launcher then starts the joining screen.
		shadowOf(launcher).receiveResult(new Intent(launcher, DeviceListActivity.class), Activity.RESULT_OK,
				shadowOf(devices).getResultIntent());
		return launcher;
	}

	@Test
	public void theSetupConnectsOnceBluetoothIsTurnedOn() throws Exception {
		WelcomeScreenActivity launcher = pickHost();
		// Bluetooth is switched off after the pick but before the setup screen is built, so that
		// screen's first request is to enable it.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		ClientGameLaunchActivity setup = next(launcher, ClientGameLaunchActivity.class);
		Intent request = shadowOf(setup).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		// Enabling before RESULT_OK lets the setup screen connect when it handles the result.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(setup).receiveResult(request, Activity.RESULT_OK, null);
		Peer hostPhone = new Peer(host.createRfcommSocketToServiceRecord(UUID.randomUUID()));
		assertEquals("CNCTMSG:Chitra:Chitra", hostPhone.receive());
	}

	@Test
	public void aJoiningPhonePlaysTheHostsCoinsToTheResults() throws Exception {
		ClientGameLaunchActivity setup = next(pickHost(), ClientGameLaunchActivity.class);
		Peer hostPhone = new Peer(host.createRfcommSocketToServiceRecord(UUID.randomUUID()));
		assertEquals("CNCTMSG:Chitra:Chitra", hostPhone.receive());
		assertTrue(ShadowToast.showedToast("Connected to Host"));
		// After connecting, the setup screen switches to its second view.
		assertEquals(1, ((ViewSwitcher) setup.findViewById(R.id.clientGameLaunchViewSwitcher)).getDisplayedChild());
		final HousieGameState gameState = HousieGameState.getHousieGameState(0);
		// a control message cut short leaves the screen waiting for the host
		hostPhone.send("ctrlmsg:1:1:10");
		// Even cut short, the message sets the row 1 amount to 10; the full message then fills in
		// the rest.
		idleUntil("the cut message", () -> gameState.mRow1PrizeMoney == 10);
		hostPhone.send("ctrlmsg:1:1:10:20:30:100:INR");
		idleUntil("the prizes", () -> "INR".equals(gameState.mCurrency));
		// One connection is counted on the joining side.
		assertEquals(1, gameState.no_connections);
		hostPhone.send("STUPMSG:GAME_SETUP:COMPLETED$");
		// The Done button appears only after the host's setup-completed message.
		idleUntil("Done", () -> setup.findViewById(R.id.cglgameSettingsDoneButton).getVisibility() == View.VISIBLE);

		((RadioButton) setup.findViewById(R.id.cglradiotickets1)).setChecked(true);
		click(setup, R.id.cglgameSettingsDoneButton);
		assertEquals("Please Enter a valid player name", alertMessage());
		clickAlert(DialogInterface.BUTTON_POSITIVE);
		((EditText) setup.findViewById(R.id.cglplayerNameEditText)).setText("Dev");
		click(setup, R.id.cglgameSettingsDoneButton);

		HousieGameClientUIActivity game = next(setup, HousieGameClientUIActivity.class);
		String named = hostPhone.receive();
		// The phone announces its player with a numeric id, which the test reuses as the claimant
		// in winner messages.
		assertTrue(named, named.matches("PLYRMSG:Dev:\\d+:"));
		String id = named.split(":")[2];
		// The roster gives two players, with the host as id 7.
		hostPhone.send("PLYRMSG:Host:7:Dev:" + id + ":");
		ListView players = (ListView) game.findViewById(R.id.playersListView);
		idleUntil("the roster", () -> players.getAdapter().getCount() == 2);

		// the host draws a coin off the ticket, then the ticket's rows in turn, each announced
		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		// Both volumes start at 1, so the checks after the draws show music raised to its maximum
		// and the alarm left alone.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		Ticket ticket = (Ticket) gameState.mTickets.get(0);
		int offTicket = 1;
		// Finds the smallest number not on the ticket; if 1 and 2 are on it but 3 is not,
		// offTicket is 3. That coin gets only an acknowledgement.
		while (ticket.containsCoinValue(offTicket))
			offTicket++;
		hostPhone.send("gamemsg:" + offTicket + ":");
		assertEquals("ACKNMSG:" + offTicket + ":", hostPhone.receive());
		ArrayList<Integer> coins = new ArrayList<Integer>();
		String[] lastAnswer = new String[3];
		// Draws each row's numbers in slot order, skipping the zero slots. lastAnswer keeps the
		// reply to each row's last number, which carries the claim.
		for (int row = 0; row < 3; row++) {
			for (int number : ticket.slot[row]) {
				if (number == 0)
					continue;
				coins.add(number);
				hostPhone.send("gamemsg:" + number + ":");
				lastAnswer[row] = hostPhone.receive();
			}
			if (row == 0) {
				// The host declares row 1 for this phone before the remaining rows are drawn.
				hostPhone.send("ovrlmsg:1:" + id + ":#:");
				idleUntil("row 1", () -> ((TextView) game.findViewById(R.id.row1winner)).getText().length() > 0);
				assertEquals("Dev\n", ((TextView) game.findViewById(R.id.row1winner)).getText().toString());
			}
		}
		int[] last = new int[3];
		// The claims are compared with each row's largest number, so these checks hold only when
		// each row's last drawn number is also its largest.
		for (int row = 0; row < 3; row++)
			for (int number : ticket.slot[row])
				last[row] = Math.max(last[row], number);
		assertEquals("rsltmsg:" + id + ":" + last[0] + ":1:", lastAnswer[0]);
		assertEquals("rsltmsg:" + id + ":" + last[1] + ":2:", lastAnswer[1]);
		// Drawing row 3 completes all the ticket's numbers, so that claim lists prize 5 before 3.
		assertEquals("rsltmsg:" + id + ":" + last[2] + ":5:3:", lastAnswer[2]);
		// Every number on the ticket has been drawn, so it shows 15 ticks.
		assertEquals(15, ticks(child(game, R.id.tLayout1)));
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Prize 3 goes to this phone, and prize 5 to this phone and to the host's id 7; the alert
		// names both.
		hostPhone.send("ovrlmsg:3:" + id + ":#:5:" + id + ":7:#:");
		idleUntil("the winners", () -> alertMessage().startsWith("Game Winners"));
		assertEquals("Game Winners :Dev Host ", alertMessage());
		clickAlert(DialogInterface.BUTTON_POSITIVE);
		ResultsActivity results = next(game, ResultsActivity.class);
		assertEquals(" Dev", ((TextView) results.findViewById(R.id.row1winner)).getText().toString());
		assertEquals("", ((TextView) results.findViewById(R.id.row2winner)).getText().toString());
		assertEquals(" Dev", ((TextView) results.findViewById(R.id.row3winner)).getText().toString());
		assertEquals(" Dev Host", ((TextView) results.findViewById(R.id.gamewinner)).getText().toString());
		assertTrue(results.findViewById(R.id.prizeMoneyButton).isEnabled());
	}
}
