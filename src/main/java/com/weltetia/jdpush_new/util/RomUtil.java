/*
 * Chooses a vendor push channel code from the manufacturer string.
 */
package com.weltetia.jdpush_new.util;

import android.os.Build;

/**
 * The device's vendor push channel from Build.MANUFACTURER: 1 Xiaomi, 2 Huawei, 3 Meizu, 0 none
 * (JD push only).
 */
public class RomUtil {

	public static int getDevice() {
		// The name is lowercased and matched by substring, so case and extra words do not matter;
		// a null manufacturer gives 0.
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
		if (manufacturer.contains("xiaomi")) {
			return 1;
		} else if (manufacturer.contains("huawei")) {
			return 2;
		} else if (manufacturer.contains("meizu")) {
			return 3;
		}
		return 0;
	}
}
