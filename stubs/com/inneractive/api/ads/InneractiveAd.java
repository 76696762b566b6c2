/*
 * Stand-in for the Inneractive ad SDK, an outside ad service that is not part of this game. It
 * puts one plain banner placeholder, a solid bar with the word "Ad", into the given layout and
 * fetches nothing from the network.
 */
package com.inneractive.api.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InneractiveAd {

	public enum IaAdType {
		Banner
	}

	public static boolean displayAd(Context context, LinearLayout layout, String appId,
			IaAdType type, int reloadSeconds) {
		float density = context.getResources().getDisplayMetrics().density;
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(0xFF505050);
		layout.addView(banner, new LinearLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
		return true;
	}
}
