package gamelib.api;

/**
 * Set by the game on GameApi to hear of purchases and video rewards.
 */
public interface IGameCallback {
    /**
     * Also reached through onDropOrderSuccess, so a key may come from an earlier dropped order.
     */
    void onPaySuccess(String key);

    /**
     * false when the reward failed.
     */
    void onVideoReward(boolean success);
}
