package com.briribex.android.noteledge.model;

/**
 * These class is responsible for collect Flavor definition
 */
public class FlavorConfig {
	/**
	 * Format template; %s takes the application id.
	 */
	public static final String STORE_URL = "market://details?id=%s";
}
