/*
 * Second shortcut page, holding Bluetooth and auto-rotate tiles that show as selected while their
 * feature is on. The constructor inflates the layout and reads both states once. It then registers
 * a Bluetooth state-change receiver and an observer on the accelerometer-rotation setting, so
 * later changes made here or elsewhere keep the tiles in sync. A click flips both the feature and
 * its tile at once. release unregisters both listeners; ShortcutContainerView calls it from
 * onDetach.
 */
package com.briravia.slidingmenu;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.ThemeFontScanner;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * 
 * the sidebar quick toggle view in sidebar shortcut container view.
 * 
 */
public final class QuickToggleView extends LinearLayout implements View.OnClickListener {
  Context context;
  private View root;
  LinearLayout bluetoothLayout;
  LinearLayout autoRotateLayout;
  private ImageView autoRotateIcon;
  private TextView bluetoothText;
  private TextView autoRotateText;
  private LocationManager locationManager;
  private Handler handler;

  private BroadcastReceiver bluetoothReceiver;
  private ContentObserver autoRotateObserver;

  public QuickToggleView(Context context, Handler handler) {
    super(context);
    // The listeners are created first but registered only at the end, after the views they update
    // exist.
    bluetoothReceiver = new BluetoothStateReceiver(this);
    // The observer gets a Handler bound to the constructing thread's looper, so onChange runs on
    // that thread.
    autoRotateObserver = new AutoRotateObserver(this, new Handler());
    this.context = context;
    this.handler = handler;
    LayoutInflater inflater = (LayoutInflater) this.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    int fragmentId = R.layout.sliding_bar_shortcut_viewpager_fragment2;
    root = inflater.inflate(fragmentId, this);
    int layoutId = R.id.shortcut_layout_bluetooth;
    bluetoothLayout = (LinearLayout) root.findViewById(layoutId);
    layoutId = R.id.shortcut_layout_autorotate;
    autoRotateLayout = (LinearLayout) root.findViewById(layoutId);
    int imgId = R.id.shortcut_img_autorotate;
    autoRotateIcon = (ImageView) root.findViewById(imgId);
    int textId = R.id.shortcut_text_bluetooth;
    bluetoothText = (TextView) root.findViewById(textId);
    int rotateTextId = R.id.shortcut_text_autorotate;
    autoRotateText = (TextView) root.findViewById(rotateTextId);
    locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
    Typeface tf = ThemeFontScanner.getTypeface(this.context);
    if (tf != null) {
      int textStyle = ThemeFontScanner.getTypefaceStyle(this.context);
      bluetoothText.setTypeface(tf, textStyle);
      autoRotateText.setTypeface(tf, textStyle);
    }
    
    // The first state reads are wrapped, so a failure leaves that tile unselected instead of
    // aborting construction.
    try {
      bluetoothLayout.setSelected(AppUtils.isBluetoothEnabled());
    } catch (Exception exc) {
      
    }
    try {
      int state = AppUtils.getAutoRotateState(this.context);
      autoRotateLayout.setSelected(state == 1);
    } catch (Exception exc) {
      
    }
    

    bluetoothLayout.setOnClickListener(this);
    autoRotateLayout.setOnClickListener(this);
    IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    this.context.registerReceiver(bluetoothReceiver, intentFilter);
    ContentResolver contentResolver = context.getContentResolver();
    Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
    // notifyForDescendants is true, so changes under this setting's URI also trigger the observer.
    contentResolver.registerContentObserver(uri, true, autoRotateObserver);
    
  }

  /**
   * Unregisters the receiver and observer registered in the constructor, and clears the observer
   * reference so a second call skips it.
   */
  public final void release() {
    if (bluetoothReceiver != null) {
      context.unregisterReceiver(bluetoothReceiver);
    }
    if (autoRotateObserver != null) {
      ContentResolver cr = context.getContentResolver();
      cr.unregisterContentObserver(autoRotateObserver);
      autoRotateObserver = null;
    }
  }
  
  @Override
  public final void onClick(View v) {
    // The Bluetooth state requested is the inverse of the tile's current selection, and the tile
    // is updated at once; the receiver sets it again from the real state when the adapter
    // broadcasts.
    if (v == bluetoothLayout) {
      boolean isBluetoothSelected = bluetoothLayout.isSelected();
      AppUtils.setBluetoothEnabled(!isBluetoothSelected);
      bluetoothLayout.setSelected(!isBluetoothSelected);
      Analytics.logEvent("Sidebar", "blueTooth");
    }
    // Auto-rotate passes the current system state, not the tile's, to switchAutoRotate, then flips
    // the tile; the observer resyncs it when the setting changes.
    if (v == autoRotateLayout) {
      boolean isAutoRotateSelected = autoRotateLayout.isSelected();
      int state = AppUtils.getAutoRotateState(context);
      AppUtils.switchAutoRotate(context, state);
      autoRotateLayout.setSelected(!isAutoRotateSelected);
      Analytics.logEvent("Sidebar", "autoRotate");
    }
  }
}
