/*
 * One shared instance, created lazily by getHousieGameServiceRef, holds an accept thread on the
 * host, a connect thread on a joining phone, and one reader thread per open socket. Accepted or
 * connected sockets pass through connected(), which starts a reader and reports the device name
 * and STATE_CONNECTED. Readers post each chunk they read as MESSAGE_READ, and write() sends a
 * buffer over every open connection. All reports go to one static handler, which each screen
 * replaces with its own. Threads check under the service lock that they are still current before
 * handing over a socket; a replaced thread closes its socket instead.
 */
package com.pelvira.housiemultiplayer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Bluetooth connections between the phones of a game. The host listens and keeps every phone that
 * connects; a joining phone connects to the host. What is read, written and what happens to the
 * connections is reported to the handler of the screen in front.
 */
public class HousieGameService {

	private static final String TAG = "HousieGameService";
	private static final String NAME = "HousieMultiplayer";
	/**
	 * Both sides use this UUID: the host registers its service record under it, and a joining
	 * phone looks the record up by it.
	 */
	private static final UUID MY_UUID = UUID.fromString("5d1a7b0e-3c2f-4e8a-9b61-0f4c2d8e7a13");

	/**
	 * These states are posted with MESSAGE_STATE_CHANGE, carried in arg1.
	 */
	static final int STATE_NONE = 0;
	static final int STATE_LISTEN = 1;
	static final int STATE_CONNECTING = 2;
	static final int STATE_CONNECTED = 3;

	static HousieGameService mGameService;
	/**
	 * Because this field is static, replacing it redirects reports from every thread, including
	 * threads already running.
	 */
	private static Handler mHandler;

	private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	private int mState = STATE_NONE;
	AcceptThread mAcceptThread;
	private ConnectThread mConnectThread;
	private final ArrayList<ConnectedThread> mConnectedThreads = new ArrayList<ConnectedThread>();

	/** True on a joining phone, false on the host. */
	boolean bClientMode;

	private HousieGameService() {
	}

	/**
	 * The instance is created only once; each call replaces the handler.
	 */
	static synchronized HousieGameService getHousieGameServiceRef(Context context, Handler handler) {
		if (mGameService == null)
			mGameService = new HousieGameService();
		mHandler = handler;
		return mGameService;
	}

	static synchronized void setHandler(Handler handler) {
		mHandler = handler;
	}

	synchronized int getState() {
		return mState;
	}

