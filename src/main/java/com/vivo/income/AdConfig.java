/*
 * Supplies one media ID and one position ID string for each ad format.
 */
package com.vivo.income;

public interface AdConfig {

    String getMediaId();

    String getBannerId();

    String getInterId();

    String getInterVideoId();

    String getNativeId();

    String getRewardVideoId();
}
