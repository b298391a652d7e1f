package com.obraren.sceneadsdk.core;

import android.view.ViewGroup;

/**
 * Stand-in of the scene ad SDK: where an ad position draws its ad.
 */
public class AdWorkerParams {
    private ViewGroup bannerContainer;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }
}
