/*
 * Hosts the game and forwards lifecycle, key, back and touch events to the game library;
 * VivoApi.onActivityCreate runs after the base setup and after hardware acceleration is enabled.
 */
package vivo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import gamelib.GameApi;
import gamelib.activity.BaseActivity;

public class VivoMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        VivoApi.onActivityCreate(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // GameApi handles the key first; the default key handling runs only when it returns false.
        if (!GameApi.onKeyDown(this, keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when GameApi.onBackpressed returns true; otherwise the default back
        // handling runs.
        if (!GameApi.onBackpressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VivoApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VivoApi.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VivoApi.onDestroy(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the release point is recorded, in screen coordinates, and the event always
        // continues to normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GameApi.mX = (int) event.getRawX();
            GameApi.mY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }
}
