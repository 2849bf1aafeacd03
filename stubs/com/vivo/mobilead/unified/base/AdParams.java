package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK's ad params: the ad position it is built for.
 */
public class AdParams {
    private final String posId;

    private AdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public AdParams build() {
            return new AdParams(posId);
        }
    }
}
