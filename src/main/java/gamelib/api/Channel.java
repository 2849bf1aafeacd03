package gamelib.api;

/**
 * Store channels the library is built for, each with the key code the ad-control switch knows it by.
 */
public enum Channel {
    /**
     * The key code, not the constant's name, goes out as the switch's channel parameter.
     */
    Vivo("vivo"),
    Huawei("huawei");

    private final String keycode;

    Channel(String keycode) {
        this.keycode = keycode;
    }

    public String getKeycode() {
        return keycode;
    }
}
