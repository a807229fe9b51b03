/*
 * Holds one alarm's on/off state, on by default, next to a vibrate switch that every alarm shares.
 */
package com.hulk.deskclock;

/**
 * 闹钟
 */
public class Alarm {
	// 是否开启
	public boolean enabled;
	// 响铃时是否震动（所有闹钟共用）
	public static boolean vibrate = true;

	public Alarm() {
		enabled = true;
	}
}
