/*
 * Checks the meter's estimates and its listener's events after transfers of set sizes and
 * durations. Robolectric's clock is advanced between the calls of each transfer.
 */
package com.vivo.ad.exoplayer2.j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BandwidthMeterTest {

    /**
     * Each transfer advances the shadowed clock by ms, so the expected rates follow bytes * 8000 /
     * ms.
     */
    private static void transfer(k meter, long ms, int bytes) {
        meter.a("source", new i());
        meter.a("source", bytes);
        ShadowSystemClock.advanceBy(ms, TimeUnit.MILLISECONDS);
        meter.a("source");
    }

    @Test
    public void estimateIsUnknownUntil2000MsThenTheWeightedMedianAndTheListenerHearsEachTransfer() {
        List<long[]> heard = new ArrayList<>();
        k meter = new k(new Handler(Looper.getMainLooper()), (elapsed, bytes, bitrate) -> heard.add(new long[] {elapsed, bytes, bitrate}));
        transfer(meter, 1000, 1000);
        transfer(meter, 500, 100_000);
        // After 1000 + 500 ms of transfers the estimate is still expected to be -1.
        assertEquals(-1, meter.a());
        transfer(meter, 1000, 250_000);
        // The third transfer moves 250,000 bytes in 1000 ms, which gives 250,000 * 8000 / 1000 =
        // 2,000,000.
        assertEquals(2_000_000, meter.a());

        // Listener events are posted to the main looper, so none arrive until the looper is idled.
        assertEquals(0, heard.size());
        ShadowLooper.idleMainLooper();
        assertEquals(3, heard.size());
        assertArrayEquals(new long[] {1000, 250_000, 2_000_000}, heard.get(2));
    }

    @Test
    public void halfAMebibyteIsEnoughAndOnlyTheNewestWeightCounts() {
        k meter = new k(null, null, 1000);
        transfer(meter, 1000, 1_000_000);
        assertEquals(8_000_000, meter.a());
        transfer(meter, 1000, 1_000_000);
        transfer(meter, 2000, 1_000_000);
        // The last transfer moves 1,000,000 bytes in 2000 ms, which gives the expected 4,000,000.
        assertEquals(4_000_000, meter.a());
    }

    @Test
    public void anEndWithoutAStartFails() {
        assertThrows(IllegalStateException.class, () -> new k().a("source"));
    }
}
