// Stand-in for the AppLovin MAX interstitial ad (not available here): never ready; no ad loads or shows.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
  public MaxInterstitialAd(String adUnitId, Activity activity) {
  }

  public void setListener(MaxAdListener listener) {
  }

  public void loadAd() {
  }

  public boolean isReady() {
    return false;
  }

  public void showAd() {
  }
}
