// Stand-in for the ad network's interstitial: it shows no ad.
package com.effects.art.photo;

import android.app.Activity;

public class SaveAdManager {

	public static void showSaveInterstitialAd(Activity activity) {
	}
}
