package com.vivo.ad.exoplayer2.j;

/**
 * Stand-in for the ad SDK's description of a transfer; nothing of it is read.
 */
public class i {
}
