/*
 * Supplies millisecond time from the shared NetTimeClient when possible; refreshTime fetches that
 * time on a new thread.
 */
package util;

import gamelib.util.OtherADS;

public class DailyCounterUtil implements Runnable{

    static NetTimeClient netTimeClient = new NetTimeClient();

    @Override
    public void run() {
        netTimeClient.refreshTime();
    }

    public static void refreshTime() {
        new Thread(new DailyCounterUtil()).start();
    }

    /**
     * The device clock is used when the switch is off or no network time exists yet.
     */
    public static long currentTimeMillis() {
        if (!OtherADS.proAdSwitch) return System.currentTimeMillis();
        if (netTimeClient.isValid()) {
            return netTimeClient.getNtpTime();
        }
        return System.currentTimeMillis();
    }

    public static boolean isTimeAvailable() {
        return true;
    }


}
