package gamelib;

import android.content.Intent;
import android.text.TextUtils;

import gamelib.api.Channel;

/**
 * Static settings of the library; the channel's application fills them before initLib.
 */
public class GameConfig {

    public static boolean need_protocal = false;

    /**
     * The ad-control switch is asked at switch_url with this key; an empty key turns it off.
     */
    public static String switch_key = "";
    public static String switch_url = "YOUR_SWITCH_URL";

    public static Channel channel = Channel.Vivo;

    /**
     * Contact fields filled into the policy pages and the feedback dialog.
     */
    public static String us_name = "YOUR_NAME";
    public static String us_email = "YOUR_EMAIL";
    public static String us_qq = "YOUR_QQ";

    /**
     * Launch source carried by the intent that started the game.
     */
    public static String sourceId = "";

    /**
     * PropertiesFileTest expects these keys in the ad-control file as UMENG_KEY and AD_CTR_KEY.
     */
    public static String UMENG_KEY = "YOUR_UMENG_KEY";
    public static String KEZI_KEY = "YOUR_KEZI_KEY";

    public static boolean is_device_phone = false;

    /**
     * A null intent, or one without the extra, leaves sourceId as it was, which is "" by default.
     */
    public static void whereItFrom(Intent intent) {
        String source = intent == null ? null : intent.getStringExtra("sourceId");
        if (source != null) {
            sourceId = source;
        }
    }

    public static boolean is_switch_on() {
        // A null or empty key means off.
        return !TextUtils.isEmpty(switch_key);
    }
}
