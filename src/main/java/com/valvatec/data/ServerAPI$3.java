package com.valvatec.data;

/**
 * Hands the ad settings just parsed from the server data to the ad masters.
 */
class ServerAPI$3 implements Runnable {

    final ServerAPI owner;

    ServerAPI$3(ServerAPI owner) {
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
