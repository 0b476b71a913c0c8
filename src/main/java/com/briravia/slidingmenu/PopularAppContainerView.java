/*
 * Builds the sidebar row of five quick-launch tiles and drives the flashlight through the camera's
 * torch mode. A tap launches the shortcut stored in that tile's preference, or the default app
 * when none is set. A long tap opens a picker for choosing one. The torch state is kept in three
 * places: flashOn, the camera field and a stored preference. The constructor lights the torch
 * again from that preference. Launches and long taps send message 4097 to the handler, and
 * onDetach releases the camera.
 */
package com.briravia.slidingmenu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.hide.ChoseNotificationAppActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;

public final class PopularAppContainerView extends BaseContainer implements Callback, OnClickListener, OnLongClickListener {
    /**
     * Non-null only while the torch is lit or being lit. It is released when the torch is turned
     * off, on failure, and on detach.
     */
    private Camera camera;
    private LinearLayout calculatorLayout;
    private LinearLayout cameraLayout;
    private LinearLayout clockLayout;
    private Context context;
    private View contentView;
    /**
     * Whether this view lit the torch. onClick trusts this flag, not the stored preference, to
     * decide between turning the torch on and off.
     */
    private boolean flashOn;
    private Handler handler;
    private LinearLayout lightLayout;
    private LinearLayout phoneCallLayout;
    private SurfaceHolder surfaceHolder;

    public PopularAppContainerView(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sliding_bar_popularapp_viewpager_fragment1, this);
        this.phoneCallLayout = (LinearLayout) this.contentView.findViewById(R.id.popularapp_layout_phonecall);
        this.lightLayout = (LinearLayout) this.contentView.findViewById(R.id.popularapp_layout_light);
        this.clockLayout = (LinearLayout) this.contentView.findViewById(R.id.popularapp_layout_clock);
        this.calculatorLayout = (LinearLayout) this.contentView.findViewById(R.id.popularapp_layout_calculator);
        this.cameraLayout = (LinearLayout) this.contentView.findViewById(R.id.popularapp_layout_camera);
        // The torch runs through a camera preview. That preview is given this 1x1 transparent
        // surface drawn on top, so nothing visible appears.
        SurfaceView preview = (SurfaceView) this.contentView.findViewById(R.id.sfPreview);
        ViewGroup.LayoutParams previewParams = preview.getLayoutParams();
        previewParams.width = 1;
        previewParams.height = 1;
        preview.setLayoutParams(previewParams);
        preview.setZOrderOnTop(true);
        this.surfaceHolder = preview.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Restores the torch if the stored state says it was on. Any failure turns the flash off,
        // releases the camera, clears the stored state and shows the unsupported toast, so the
        // next start does not try again.
        if (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            try {
                if (SettingsPreferences.isSideBarPopularAppLightState(this.context)) {
                    if (this.camera == null) {
                        this.camera = Camera.open();
                    }
                    Parameters params = this.camera.getParameters();
                    params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    this.camera.setParameters(params);
                    this.camera.setPreviewDisplay(this.surfaceHolder);
                    this.camera.startPreview();
                    this.flashOn = true;
                }
            } catch (Exception e) {
                if (this.camera != null) {
                    try {
                        Parameters params = this.camera.getParameters();
                        params.setFlashMode(Parameters.FLASH_MODE_OFF);
                        this.camera.setParameters(params);
                        this.camera.stopPreview();
                    } catch (Exception e1) {
                    }
                    // Errors while switching off are ignored above, so the camera is still
                    // released here.
                    this.camera.release();
                    this.camera = null;
                }
                this.flashOn = false;
                SettingsPreferences.setSideBarPopularAppLightState(this.context, false);
                Toast.makeText(this.context, R.string.unsupport, Toast.LENGTH_SHORT).show();
            }
        }
        // One listener object serves all five tiles, and the callbacks tell the tiles apart by
        // view identity.
        this.phoneCallLayout.setOnClickListener(this);
        this.lightLayout.setOnClickListener(this);
        this.clockLayout.setOnClickListener(this);
        this.calculatorLayout.setOnClickListener(this);
        this.cameraLayout.setOnClickListener(this);
        this.phoneCallLayout.setOnLongClickListener(this);
        this.lightLayout.setOnLongClickListener(this);
        this.clockLayout.setOnLongClickListener(this);
        this.calculatorLayout.setOnLongClickListener(this);
        this.cameraLayout.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // A missing or empty preference means no custom shortcut, so the default app opens.
        // Otherwise the stored shortcut is launched, and launchShortcut sends the update itself.
        if (view == this.phoneCallLayout) {
            String itemPhone = SettingsPreferences.getSidebarPhone(this.context);
            if (itemPhone == null || itemPhone.isEmpty()) {
                AppUtils.openDialer(this.context);
                sendUpdate();
            } else {
                launchShortcut(itemPhone);
            }
            Analytics.trackEvent("Sidebar", "popular_phone");
        }
        if (view == this.cameraLayout) {
            String itemCamera = SettingsPreferences.getSidebarCamera(this.context);
            if (itemCamera == null || itemCamera.isEmpty()) {
                AppUtils.openCamera(this.context);
                sendUpdate();
            } else {
                launchShortcut(itemCamera);
            }
            Analytics.trackEvent("Sidebar", "popular_camera");
        }
        if (view == this.clockLayout) {
            String itemClock = SettingsPreferences.getSidebarClock(this.context);
            if (itemClock == null || itemClock.isEmpty()) {
                AppUtils.openClock(this.context);
                sendUpdate();
            } else {
                launchShortcut(itemClock);
            }
            Analytics.trackEvent("Sidebar", "popular_clock");
        }
        if (view == this.calculatorLayout) {
            String itemCalculator = SettingsPreferences.getSidebarCalculator(this.context);
            if (itemCalculator == null || itemCalculator.isEmpty()) {
                AppUtils.openCalculator(this.context);
                sendUpdate();
            } else {
                launchShortcut(itemCalculator);
            }
            Analytics.trackEvent("Sidebar", "popular_calculator");
        }
        // With no custom shortcut, the flashlight tile toggles the torch instead of launching
        // anything, and only on devices that report a camera flash.
        if (view == this.lightLayout) {
            String itemFlashlight = SettingsPreferences.getSidebarFlashlight(this.context);
            if (itemFlashlight == null || itemFlashlight.isEmpty()) {
                PackageManager pm = this.context.getPackageManager();
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    try {
                        // Turning off: if flashOn is set but no camera is held, the stored state
                        // is cleared and the app's own process is ended. Otherwise the torch is
                        // switched off, the camera released and the stored state cleared.
                        if (this.flashOn) {
                            if (this.camera == null) {
                                this.flashOn = false;
                                SettingsPreferences.setSideBarPopularAppLightState(this.context, false);
                                Process.killProcess(Process.myPid());
                            } else {
                                Parameters params = this.camera.getParameters();
                                params.setFlashMode(Parameters.FLASH_MODE_OFF);
                                this.camera.setParameters(params);
                                this.camera.stopPreview();
                                this.camera.release();
                                this.camera = null;
                                this.flashOn = false;
                                SettingsPreferences.setSideBarPopularAppLightState(this.context, false);
                            }
                        } else {
                            // Turning on reuses a held camera or opens the default one. It then
                            // sets torch mode and starts the preview on the tiny surface before
                            // recording the state in both the flag and the preference.
                            if (this.camera == null) {
                                this.camera = Camera.open();
                            }
                            Parameters params = this.camera.getParameters();
                            params.setFlashMode(Parameters.FLASH_MODE_TORCH);
                            this.camera.setParameters(params);
                            this.camera.setPreviewDisplay(this.surfaceHolder);
                            this.camera.startPreview();
                            this.flashOn = true;
                            SettingsPreferences.setSideBarPopularAppLightState(this.context, true);
                        }
                    } catch (Exception e) {
                        try {
                            if (this.camera != null) {
                                Parameters params = this.camera.getParameters();
                                params.setFlashMode(Parameters.FLASH_MODE_OFF);
                                this.camera.setParameters(params);
                                this.camera.stopPreview();
                                this.camera.release();
                                this.camera = null;
                            }
                        } catch (Exception e1) {
                            this.camera.release();
                            this.camera = null;
                        }
                        if (SettingsPreferences.isSideBarPopularAppLightState(this.context)) {
                            SettingsPreferences.setSideBarPopularAppLightState(this.context, false);
                            Process.killProcess(Process.myPid());
                        }
                        Toast.makeText(this.context, R.string.unsupport, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a flash, a stored on state is still cleared and the process ended,
                    // so the next constructor run will not try to light the torch.
                    if (SettingsPreferences.isSideBarPopularAppLightState(this.context)) {
                        SettingsPreferences.setSideBarPopularAppLightState(this.context, false);
                        Process.killProcess(Process.myPid());
                    }
                    Toast.makeText(this.context, R.string.unsupport, Toast.LENGTH_SHORT).show();
                }
            } else {
                launchShortcut(itemFlashlight);
            }
            Analytics.trackEvent("Sidebar", "popular_flash_light");
        }
    }

