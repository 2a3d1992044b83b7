/*
 * Runs the host's lobby. Once Bluetooth is on, it takes the shared HousieGameService in host mode,
 * starts listening, and asks for the phone to be discoverable. Each joining phone's CNCTMSG
 * message adds one name to the connections list, and the size of that list becomes the number of
 * connections. Launching sends a single control message to every connected phone, carrying that
 * count, the game type and, for a prize game, the four prizes and the currency. It then moves to
 * GameLaunchSettingsActivity.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.StringTokenizer;

/**
 * The host's lobby: listens for the phones that join, lists them, chooses a free or a prize game
 * and launches it on every phone.
 */
public class HostGameLaunchActivity extends Activity {

	/**
	 * Request code for the enable-Bluetooth dialog, matched in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 2;

	private BluetoothAdapter mBluetoothAdapter;
	private HousieGameService mGameService;
	private ArrayAdapter<String> mConnectionsArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hostgamelaunchactivity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		((TextView) findViewById(R.id.hostNameTextView)).setText(mBluetoothAdapter.getName());

		mConnectionsArrayAdapter = new ArrayAdapter<String>(this, R.layout.cplayerslistitem);
		((ListView) findViewById(R.id.connectionsListView)).setAdapter(mConnectionsArrayAdapter);

		// Each time the lobby opens, the shared game type is reset to free, so a type left over
		// from an earlier game does not carry over.
		HousieGameState.mGameType = HousieGameState.FREE_GAME;
		((RadioGroup) findViewById(R.id.radioGroup1)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The money button opens RewardsActivity; any other choice sets a free game.
				if (checkedId == R.id.moneyRadioButton)
					startActivity(new Intent(HostGameLaunchActivity.this, RewardsActivity.class));
				else
					HousieGameState.mGameType = HousieGameState.FREE_GAME;
			}
		});

		findViewById(R.id.hostGameLaunchButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchGame();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When Bluetooth is off, the service is set up only in onActivityResult, after the user
		// agrees. The null check keeps onStart from setting it up again on every return to the
		// foreground.
		if (!mBluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else if (mGameService == null) {
			setupGameService();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the user refuses, no service is set up, so no phone can join.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK && mGameService == null)
			setupGameService();
	}

	/** Listens for the phones that join, and asks that this phone be discoverable. */
	private void setupGameService() {
		// bClientMode must be false before start(), because start() does not listen in client
		// mode. start() also returns early if an accept thread is already running.
		mGameService = HousieGameService.getHousieGameServiceRef(this, mHandler);
		mGameService.bClientMode = false;
		HousieGameService.setHandler(mHandler);
		mGameService.start();
		if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// Discoverable for 300 seconds.
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivity(discoverableIntent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// stop() closes the server socket and every connection, so leaving the lobby keeps nothing
		// open.
		if (mGameService != null)
			mGameService.stop();
	}

	private void launchGame() {
		// Each CNCTMSG that carries a name adds exactly one item, so this count is the number of
		// join messages received.
		int connections = mConnectionsArrayAdapter.getCount();
		if (connections == 0) {
			new AlertDialog.Builder(this).setMessage("No player has joined the game yet")
					.setPositiveButton("OK", null).create().show();
			return;
		}
		HousieGameState gameState = HousieGameState.getHousieGameState(HousieGameState.SERVER);
		gameState.no_connections = connections;
		// With two joined phones in a prize game, the message is CTRLMSG, then "2", the type, and
		// five more colon-separated fields for the prizes and currency.
		String ctrlMsg = HousieGameUIActivity.CTRLMSG + connections + ":" + HousieGameState.mGameType;
		if (HousieGameState.mGameType == HousieGameState.PRIZE_GAME)
			ctrlMsg += ":" + gameState.mRow1PrizeMoney + ":" + gameState.mRow2PrizeMoney + ":"
					+ gameState.mRow3PrizeMoney + ":" + gameState.mGamePrizeMoney + ":" + gameState.mCurrency;
		// In host mode, write() sends the bytes over every open connection.
		mGameService.write(ctrlMsg.getBytes());
		startActivity(new Intent(this, GameLaunchSettingsActivity.class));
		// The lobby is finished, so Back from the settings screen does not return to it.
		finish();
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ClientGameLaunchActivity.MESSAGE_READ:
				// arg1 is the byte count and obj a copy of exactly those bytes.
				String readMessage = new String((byte[]) msg.obj, 0, msg.arg1);
				// "CNCTMSG:<name>:<name>" from each phone that joins
				if (readMessage.contains("CNCTMSG")) {
					// Starting at the marker drops any bytes that came before it in the same read;
					// the first token is the marker and the second is the name. For example,
					// "xCNCTMSG:P1:P1" adds "P1".
					StringTokenizer tk = new StringTokenizer(readMessage.substring(readMessage.indexOf("CNCTMSG")), ":");
					tk.nextToken();
					// A message with nothing after the marker adds no name.
					if (tk.hasMoreTokens())
						mConnectionsArrayAdapter.add(tk.nextToken());
				}
				break;
			case ClientGameLaunchActivity.MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(ClientGameLaunchActivity.TOAST),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
