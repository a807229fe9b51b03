/*
 * Reports whether external storage is mounted and picks a root path from that: the external
 * storage root when mounted, and a path under the data directory otherwise. Both results end with
 * a separator, so file names can be appended directly.
 */
package com.elribex.app.util;

import android.os.Environment;

import java.io.File;

public class CommonUtil {

	//是否有SD卡
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	//根目录，有SD卡时为SD卡根目录，否则为数据目录
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
