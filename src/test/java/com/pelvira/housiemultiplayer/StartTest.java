/*
 * Finds the single activity that the manifest registers for the launcher intent, builds it and
 * clicks each of its five buttons, checking which screen each one starts. It then hands back a
 * device-list result carrying a host address and checks that the joining screen starts with that
 * address. printLabels writes every button's label to standard output while walking the view tree.
 */
package com.pelvira.housiemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher opens on a button for every job. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensEveryJob() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Exactly one activity answers the launcher intent in this package.
		assertEquals(1, launchers.size());
		Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		printLabels(root);

		int[] buttons = { R.id.singlePlayerLaunchButton, R.id.hostGameButton, R.id.connectServerButton,
				R.id.housieBoardLaunchButton, R.id.helpButton };
		Class<?>[] screens = { HousieSinglePlayerActivity.class, HostGameLaunchActivity.class,
				DeviceListActivity.class, ManualGameLaunchSettingsActivity.class, HelpScreenActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// performClick returns true only when a click listener handled it.
			assertTrue(activity.findViewById(buttons[i]).performClick());
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// the host picked from the device list is where the joining screen connects
		Intent picked = new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:AA:BB:CC");
		// The result is delivered as if from the device list, and its address extra is passed on
		// to the joining screen.
		shadowOf(activity).receiveResult(new Intent(activity, DeviceListActivity.class), Activity.RESULT_OK, picked);
		Intent join = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClientGameLaunchActivity.class.getName(), join.getComponent().getClassName());
		assertEquals("00:11:22:AA:BB:CC", join.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
	}

	/**
	 * Walks the tree depth first, printing each button's label in brackets.
	 */
	private static void printLabels(View view) {
		if (view instanceof Button)
			System.out.println("[" + ((Button) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printLabels(((ViewGroup) view).getChildAt(i));
	}
}
