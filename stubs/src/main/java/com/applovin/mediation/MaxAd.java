// Stand-in for the AppLovin MAX ad type (not available here); no ad ever loads, so none exists.
package com.applovin.mediation;

public interface MaxAd {
}
