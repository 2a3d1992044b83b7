package com.pelvira.housiemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the job tests share: fresh game state, waiting for other threads, screens and alerts. */
final class TestSupport {

	private TestSupport() {
	}

	/** The game state and the connection service outlive screens: each test starts without them. */
	static void reset() {
		OverallGameState.getGameStateRef().endState();
		HousieGameState.getHousieGameState(0).endState();
		HousieGameService.mGameService = null;
	}

	/** Runs the main looper until the condition holds, as messages from other threads arrive. */
	static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds with a 5 ms sleep each, so a test fails after about five seconds plus
		// looper time.
		for (int i = 0; i < 1000; i++) {
			// Messages posted from other threads only run when the main looper is idled, so this
			// must come before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(5);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The screen `from` started, which must be `expected`, created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String alertMessage() {
		AlertDialog alert = latestAlert();
		// Gives "" when there is no alert or it was dismissed, so tests can compare strings
		// without a null check.
		return alert == null || !alert.isShowing() ? "" : shadowOf(alert).getMessage().toString();
	}

	static void clickAlert(int which) {
		assertTrue(latestAlert().getButton(which).performClick());
		// Lets the button's handlers and the dismissal run before the test looks again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ticks drawn on a ticket view: its images. */
	static int ticks(ViewGroup ticketView) {
		int ticks = 0;
		for (int i = 0; i < ticketView.getChildCount(); i++)
			if (ticketView.getChildAt(i) instanceof ImageView)
				ticks++;
		return ticks;
	}

	/** How many numbers of the ticket are among the coins. */
	static int numbersDrawn(Ticket ticket, Iterable<Integer> coins) {
		int n = 0;
		for (int coin : coins)
			if (ticket.containsCoinValue(coin))
				n++;
		return n;
	}

	static ViewGroup child(Activity activity, int layoutId) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(layoutId)).getChildAt(0);
	}

	/** The other phone at the far end of a shadow Bluetooth socket. */
	static final class Peer {
		final BluetoothSocket socket;

		Peer(BluetoothSocket socket) {
			this.socket = socket;
		}

		void send(String message) throws Exception {
			shadowOf(socket).getInputStreamFeeder().write(message.getBytes());
			shadowOf(socket).getInputStreamFeeder().flush();
		}

		/** What this phone was sent since the last call, waiting for it. */
		String receive() throws Exception {
			final InputStream in = shadowOf(socket).getOutputStreamSink();
			idleUntil("a message", () -> {
				try {
					return in.available() > 0;
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			// Takes everything available at once, so two messages sent back to back can come back
			// joined in one string.
			byte[] buffer = new byte[in.available()];
			// One read must return every available byte, or the message would be cut short.
			assertEquals(buffer.length, in.read(buffer));
			return new String(buffer);
		}
	}

	/** The prize money list as "name|achievements|prize", sorted by name. */
	static List<String> prizeRows(PrizeMoneyActivity prizes) {
		ListView list = prizes.getListView();
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a fresh row each time.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.playername)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.achievements)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.prizemoney)).getText());
		}
		// Sorted so the test does not depend on the adapter's row order.
		Collections.sort(rows);
		return rows;
	}
}
