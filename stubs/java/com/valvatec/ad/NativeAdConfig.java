// Stand-in for the maker's ad SDK (not available): settings of one page's native ads.
package com.valvatec.ad;

public class NativeAdConfig {
    String admobId, facebookId, orders;
    boolean admobEnabled, facebookEnabled, ownEnabled, psEnabled;
    int facebookCount, totalCount, width, height, psNativeId, psSlotId, psCount;

    public void setAdmobId(String id) { admobId = id; }

    public void setAdmobEnabled(boolean enabled) { admobEnabled = enabled; }

    public void setOrders(String orders) { this.orders = orders; }

    public void setFacebookId(String id) { facebookId = id; }

    public void setFacebookCount(int count) { facebookCount = count; }

    public void setFacebookEnabled(boolean enabled) { facebookEnabled = enabled; }

    public void setOwnEnabled(boolean enabled) { ownEnabled = enabled; }

    public void setTotalCount(int count) { totalCount = count; }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }

    public void setPsEnabled(boolean enabled) { psEnabled = enabled; }

    public void setPsNativeId(int id) { psNativeId = id; }

    public void setPsSlotId(int id) { psSlotId = id; }

    public void setPsCount(int count) { psCount = count; }
}
