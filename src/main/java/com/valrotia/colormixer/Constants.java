package com.valrotia.colormixer;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the shared-preference keys, billing item names, the interstitial ad unit id and a list of
 * ad test device ids used across the app.
 */
final class Constants {
	// Sp keys
	static String SP_MY_SCORE_NAME = "my_scorename";
	static String SP_RGB_SLIDERS_DIFFICULTY = "rgb_sliders_difficulty";
	static String SP_PRACTICE_DIFFICULTY = "practice_difficulty";
	static String SP_SPEED_MATCHING_DIFFICULTY = "speed_matching_difficulty";
	static String SP_VIBRATION_ENABLED = "vibration_enabled";

	// Billing
	final static String SP_BILLING_KEY_ADS_REMOVED = "SP_BILLING_KEY_ADS_REMOVED";
	final static String ITEM_SKU_REMOVE_ADS = "removeads";
	final static String ITEM_SKU_DONATE_MEDIUM = "donatemedium";
	final static String INTERSTITIAL_ADS_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";


	// Return list of ad test devices
	static List<String> AdTestDevices() { return Arrays.asList("6FF559B6CDAA8673A626609617DAC167", "0B4127C2A27F7DB3B4E58FE779424C68", "FB1086D7A421CA7D20BF3C8B69260E53", "93E522E4D1DD09514BA990A1BFB267FE", "43D5182899177F7ADB25E2CADE9C7971");}

} // End constants class
