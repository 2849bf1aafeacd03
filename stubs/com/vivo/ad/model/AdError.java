package com.vivo.ad.model;

/**
 * Stand-in for the vivo ad SDK's native load error.
 */
public class AdError {
    private final String msg;

    public AdError(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}
