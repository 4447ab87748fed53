// Stand-in for the maker's ad SDK (not available): the kind of native ad that comes with its own view.
package com.valvatec.ad;

public interface AdmobNativeAd extends INativeAd {
}
