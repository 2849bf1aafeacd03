package gamelib.api;

import android.app.Activity;

/**
 * What a channel's SDK binding offers the library and the game.
 */
public interface ISdkApi {

    /**
     * Starts the channel's SDKs; runs only after the player agreed to the policy.
     */
    void realInit();

    void sdkApiDoPay(String key, String pt);

    /**
     * True when the back key was handled.
     */
    boolean sdkApiOnGameExit();

    boolean sdkApiNeedBuy();

    void sdkApiHandleOrderDrop();

    int sdkApiInitSwitch();

    int sdkApiGetCode();

    /**
     * With sw false, ImpAd builds no ads and the show calls do nothing.
     */
    void sdkApiInitAd(Activity activity, int ctr, boolean sw);

    void sdkApiShowInter();

    void sdkApiShowVideo();

    void sdkApiShowNative();
}