    /**
     * With the handler SidebarFragment passes in, message 4097 closes the sidebar. A null handler
     * is simply skipped.
     */
    private void sendUpdate() {
        if (this.handler != null) {
            this.handler.obtainMessage(4097).sendToTarget();
        }
    }

    /**
     * The shortcut is split on a semicolon into package and activity name. For example,
     * "com.x;com.x.Main" launches activity com.x.Main of package com.x and then closes the
     * sidebar.
     */
    private void launchShortcut(String shortcut) {
        String[] parts = shortcut.split(";");
        if (parts != null && parts.length != 0) {
            AppUtils.launchActivity(this.context, parts[0], parts[1]);
            sendUpdate();
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean handled = false;
        Analytics.trackEvent("Sidebar", "popular_" + "onLongClick");
        if (v == this.phoneCallLayout) {
            pickShortcut(SettingsPreferences.getStringPreference(this.context, "pref_sidebar_phone"), "pref_sidebar_phone");
            sendUpdate();
            handled = true;
        }
        if (v == this.cameraLayout) {
            pickShortcut(SettingsPreferences.getStringPreference(this.context, "pref_sidebar_camera"), "pref_sidebar_camera");
            sendUpdate();
            handled = true;
        }
        if (v == this.clockLayout) {
            pickShortcut(SettingsPreferences.getStringPreference(this.context, "pref_sidebar_clock"), "pref_sidebar_clock");
            sendUpdate();
            handled = true;
        }
        if (v == this.calculatorLayout) {
            pickShortcut(SettingsPreferences.getStringPreference(this.context, "pref_sidebar_calculator"), "pref_sidebar_calculator");
            sendUpdate();
            handled = true;
        }
        if (v == this.lightLayout) {
            pickShortcut(SettingsPreferences.getStringPreference(this.context, "pref_sidebar_flashlight"), "pref_sidebar_flashlight");
            sendUpdate();
            return true;
        }
        return handled;
    }

    /**
     * The picker receives the current shortcut and the preference key it belongs to. The value 68
     * is passed through as given.
     */
    private void pickShortcut(String current, String key) {
        ChoseNotificationAppActivity.launch(this.context, current, key, 68);
    }

    /**
     * The surface callbacks do nothing; the holder is handed to the camera directly when the torch
     * is lit.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        try {
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
        } catch (Exception e) {
        }
    }
}
