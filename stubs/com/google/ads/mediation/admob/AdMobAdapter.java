// Stand-in for AdMob's mediation adapter, an ad service that can't run here: only its class is
// named, as the key of a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
