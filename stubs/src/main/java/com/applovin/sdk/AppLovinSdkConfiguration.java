// Stand-in for the AppLovin ad SDK's configuration type (not available here); no SDK ever hands one out.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
