/*
 * Generates string IDs from the current Unix time in seconds followed by a random number from
 * 100000 to 999999, so the random part is always six digits.
 */
package com.briribex.android.noteledge.model;

import java.util.Date;

public class ProjectIDCreate {

	// 秒级时间戳加六位随机数
	public static String getProjectID() {
		long unix = new Date().getTime() / 1000;
		long random = Math.round(Math.random() * 899999 + 100000);
		return Long.toString(unix) + Long.toString(random);
	}

	public static String getfileID(String type) {
		long unix = new Date().getTime() / 1000;
		long random = Math.round(Math.random() * 899999 + 100000);
		// Builds the same number as getProjectID, placed after the given text and an equals sign.
		return type + "=" + unix + random;
	}

	/**
	 * Returns milliseconds, unlike the IDs above, which use seconds.
	 */
	public long getVersion() {
		return new Date().getTime();
	}

}
