/*
 * Long-running service that owns the sidebar. On creation it builds the controller and registers a
 * receiver for the five overlay and handle actions plus screen-off and shutdown. It then applies
 * the current preferences and listens for changes. The receiver applies overlay and handle
 * broadcasts, including ones that this service and the sidebar views send themselves. The static
 * running flag tells other code whether a live instance exists.
 */
package com.briravia.sidebar;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.iinmobi.adsdklib.AdSdk;

public class SwitchService extends Service {
    public static final String ACTION_SHOW_OVERLAY = "com.briravia.lollipoplauncher.toucher.ACTION_SHOW_OVERLAY";
    public static final String ACTION_HIDE_OVERLAY = "com.briravia.lollipoplauncher.toucher.ACTION_HIDE_OVERLAY";
    public static final String ACTION_HANDLE_HIDE = "com.briravia.lollipoplauncher.toucher.ACTION_HANDLE_HIDE";
    public static final String ACTION_HANDLE_SHOW = "com.briravia.lollipoplauncher.toucher.ACTION_HANDLE_SHOW";
    public static final String ACTION_TOGGLE_OVERLAY = "com.briravia.lollipoplauncher.toucher.ACTION_TOGGLE_OVERLAY";

    /**
     * Set at the end of onCreate and cleared at the end of onDestroy; SettingsToggleListener and
     * onConfigurationChanged read it through isRunning.
     */
    private static boolean running;
    /**
     * Records the last handle show or hide broadcast; when it is false, a configuration change
     * does not restart the service.
     */
    boolean handleVisible = true;
    private OverlayReceiver overlayReceiver;
    private SharedPreferences prefs;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    SidebarConfig config;
    SidebarController overlayController;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The config is built before the controller, which fetches the same instance.
        config = SidebarConfig.getInstance(this);

        overlayController = new SidebarController(this);

        overlayReceiver = new OverlayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_OVERLAY);
        filter.addAction(ACTION_HIDE_OVERLAY);
        filter.addAction(ACTION_HANDLE_HIDE);
        filter.addAction(ACTION_HANDLE_SHOW);
        filter.addAction(ACTION_TOGGLE_OVERLAY);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(overlayReceiver, filter);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Applies the current preferences with a null key before the listener is registered, so
        // the initial state does not wait for a change.
        onPreferenceChanged(this, prefs, null);
        preferenceListener = new PreferenceChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);

        running = true;
    }

    @Override
    public void onDestroy() {
        AdSdk.dismissFloat(null);
        AdSdk.dismissFloat(null);
        super.onDestroy();
        // An open overlay is closed before the receiver is unregistered and the handle is
        // released.
        if (overlayController.isOverlayShown()) {
            overlayReceiver.hideOverlay();
        }
        unregisterReceiver(overlayReceiver);
        overlayController.release();
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);

        running = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    public final void onPreferenceChanged(final Context context,
                             final SharedPreferences prefs, final String key) {
        config.loadPreferences(context, prefs);
        overlayController.applyPreferenceKey(key);
    }

    //Receive the overlay, handle and screen state broadcasts
    public class OverlayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_SHOW_OVERLAY.equals(action)) {
                // Show and hide check the current state first, so duplicate broadcasts are
                // ignored.
                if (!overlayController.isOverlayShown()) {
                    showOverlay();
                }
            } else if (ACTION_HIDE_OVERLAY.equals(action)) {
                if (overlayController.isOverlayShown()) {
                    hideOverlay();
                }
            } else if (ACTION_HANDLE_SHOW.equals(action)) {
                handleVisible = true;
                // The handle is shown only while drag_handle_enable is true, but handleVisible is
                // recorded either way.
                if (config.handleEnabled) {
                    overlayController.getHandle().showHandle();
                }
            }  else if (ACTION_HANDLE_HIDE.equals(action)) {
                handleVisible = false;
                overlayController.getHandle().hideHandle();
            } else if (ACTION_TOGGLE_OVERLAY.equals(action)) {
                if (overlayController.isOverlayShown()) {
                    hideOverlay();
                } else {
                    showOverlay();
                }
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                // nothing to do on shutdown
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off does not close the overlay directly; it rebroadcasts
                // ACTION_HIDE_OVERLAY, which this same receiver then handles.
                sendBroadcast(new Intent(ACTION_HIDE_OVERLAY));
            }
        }

        private void showOverlay() {
            overlayController.showOverlay();
        }

        final void hideOverlay() {
            overlayController.hideOverlay();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (overlayController.isOverlayShown()) {
                overlayReceiver.hideOverlay();
            }
        } catch (Exception e) {
        }
        // If a live instance exists, a hide broadcast is sent, a visible handle leads to a stop
        // and start request for this service, and the current controller then refreshes its
        // overlay and handle layout.
        if (running) {
            sendBroadcast(new Intent(SwitchService.ACTION_HIDE_OVERLAY));
            if (handleVisible) {
                final Intent serviceIntent = new Intent(this,
                        SwitchService.class);
                if (SwitchService.isRunning()) {
                    stopService(serviceIntent);
                }
                startService(serviceIntent);
            }
            overlayController.refreshOnConfigChange();
        }
    }
}
