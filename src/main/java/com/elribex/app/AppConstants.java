/*
 * Holds shared static values: a changeable tab number, the external storage root path and an image
 * cache folder under it, each ending in a separator.
 */
package com.elribex.app;

import android.os.Environment;

import java.io.File;

/**
 * 
 * app常量类
 */
public class AppConstants
{
	public static int practiceTab = 1;
	
	//SD卡根路径
	public static String sdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
	//图片缓存 文件夹	
	public static String imgCachePath = sdRootPath+"elribex"+File.separator+"ImageCache"+File.separator;
	
}
