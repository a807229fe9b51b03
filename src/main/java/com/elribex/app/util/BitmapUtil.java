/*
 * Scales a bitmap by one factor, the smaller of the width and height ratios, so the result fits
 * the box without distortion. For example, 400×200 into 100×100 gives a scale of 0.25 and a 100×50
 * result. Smaller images are enlarged the same way.
 */
package com.elribex.app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具。
 */
public class BitmapUtil {

	/** 按比例缩放图片，使其正好放进 width × height */
	public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
		float scale = Math.min((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
}
