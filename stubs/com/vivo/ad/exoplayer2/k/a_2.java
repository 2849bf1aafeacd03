package com.vivo.ad.exoplayer2.k;

/**
 * Stand-in for the ad SDK's assertions.
 */
public final class a_2 {

    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
