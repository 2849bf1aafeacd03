/*
 * Plain data whose getters return public fields a test sets. Both registerView forms only store
 * the container and ignore their other arguments.
 */
package com.vivo.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * Stand-in for the vivo ad SDK's native ad: plain data that a test fills. registerView keeps the
 * container the ad was shown in.
 */
public class NativeResponse {
    public int materialMode;
    public int adType;
    public int appStatus;
    public String title;
    public String desc;
    public String iconUrl;
    public List<String> imgUrl;
    public String adMarkUrl;
    public String adMarkText;
    public String adTag;
    public VivoNativeAdContainer registeredContainer;

    public int getMaterialMode() {
        return materialMode;
    }

    public int getAdType() {
        return adType;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdTag() {
        return adTag;
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView) {
        registeredContainer = container;
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView, NativeVideoView videoView) {
        registeredContainer = container;
    }
}
