/*
 * Lets the user pick one paired Bluetooth device and returns its address to the caller. onCreate
 * sets up the list and then either loads the bonded devices at once or first asks for the connect
 * permission on SDK 31 and later. The permission result leads either to the same loading or to the
 * empty view. devices and the adapter's name list are filled in the same order, so a row's
 * position indexes both, and choose turns a tapped row into the result.
 */
package com.calravia.stu.ui.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 选择点读笔: lists the devices paired with this phone. Picking one returns RESULT_OK with its
 * MAC under {@link #EXTRA_DEVICE_ADDRESS} and whether it is a Bluetooth LE device under
 * {@link #EXTRA_IS_BLUETOOTH_LE}; going back returns RESULT_CANCELED.
 */
public class BluetoothListActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_IS_BLUETOOTH_LE = "is_bluetooth_le";
    /** Needed from Android 12 on to read the paired devices. */
    private static final String PERMISSION_BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    private static final int REQUEST_BLUETOOTH_CONNECT = 1229;

    private ListView lvDevices;
    private TextView tvEmpty;
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_list);
        // Set before anything else, so leaving by back, by the back button or by the early finish
        // below reports a cancel; only choose replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        findViewById(R.id.bluetooth_list_back).setOnClickListener(v -> finish());
        lvDevices = (ListView) findViewById(R.id.bluetooth_list_devices);
        tvEmpty = (TextView) findViewById(R.id.bluetooth_list_empty);
        // The adapter holds only the display names; getView fills the second line with the address
        // of the device at the same position in devices.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<>()) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                BluetoothDevice device = devices.get(position);
                ((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
                return view;
            }
        };
        lvDevices.setAdapter(adapter);
        lvDevices.setOnItemClickListener((parent, view, position, id) -> choose(devices.get(position)));

        // With no Bluetooth adapter the screen closes at once, and the cancel result set above is
        // what the caller receives.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            UtilToast.show(this, getString(R.string.bluetooth_list_unavailable));
            finish();
            return;
        }
        // Below SDK 31, or when the permission is already granted, the list loads at once;
        // otherwise loading waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 31
                && ContextCompat.checkSelfPermission(this, PERMISSION_BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION_BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT);
        } else {
            loadPairedDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted, and that case is handled the same
        // as a denial.
        if (requestCode == REQUEST_BLUETOOTH_CONNECT) {
            // Without the permission the list stays empty and says so.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPairedDevices();
            } else {
                showDevices();
            }
        }
    }

    private void loadPairedDevices() {
        // Cleared first so that a repeated load does not list a device twice.
        devices.clear();
        try {
            // getBondedDevices can throw SecurityException without the permission; devices then
            // stays empty and the empty text is shown.
            Set<BluetoothDevice> bonded = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            if (bonded != null) {
                devices.addAll(bonded);
            }
        } catch (SecurityException e) {
            // permission withdrawn meanwhile: nothing to list
        }
        showDevices();
    }

    private void showDevices() {
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            String name = null;
            try {
                name = device.getName();
            } catch (SecurityException e) {
                // keep the placeholder name
            }
            // A device whose name is null, unreadable or empty still gets a row, showing the
            // placeholder string with its address on the second line.
            names.add(TextUtils.isEmpty(name) ? getString(R.string.bluetooth_list_no_name) : name);
        }
        // The new names replace all previous ones, which keeps each row position in step with
        // devices.
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        boolean empty = devices.isEmpty();
        lvDevices.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void choose(BluetoothDevice device) {
        boolean isLe = false;
        // getType exists only from API 18 (JELLY_BEAN_MR2); on older systems, or when reading it
        // is refused, isLe stays false and the device is reported as classic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                isLe = device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
            } catch (SecurityException e) {
                // treated as classic Bluetooth
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
        data.putExtra(EXTRA_IS_BLUETOOTH_LE, isLe);
        setResult(RESULT_OK, data);
        finish();
    }
}
