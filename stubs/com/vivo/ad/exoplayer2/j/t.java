package com.vivo.ad.exoplayer2.j;

/**
 * Stand-in for the ad SDK's transfer listener: a transfer starts, moves bytes and ends.
 */
public interface t<S> {
    void a(S source, i dataSpec);

    void a(S source, int bytesTransferred);

    void a(S source);
}
