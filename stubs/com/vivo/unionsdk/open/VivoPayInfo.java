package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's pay info; nothing of it is used.
 */
public class VivoPayInfo {
}