	/**
	 * The state and its report change together under the service lock.
	 */
	private synchronized void setState(int state) {
		mState = state;
		mHandler.obtainMessage(ClientGameLaunchActivity.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/**
	 * The text travels in a Bundle under the given key; for example, MESSAGE_TOAST uses the TOAST
	 * key, which the host's handler reads.
	 */
	private void sendText(int what, String key, String text) {
		Message msg = mHandler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString(key, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/** A host starts listening for phones; a joining phone has nothing to listen for. */
	synchronized void start() {
		// The early return stops a second start from opening a second server socket.
		if (bClientMode || mAcceptThread != null)
			return;
		try {
			mAcceptThread = new AcceptThread(mAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID));
		} catch (IOException e) {
			Log.e(TAG, "listen() failed", e);
			// After a failure mAcceptThread stays null, so a later start() can try again.
			return;
		}
		mAcceptThread.start();
		// The state changes only from NONE, so a host that already has phones stays CONNECTED.
		if (mState == STATE_NONE)
			setState(STATE_LISTEN);
	}

	/** A joining phone connects to the host. */
	synchronized void connect(BluetoothDevice device) {
		// A joining phone has at most one host, so any earlier attempt and connection are dropped
		// first.
		if (mConnectThread != null)
			mConnectThread.cancel();
		for (ConnectedThread thread : mConnectedThreads)
			thread.cancel();
		mConnectedThreads.clear();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	/**
	 * Callers hold the service lock: the accept and connect threads call this inside their
	 * synchronized blocks.
	 */
	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		ConnectedThread thread = new ConnectedThread(socket);
		mConnectedThreads.add(thread);
		thread.start();
		sendText(ClientGameLaunchActivity.MESSAGE_DEVICE_NAME, ClientGameLaunchActivity.DEVICE_NAME, device.getName());
		// This is reported for every new connection, so the host sees CONNECTED after each phone
		// joins.
		setState(STATE_CONNECTED);
	}

	/** Closes every connection; the service can start again. */
	synchronized void stop() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		for (ConnectedThread thread : mConnectedThreads)
			thread.cancel();
		mConnectedThreads.clear();
		// mAcceptThread is now null, so start() can listen again.
		setState(STATE_NONE);
	}

	/** The host writes to every phone, a joining phone to the host. */
	void write(byte[] out) {
		ArrayList<ConnectedThread> threads;
		// The list is copied under the lock, so the socket writes run without it and
		// connectionLost cannot change the list during the loop.
		synchronized (this) {
			threads = new ArrayList<ConnectedThread>(mConnectedThreads);
		}
		for (ConnectedThread thread : threads)
			thread.write(out);
		// MESSAGE_WRITE with the bytes is posted even when no connection is open.
		mHandler.obtainMessage(ClientGameLaunchActivity.MESSAGE_WRITE, -1, -1, out).sendToTarget();
	}

	private synchronized void connectionFailed(ConnectThread thread) {
		// Failures of a replaced attempt are ignored; its cancel closes the socket, which makes
		// connect() throw.
		if (mConnectThread != thread)
			return;
		mConnectThread = null;
		setState(STATE_NONE);
		sendText(ClientGameLaunchActivity.MESSAGE_RESET, "reset", "Unable to connect device");
	}

	private synchronized void connectionLost(ConnectedThread thread) {
		// remove() returns false for a reader already cleared by stop() or connect(), so cancelled
		// readers report nothing.
		if (!mConnectedThreads.remove(thread))
			return;
		if (mConnectedThreads.isEmpty())
			setState(mAcceptThread != null ? STATE_LISTEN : STATE_NONE);
		sendText(ClientGameLaunchActivity.MESSAGE_TOAST, ClientGameLaunchActivity.TOAST, "Device connection was lost");
	}

	/** Accepts every phone that connects to the host, until cancelled. */
	class AcceptThread extends Thread {
		final BluetoothServerSocket mmServerSocket;

		AcceptThread(BluetoothServerSocket serverSocket) {
			mmServerSocket = serverSocket;
		}

		public void run() {
			while (true) {
				BluetoothSocket socket;
				try {
					// accept() blocks; cancel() closes the server socket, which makes it throw and
					// ends the loop.
					socket = mmServerSocket.accept();
				} catch (IOException e) {
					return;
				}
				synchronized (HousieGameService.this) {
					// accept() returned after this thread was replaced, so the socket is closed,
					// not kept.
					if (mAcceptThread != this) {
						close(socket);
						return;
					}
					connected(socket, socket.getRemoteDevice());
				}
			}
		}

		void cancel() {
			try {
				mmServerSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close() of server failed", e);
			}
			interrupt();
		}
	}

	/** Connects a joining phone to the host. */
	private class ConnectThread extends Thread {
		private final BluetoothDevice mmDevice;
		private BluetoothSocket mmSocket;

		ConnectThread(BluetoothDevice device) {
			mmDevice = device;
		}

		public void run() {
			// Discovery is cancelled first, since it slows down a Bluetooth connection.
			mAdapter.cancelDiscovery();
			try {
				mmSocket = mmDevice.createRfcommSocketToServiceRecord(MY_UUID);
				mmSocket.connect();
			} catch (IOException e) {
				// mmSocket is null when creating the socket threw; close() allows null.
				close(mmSocket);
				connectionFailed(this);
				return;
			}
			synchronized (HousieGameService.this) {
				if (mConnectThread != this) {
					close(mmSocket);
					return;
				}
				// Clearing the field first means a later connect() will not cancel this thread and
				// close a socket that a reader now owns.
				mConnectThread = null;
				connected(mmSocket, mmDevice);
			}
		}

		void cancel() {
			// Closing the socket makes a blocked connect() throw; connectionFailed then ignores
			// it, since this thread is no longer current.
			close(mmSocket);
		}
	}

	/** Reads what one connected phone sends. */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
		}

		public void run() {
			// Each read returns at most 1024 bytes, and read boundaries do not follow message
			// boundaries, so one message may arrive in several MESSAGE_READ posts.
			byte[] buffer = new byte[1024];
			try {
				InputStream in = mmSocket.getInputStream();
				while (true) {
					int bytes = in.read(buffer);
					// End of stream is treated as an error so that the reader reaches
					// connectionLost.
					if (bytes < 0)
						throw new IOException("end of stream");
					// The chunk is copied because the buffer is reused by the next read before the
					// handler runs.
					mHandler.obtainMessage(ClientGameLaunchActivity.MESSAGE_READ, bytes, -1,
							Arrays.copyOf(buffer, bytes)).sendToTarget();
				}
			} catch (IOException e) {
				connectionLost(this);
			}
		}

		void write(byte[] buffer) {
			try {
				OutputStream out = mmSocket.getOutputStream();
				out.write(buffer);
				out.flush();
			} catch (IOException e) {
				// A failed write is only logged; the connection is removed once its reader fails.
				Log.e(TAG, "Exception during write", e);
			}
		}

		void cancel() {
			close(mmSocket);
		}
	}

	/**
	 * socket may be null when a connect attempt failed before its socket was created.
	 */
	private static void close(BluetoothSocket socket) {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException e) {
			Log.e(TAG, "close() of socket failed", e);
		}
	}
}
