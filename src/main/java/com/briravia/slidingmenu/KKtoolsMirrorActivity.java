/*
 * Full-screen activity with no title that keeps the screen on and shows a live front-camera
 * preview on its surface view. The surface callbacks control the camera's lifetime: surfaceCreated
 * opens the camera and starts the preview, and surfaceDestroyed stops and releases it, so the
 * camera is held only while the surface exists.
 */
package com.briravia.slidingmenu;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * 
 * KK tools mirror activity, as a front camera.
 * 
 */
public class KKtoolsMirrorActivity extends Activity implements SurfaceHolder.Callback {
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.activity_kktools_mirror);
		surfaceView = (SurfaceView) findViewById(R.id.kktools_mirror_surfaceview);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	/**
	 * Opens a camera only when none is held, and rotates its display 90 degrees to suit the fixed
	 * non-sensor orientation. Any exception while opening or starting the preview shows the
	 * unsupported toast instead.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			int cameraId = AppUtils.getFrontCameraId();
			try {
				if (cameraId != -1) {
					camera = Camera.open(cameraId);
					camera.setDisplayOrientation(90);

				}
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				Toast.makeText(this, R.string.unsupport, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		surfaceView = null;
	}

}
