package com.valvatec.data;

/**
 * Hands the ad settings just parsed from the server data to the ad masters.
 */
class ApplyAdConfigTask implements Runnable {

    final ServerAPI owner;

    ApplyAdConfigTask(ServerAPI owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdConfig.showFullAd();
        AdConfig.showNativeAd("解锁页");
        AdConfig.showNativeAd("扫描结果页");
        AdConfig.showNativeAd("充电页");
    }
}
