/*
 * Exercises the connection layer on its own. The singleton service is built with a main-looper
 * handler that copies every message into a list, and tests count those messages by their what
 * code. Phones connect through the shadow server socket of the service's accept thread. The tests
 * then check the state numbers, writes to every phone, the reads that come back, and the reset
 * reported after a failed connect.
 */
package com.pelvira.housiemultiplayer;

import static com.pelvira.housiemultiplayer.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connections: a host keeps every phone, writes reach each, failures are reported. */
@RunWith(RobolectricTestRunner.class)
public class HousieGameServiceTest {

	/**
	 * Filled by the handler in arrival order; a test reads the latest read message from the end of
	 * this list.
	 */
	private final ArrayList<Message> messages = new ArrayList<Message>();
	private HousieGameService service;
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		TestSupport.reset();
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles the original message once
				// handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
		service = HousieGameService.getHousieGameServiceRef(RuntimeEnvironment.getApplication(), handler);
	}

	/**
	 * Counts recorded messages of one kind, for example MESSAGE_DEVICE_NAME once per connected
	 * phone.
	 */
	private int count(int what) {
		int n = 0;
		for (Message m : messages)
			if (m.what == what)
				n++;
		return n;
	}

	private BluetoothSocket join(String address) {
		BluetoothDevice phone = adapter.getRemoteDevice(address);
		// mAcceptThread is read on each call, so after a stop and a restart, join reaches the new
		// accept thread.
		return shadowOf(service.mAcceptThread.mmServerSocket).deviceConnected(phone);
	}

	@Test
	public void aHostKeepsEveryPhoneAndWritesToEach() throws Exception {
		service.start();
		// In host mode, start leaves state 1; the state becomes 3 once phones are connected.
		assertEquals(1, service.getState());
		TestSupport.Peer first = new TestSupport.Peer(join("00:00:00:00:00:01"));
		TestSupport.Peer second = new TestSupport.Peer(join("00:00:00:00:00:02"));
		// Each connection posts one device-name message, so a count of two means both phones are
		// connected.
		idleUntil("both phones", () -> count(ClientGameLaunchActivity.MESSAGE_DEVICE_NAME) == 2);
		assertEquals(3, service.getState());

		// One write reaches every connected phone but reports MESSAGE_WRITE only once.
		service.write("gamemsg:7:".getBytes());
		assertEquals("gamemsg:7:", first.receive());
		assertEquals("gamemsg:7:", second.receive());
		assertEquals(1, count(ClientGameLaunchActivity.MESSAGE_WRITE));

		second.send("ACKNMSG:7:");
		idleUntil("the answer", () -> count(ClientGameLaunchActivity.MESSAGE_READ) == 1);
		Message read = messages.get(messages.size() - 1);
		// arg1 is the byte count read: "ACKNMSG:7:" is 10 bytes.
		assertEquals(10, read.arg1);
		assertArrayEquals("ACKNMSG:7:".getBytes(), (byte[]) read.obj);
	}

	@Test
	public void aFailedConnectAsksForAReset() throws Exception {
		// In client mode, start leaves state 0 rather than the 1 seen in host mode.
		service.bClientMode = true;
		service.start();
		assertEquals(0, service.getState());
		BluetoothDevice host = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
		// the shadow socket refuses to connect once closed
		host.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		service.connect(host);
		// The failed connect comes back as one MESSAGE_RESET, with its text under the "reset" key
		// of the bundle, and the state returns to 0.
		idleUntil("the reset", () -> count(ClientGameLaunchActivity.MESSAGE_RESET) == 1);
		assertEquals(0, service.getState());
		for (Message m : messages)
			if (m.what == ClientGameLaunchActivity.MESSAGE_RESET)
				assertEquals("Unable to connect device", m.getData().getString("reset"));
	}

	@Test
	public void aStoppedHostStartsAgain() throws Exception {
		service.start();
		join("00:00:00:00:00:01");
		idleUntil("the phone", () -> service.getState() == 3);
		// stop drops the connected phone and returns to state 0; a later start listens again with
		// state 1, and writes reach the new phone.
		service.stop();
		assertEquals(0, service.getState());

		service.start();
		assertEquals(1, service.getState());
		TestSupport.Peer again = new TestSupport.Peer(join("00:00:00:00:00:02"));
		idleUntil("the phone again", () -> service.getState() == 3);
		service.write("STUPMSG:GAME_SETUP:COMPLETED$".getBytes());
		assertEquals("STUPMSG:GAME_SETUP:COMPLETED$", again.receive());
	}
}
