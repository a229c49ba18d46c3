// Stand-in for the AppLovin MAX error type (not available here); no ad callback ever fires.
package com.applovin.mediation;

public interface MaxError {
}
