package com.image.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyUtils {

	// 写过日记的日期：year, month, day, pic（"1" 有图片，"0" 无图片）
	public static List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
}
