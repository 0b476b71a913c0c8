/*
 * Builds a single-tile launcher widget from the appcustom_widget layout, choosing its preview
 * image and target component from the app id given to the constructor. Clicks go to a
 * WidgetClickListener built with this widget and the context, which can read the component field
 * set here.
 */
package com.briravia.kkwidget;

import android.content.ComponentName;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.R;

public final class CustomAppWidget extends BaseWidgetView {
	
	/**
	 * Stays null unless the constructor recognises the app id; package-visible so other classes in
	 * the package can read it.
	 */
	ComponentName component = null;
	
	public CustomAppWidget(Context context, int appId) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.appcustom_widget, this);
		
		View view = this.findViewById(R.id.app_custom);
		
		ImageView icon = (ImageView) view.findViewById(R.id.app_custom_img);
		
		// Only id 8086 is mapped; any other id keeps the layout's own image and a null component.
		switch (appId) {
		case 8086:
			icon.setImageResource(R.drawable.widget_preview_super);
			component = new ComponentName("com.briravia.weatherfree", "com.briravia.weatherfree.receiver.AppWidget_4X1");
			break;
		default:
			component = null;
		}
		
		view.setOnClickListener(new WidgetClickListener(this, context));
		
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
