/*
 * Shows the bonded Bluetooth devices at once and, after the scan button is pressed, the unbonded
 * devices that discovery reports. Tapping an entry returns its address to the caller. Every list
 * item is "name\naddress", and the click listener reads the address from the end of that text. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, feeds discovery
 * results into the second list.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the paired phones and, after a scan, the others in range; the one chosen is returned under
 * EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {

	/**
	 * Key of the result extra; WelcomeScreenActivity reads it and forwards the address to
	 * ClientGameLaunchActivity under the same key.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Backing out therefore returns RESULT_CANCELED; only a tap on a device item replaces this
		// with RESULT_OK.
		setResult(Activity.RESULT_CANCELED);

		findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doDiscovery();
			}
		});

		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(mDeviceClickListener);

		// The receiver must be registered here, before the scan button can start a discovery, or
		// early results would be missed.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : mBtAdapter.getBondedDevices())
			pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
		if (pairedDevicesArrayAdapter.getCount() == 0)
			pairedDevicesArrayAdapter.add(getString(R.string.none_paired));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discovery belongs to the adapter, not to this screen, so it is stopped here, and the
		// receiver goes with the screen.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	private void doDiscovery() {
		TextView title = (TextView) findViewById(R.id.title_new_devices);
		title.setText(R.string.scanning);
		title.setVisibility(View.VISIBLE);
		// Results from an earlier scan are dropped, and any running discovery is restarted, so a
		// second press starts a fresh scan.
		mNewDevicesArrayAdapter.clear();
		if (mBtAdapter.isDiscovering())
			mBtAdapter.cancelDiscovery();
		mBtAdapter.startDiscovery();
	}

	private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			String info = ((TextView) v).getText().toString();
			// The address is the last 17 characters of the item; "none" items have no address.
			if (!info.contains("\n"))
				return;
			// Discovery is stopped before returning, because the caller goes on to connect to the
			// chosen device.
			mBtAdapter.cancelDiscovery();
			Intent intent = new Intent();
			// For "Phone\nAA:BB:CC:DD:EE:FF" the length is 23, so substring(6) yields
			// "AA:BB:CC:DD:EE:FF".
			intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are already in the paired list, so they are skipped here to avoid
				// listing them twice.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED)
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			} else {
				((TextView) findViewById(R.id.title_new_devices)).setText(R.string.title_other_devices);
				// Any action other than ACTION_FOUND is ACTION_DISCOVERY_FINISHED, the only other
				// action in the filter; the title leaves its scanning text, and an empty list gets
				// a placeholder.
				if (mNewDevicesArrayAdapter.getCount() == 0)
					mNewDevicesArrayAdapter.add(getString(R.string.none_found));
			}
		}
	};
}
