package com.ot.defaults;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: whether a network is connected, and the type NetWorkUtilListener reports.
 */
public class NetworkUtils {
	private static int networkType = 0;

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active. That, or a network not yet
		// connected, counts as not connected.
		return info != null && info.isConnected();
	}

	public static void setNetworkType(int type) {
		networkType = type;
	}
}
