/*
 * Sidebar settings page with two buttons: one opens the sidebar preference screen and the other
 * opens the theme menu. Both listeners first call the static dismissMenu, which sends message 4097
 * to the handler given to the three-argument constructor.
 */
package com.briravia.slidingmenu;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.R;

/**
 * 
 * Settings sidebar view,
 * 
 */
public class SidebarSettingsContainerView extends BaseContainer {

	Context context;
	Handler handler;
	private boolean fullScreen;

	public SidebarSettingsContainerView(Context context, Handler handler,
			boolean fullScreen) {
		super(context);
		this.handler = handler;
		this.fullScreen = fullScreen;
		initView(context);
	}

	public SidebarSettingsContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sidebar_settings_viewpager, this);
		// Outside full screen, the settings layout's left padding becomes the not-full-screen
		// margin; a missing layout is skipped.
		if (!fullScreen && view != null) {
			View layout = view.findViewById(R.id.sidebar_setting_layout);
			if (layout != null) {
				float margin = this.context.getResources().getDimension(
						R.dimen.sidebar_menu_margin_not_full_screen);
				layout.setPadding((int) margin, layout.getPaddingTop(),
						layout.getPaddingRight(), layout.getPaddingBottom());
			}
		}

		ImageView settingButton = (ImageView) findViewById(R.id.sidebar_setting_img);
		settingButton.setOnClickListener(new SettingsClickListener(this,
				context));

		ImageView themeButton = (ImageView) findViewById(R.id.sidebar_theme_img);
		themeButton.setOnClickListener(new ThemeClickListener(this));

	}

	/**
	 * It is static so the listeners can call it with the view. With no handler, as for views built
	 * from XML through the two-argument constructor, nothing is sent.
	 */
	static void dismissMenu(SidebarSettingsContainerView view) {
		if (view.handler != null) {
			view.handler.obtainMessage(4097).sendToTarget();
		}
	}

}
