// Stand-in for the maker's ad SDK (not available): told when an ad view is tapped.
package com.valvatec.ad;

public interface IOnAdClickListener {
    void onClick();
}
