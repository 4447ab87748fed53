// Stand-in for the maker's ad SDK (not available): settings of the full-screen ad.
package com.valvatec.ad;

public class FullAdConfig {
    String admobId, facebookId;
    boolean admobEnabled, facebookEnabled;
    int order, rate, intervalMinutes;

    public void setAdmobId(String id) { admobId = id; }

    public void setAdmobEnabled(boolean enabled) { admobEnabled = enabled; }

    public void setFacebookId(String id) { facebookId = id; }

    public void setFacebookEnabled(boolean enabled) { facebookEnabled = enabled; }

    public void setOrder(int order) { this.order = order; }

    public void setRate(int rate) { this.rate = rate; }

    public int getIntervalMinutes() { return intervalMinutes; }
}
