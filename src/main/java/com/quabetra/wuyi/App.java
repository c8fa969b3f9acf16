/*
 * Passes the application to PhotoManager.init and PropHelper.init (with "config.properties") when
 * the process starts, ahead of any activity.
 */
package com.quabetra.wuyi;

import android.app.Application;

import com.quabetra.wuyi.photo.PhotoManager;
import com.quabetra.wuyi.util.PropHelper;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PhotoManager.init(this);
        PropHelper.init(this,"config.properties");
    }
}
