package gamelib.activity;

import android.app.Activity;

/**
 * The library's base for the game's activities.
 */
public class BaseActivity extends Activity {
}
