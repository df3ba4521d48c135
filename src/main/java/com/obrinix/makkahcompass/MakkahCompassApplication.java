/*
 * Application subclass that starts SalaatNotificationService when the application is created, and
 * exposes itself through a static accessor set in the constructor.
 */
package com.obrinix.makkahcompass;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class MakkahCompassApplication extends Application {

    private static Application instance;

    public MakkahCompassApplication(){
        instance = this;
    }

    @Override
    public void onCreate() {
    	Intent serviceIntent = new Intent(getApplicationContext(), SalaatNotificationService.class);
        startService(serviceIntent);
    }
    
    /**
     * Returns null until the application object has been constructed.
     */
    public static Context getContext(){

        return instance;
    }
}
