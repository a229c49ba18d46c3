// Stand-in for the AppLovin MAX banner listener (not available here); the stand-in banner never calls it.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
  void onAdExpanded(MaxAd ad);

  void onAdCollapsed(MaxAd ad);
}
