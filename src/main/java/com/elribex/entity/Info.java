/*
 * Two shared string constants: a base web address and an app id.
 */
package com.elribex.entity;

public class Info {
    public static final String uri="http://app.example/api";
    public static final String APPID = "YOUR_APP_ID";
}
