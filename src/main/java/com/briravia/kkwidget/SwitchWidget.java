package com.briravia.kkwidget;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.SystemUtils;

/**
 * The switch widget (8089): toggles that switch Wi-Fi and Bluetooth on and off, each lit while
 * its switch is on (or turning on), and a button that opens the system settings. While attached
 * it follows the system's Wi-Fi and Bluetooth state broadcasts.
 */
public class SwitchWidget extends BaseWidgetView implements View.OnClickListener {
    private final WifiManager wifiManager;
    /** Null on a device without Bluetooth; its toggle is then off and disabled. */
    private final BluetoothAdapter bluetoothAdapter;
    private final TextView wifiView;
    private final TextView bluetoothView;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public SwitchWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Broadcasts reach update() only while attached, so onAttachedToWindow redraws whatever
        // changed in between.
        listenWhileAttached(this.receiver, filter);
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        LayoutInflater.from(context).inflate(R.layout.switch_widget, this);
        this.wifiView = (TextView) findViewById(R.id.switch_wifi);
        this.bluetoothView = (TextView) findViewById(R.id.switch_bluetooth);
        // a long press on a toggle is the launcher's long press on the widget
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return SwitchWidget.this.performLongClick();
            }
        };
        // All three share one click listener; onClick tells them apart by id, and any id but the
        // two toggles opens settings.
        for (int id : new int[] { R.id.switch_wifi, R.id.switch_bluetooth, R.id.switch_settings }) {
            findViewById(id).setOnClickListener(this);
            findViewById(id).setOnLongClickListener(longClick);
        }
        update();
    }

    private boolean isWifiOn() {
        int state = this.wifiManager.getWifiState();
        // ENABLING counts as on, so the toggle lights at once after a tap, and a second tap while
        // it turns on switches it off again.
        return state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING;
    }

    private boolean isBluetoothOn() {
        if (this.bluetoothAdapter == null) {
            return false;
        }
        int state = this.bluetoothAdapter.getState();
        // TURNING_ON counts as on, for the same reason as Wi-Fi's ENABLING.
        return state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON;
    }

    /** Shows each switch's state. */
    private void update() {
        boolean wifiOn = isWifiOn();
        this.wifiView.setText(wifiOn ? R.string.switch_wifi_on : R.string.switch_wifi_off);
        this.wifiView.setActivated(wifiOn);
        boolean bluetoothOn = isBluetoothOn();
        this.bluetoothView.setText(bluetoothOn ? R.string.switch_bluetooth_on : R.string.switch_bluetooth_off);
        this.bluetoothView.setActivated(bluetoothOn);
        // Disabled without an adapter: a disabled view gets no clicks, so onClick never reaches
        // the null bluetoothAdapter.
        this.bluetoothView.setEnabled(this.bluetoothAdapter != null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_wifi) {
            this.wifiManager.setWifiEnabled(!isWifiOn());
        } else if (v.getId() == R.id.switch_bluetooth) {
            // bluetoothAdapter is non-null here only because update() disabled the toggle
            // otherwise.
            if (isBluetoothOn()) {
                this.bluetoothAdapter.disable();
            } else {
                this.bluetoothAdapter.enable();
            }
        } else {
            // Settings changes no switch, so there is nothing to redraw.
            SystemUtils.openSystemSettings(getContext());
            return;
        }
        // the state broadcast follows; show what the system says now
        update();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // State broadcasts sent while detached were missed, so the toggles are read again.
        update();
    }
}
