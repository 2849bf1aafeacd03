package com.vivo.ad.exoplayer2.j;

/**
 * Stand-in for the ad SDK's bandwidth estimate interface, which k implements.
 */
public interface d {

    /**
     * The estimated bitrate in bits per second, or -1 when there is none yet.
     */
    long a();

    /**
     * Hears each finished transfer: its elapsed time, its bytes and the estimate after it.
     */
    interface a_2 {
        void a(int elapsedMs, long bytes, long bitrate);
    }
}
