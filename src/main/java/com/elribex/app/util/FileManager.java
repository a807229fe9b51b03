/*
 * Chooses the image cache folder: the external storage cache path when CommonUtil reports a card,
 * otherwise a folder under CommonUtil's root path.
 */
package com.elribex.app.util;

import com.elribex.app.AppConstants;

/**
 * 
 * 文件管理
 */
public class FileManager
{
	//获得缓存图片保存sd卡中的路径
	public static String getSaveFilePath()
	{		
		if(CommonUtil.hasSDCard())
			return AppConstants.imgCachePath;
		else
			return CommonUtil.getRootFilePath()+"elribex/ImageCache";
	}
	
}
