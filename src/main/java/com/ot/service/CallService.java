/*
 * Service that keeps a network listener and a receiver for "com.ot.listenercall" registered for
 * its whole life. Each such broadcast starts listening to call state. The first ringing state
 * stops the listening and broadcasts "com.ot.exit_call". Then, going by the default shared
 * preferences, it toasts CallHelper's name and attribution and may answer the call.
 */
package com.ot.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ot.defaults.NetWorkUtilListener;

import unnamed.CallHelper;

/**
 * Runs beside the app: keeps the network type current and, once a call-back is asked for
 * ("com.ot.listenercall"), watches for it to ring.
 */
public class CallService extends Service {
	private final NetWorkUtilListener networkListener = new NetWorkUtilListener();

	private final PhoneStateListener stateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String number) {
			if (state != TelephonyManager.CALL_STATE_RINGING) {
				return;
			}
			// Stops after one ring, so each request handles a single incoming call.
			telephony().listen(this, PhoneStateListener.LISTEN_NONE);
			sendBroadcast(new Intent("com.ot.exit_call"));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CallService.this);
			// caller_display defaults to on and auto_answer to off, the same defaults
			// CallerIdActivity and BackAutomaticActivity use.
			if (prefs.getBoolean("caller_display", true)) {
				Toast.makeText(CallService.this, CallHelper.displayName + " " + CallHelper.attribution,
						Toast.LENGTH_LONG).show();
			}
			if (prefs.getBoolean("auto_answer", false)) {
				((TelecomManager) getSystemService(TELECOM_SERVICE)).acceptRingingCall();
			}
		}
	};

	private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast registers the same listener again; the first ring removes it.
			telephony().listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	};

	private TelephonyManager telephony() {
		return (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		networkListener.register(this);
		registerReceiver(callReceiver, new IntentFilter("com.ot.listenercall"));
	}

	@Override
	public void onDestroy() {
		// Undoes both registrations from onCreate before the service is torn down.
		networkListener.unregister(this);
		unregisterReceiver(callReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start the service, not bind to it.
		return null;
	}
}
