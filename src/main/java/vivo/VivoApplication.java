/*
 * Forwards the Application to VivoApi.onAppCreate after the base onCreate runs.
 */
package vivo;

import android.app.Application;

public class VivoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VivoApi.onAppCreate(this);
    }
}
