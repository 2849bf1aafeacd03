/*
 * Asks the ad-control server for a code, sending the switch key, the channel's key code and the
 * launch source, and stores any numeric reply in private preferences. getCode reads the stored
 * value, and initSwitch returns it at once.
 */
package com.jsdw.yhgxmnq1.vivo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.INetWorkCallback;
import gamelib.util.NetworkUtil;

/**
 * The ad-control switch: the code the server answers for this game, channel and launch source is
 * kept for the next launch.
 */
public class AdSwitch {

    private static final String Tag = "AdSwitch";
    private static final String FILE = "ad_switch";
    private static final String KEY_CODE = "code";

    public static int initSwitch() {
        String url = Uri.parse(GameConfig.switch_url).buildUpon()
                .appendQueryParameter("key", GameConfig.switch_key)
                .appendQueryParameter("channel", GameConfig.channel.getKeycode())
                .appendQueryParameter("sourceId", GameConfig.sourceId)
                .build().toString();
        NetworkUtil.getInstance(GameApi.mApp).executeStringRequest(url, new INetWorkCallback() {
            @Override
            public void onStringResponse(String response) {
                try {
                    // Whitespace around the reply is trimmed, so a reply of " 2\n" stores 2.
                    int code = Integer.parseInt(response.trim());
                    preferences().edit().putInt(KEY_CODE, code).apply();
                } catch (NumberFormatException e) {
                    // A reply that isn't an integer leaves the earlier stored code in place.
                    Log.e(Tag, "not a code: " + response);
                }
            }
        });
        // The stored code is read right after the request starts, while the reply is stored only
        // when its callback runs. The caller therefore gets the code from an earlier reply, or 0
        // if none was ever stored, unless that callback has already run.
        return getCode();
    }

    public static int getCode() {
        return preferences().getInt(KEY_CODE, 0);
    }

    private static SharedPreferences preferences() {
        return GameApi.mApp.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
