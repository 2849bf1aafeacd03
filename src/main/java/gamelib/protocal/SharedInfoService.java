/*
 * Keeps the library's preferences file behind a lazily created singleton and stores in it whether
 * the player agreed to the policy.
 */
package gamelib.protocal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the library keeps between launches: whether the player agreed to the policy.
 */
public class SharedInfoService {

    private static final String FILE = "game_lib_info";
    private static final String KEY_AGREE_PROTOCOL = "is_agree_protocol";

    private static SharedInfoService instance;
    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfoService getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds an activity that
            // passed in its own context.
            instance = new SharedInfoService(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getIsAgreeProtocol() {
        // Returns false until setIsAgreeProtocol has stored a value.
        return preferences.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        preferences.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).apply();
    }
}
