/*
 * Publishes the running application as a static singleton, hands it to AppManager, then starts the
 * service for the com.ot.service.intent action within this package.
 */
package com.ot;

import android.app.Application;
import android.content.Intent;

import unnamed.AppManager;

public class HoenyaApplication extends Application {
		
	public static HoenyaApplication instance;
	public static HoenyaApplication getInstance() {
		return instance;		
	}
	
		
    @Override
    public void onCreate() {
    	super.onCreate();
        instance = this;  
        AppManager.getInstance().init(instance);
    	startService(new Intent("com.ot.service.intent").setPackage(getPackageName()));
    }
}
