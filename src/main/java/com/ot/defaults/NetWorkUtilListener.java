/*
 * Keeps the current connection type in NetworkUtils up to date by listening for connectivity
 * broadcasts. The constructor resets the type to 0. register and unregister attach the receiver to
 * a Context, and unregister needs a matching register, otherwise Android throws
 * IllegalArgumentException. On each broadcast, Wi-Fi stores 1, the listed 3G mobile subtypes store
 * 3, any other mobile subtype stores 2, and everything else stores 0.
 */
package com.ot.defaults;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ot.LogUtil;

public class NetWorkUtilListener {

	// Monitoring network status broadcasting receiver
	private NetWorkReceiver receiver = null;

	public NetWorkUtilListener() {
		// Starts from 0 until the first connectivity broadcast arrives.
		NetworkUtils.setNetworkType(0);
		receiver = new NetWorkReceiver();
	}

	public synchronized void register(Context context) {
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, intentFilter);
	}
	
	public synchronized void unregister(Context context) {
		context.unregisterReceiver(receiver);
	}

	public class NetWorkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = manager.getActiveNetworkInfo();
		       
			final NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// The value stays at -1 when there is no active network. It is only read on the mobile
			// branch.
			int networkType = -1;
			if(info != null)
				networkType = info.getSubtype();
			if (info != null && info.isConnected()) {
				// The type name is compared case-insensitively.
				if ("WIFI".equalsIgnoreCase(info.getTypeName())) {
					NetworkUtils.setNetworkType(1);
					return;
				} else if (info.getTypeName() != null
						&& info.getTypeName().toLowerCase().contains("mobile")) {

					switch (networkType) {
					// 3G subtypes
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						NetworkUtils.setNetworkType(3);
						return;
					// Subtypes not listed above, for example NETWORK_TYPE_LTE or
					// NETWORK_TYPE_EDGE, are stored as 2.
					default:
						NetworkUtils.setNetworkType(2);
						return;
					}
				}
			}
			// The mobile network info is only logged here and does not affect the stored type.
			if (mobileInfo != null) {
				LogUtil.debug("NetworkMonitor", mobileInfo.getTypeName());
			}
			// Reached when nothing is connected, or when the connected type is neither Wi-Fi nor
			// mobile, such as ethernet.
			NetworkUtils.setNetworkType(0);
		}
	}
	
}
