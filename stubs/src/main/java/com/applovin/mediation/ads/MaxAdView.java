// Stand-in for the AppLovin MAX banner view (not available here): an empty view; no ad loads.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
  public MaxAdView(String adUnitId, Context context) {
    super(context);
  }

  public void setListener(MaxAdViewAdListener listener) {
  }

  public void loadAd() {
  }
}
