/*
 * Turns stream start, byte and end callbacks into a bitrate estimate. The first start among
 * overlapping streams opens a timing sample, and byte counts add to it. Each end closes the
 * sample, adds its rate to the q object, and refreshes the estimate from that object once enough
 * total time or bytes have been seen. All callbacks lock the same instance, so the counters stay
 * consistent across threads.
 */
package com.vivo.ad.exoplayer2.j;

import android.os.Handler;
import android.os.SystemClock;

public final class k implements d, t<Object> {
    private final Handler handler;
    private final d.a_2 eventListener;
    private final com.vivo.ad.exoplayer2.k.q slidingPercentile;
    private int streamCount;
    private long sampleStartTimeMs;
    private long sampleBytesTransferred;
    private long totalElapsedTimeMs;
    private long totalBytesTransferred;
    private long bitrateEstimate;

    public k() {
        this(null, null);
    }

    public k(Handler handler, d.a_2 listener) {
        this(handler, listener, 2000);
    }

    public k(Handler handler, d.a_2 listener, int maxWeight) {
        this.handler = handler;
        this.eventListener = listener;
        this.slidingPercentile = new com.vivo.ad.exoplayer2.k.q(maxWeight);
        // -1 means no estimate yet, and a() returns it unchanged until the totals reach 2000 ms or
        // 524288 bytes.
        this.bitrateEstimate = -1L;
    }

    @Override
    public synchronized long a() {
        return this.bitrateEstimate;
    }

    @Override
    public synchronized void a(Object source, i dataSpec) {
        // Only the first of several overlapping streams starts the clock, so parallel transfers
        // share one sample instead of each timing itself.
        if (this.streamCount == 0) {
            this.sampleStartTimeMs = SystemClock.elapsedRealtime();
        }
        this.streamCount++;
    }

    @Override
    public synchronized void a(Object source, int bytesTransferred) {
        this.sampleBytesTransferred += bytesTransferred;
    }

    @Override
    public synchronized void a(Object source) {
        com.vivo.ad.exoplayer2.k.a_2.b(this.streamCount > 0);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Cast to int before use as a divisor and as the value passed to listeners.
        int sampleElapsedTimeMs = (int) (elapsedRealtime - this.sampleStartTimeMs);
        this.totalElapsedTimeMs += sampleElapsedTimeMs;
        this.totalBytesTransferred += this.sampleBytesTransferred;
        // A sample of zero elapsed ms adds to the totals but gives no rate, which avoids dividing
        // by zero.
        if (sampleElapsedTimeMs > 0) {
            // bits per second, computed with integer arithmetic
            this.slidingPercentile.a((int) Math.sqrt(this.sampleBytesTransferred), (this.sampleBytesTransferred * 8000L) / sampleElapsedTimeMs);
            if (this.totalElapsedTimeMs >= 2000 || this.totalBytesTransferred >= 524288) {
                float percentile = this.slidingPercentile.a(0.5f);
                // A NaN from q.a(0.5f) resets the estimate to -1.
                this.bitrateEstimate = Float.isNaN(percentile) ? -1L : (long) percentile;
            }
        }
        a(sampleElapsedTimeMs, this.sampleBytesTransferred, this.bitrateEstimate);
        // With streams still open, the next sample starts now, so this interval is not counted
        // twice.
        if (--this.streamCount > 0) {
            this.sampleStartTimeMs = elapsedRealtime;
        }
        this.sampleBytesTransferred = 0L;
    }

    /**
     * Runs the listener on the handler's thread, so it is called outside this object's lock.
     */
    private void a(final int elapsedMs, final long bytes, final long bitrate) {
        if (this.handler != null && this.eventListener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    k.this.eventListener.a(elapsedMs, bytes, bitrate);
                }
            });
        }
    }
}
