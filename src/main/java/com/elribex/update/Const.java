/*
 * Holds state shared by the update code in one eagerly created instance, reached through
 * getInstance, plus public static settings. Setters store server URL, user ids and JSON arrays so
 * that later callers can read them. getACCESSPOSITION returns the storage folder, falling back to
 * SDCARDPATH. FileUtils reads it once when each FileUtils object is created, so setACCESSPOSITION
 * has to run before those objects are made.
 */
package com.elribex.update;

import org.json.JSONArray;

/**
 * @Description 保存变量
 */
public class Const {
	
	
	private String [][] defaultRSS;
	public String[][] getDefaultRSS() {
		return defaultRSS;
	}
	public void setDefaultRSS(String[][] defaultRSS) {
		this.defaultRSS = defaultRSS;
	}
	private JSONArray newsrssarray;
	public JSONArray getNewsrssarray() {
		return newsrssarray;
	}
	public void setNewsrssarray(JSONArray newsrssarray) {
		this.newsrssarray = newsrssarray;
	}
	
	/**
	 * 数据存储的目录
	 */
	public static String  SDCARDPATH  = "/sdcard/";
	public static String  PRIVATEPATH  = "/data/data/com.xhw.conference/";
	/**
	 * 升级任务标记
	 */
	public static int updatecancelflag = 0;
	
	public static String adpath="";
	
	private static String ACCESSPOSITION="";
	
	/**
	 * Created during class initialization, so getInstance never returns null and needs no locking.
	 */
	private static Const instance = new Const();
	private  String url=null;
	
	/**
	 * 准备开会页面数据-new
	 */
	private JSONArray newsarray;
	
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public JSONArray getNewsarray() {
		return newsarray;
	}
	public void setNewsarray(JSONArray newsarray) {
		this.newsarray = newsarray;
	}
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * setUserId and setId write these static fields, so every caller sees the same values
	 * whichever reference it uses.
	 */
	private static String userId=null;
	private static String id=null;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		Const.id = id;
	}
	private Const (){
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		Const.userId = userId;
	}
	
	public static  Const getInstance() {
		return   instance ;
	}
	public void setACCESSPOSITION(String acess)
	{
		ACCESSPOSITION=acess;
	}
	public String getACCESSPOSITION()
	{
		// Empty means unset: with nothing set, or after setACCESSPOSITION(""), the result is
		// SDCARDPATH, "/sdcard/". FileUtils appends names directly, so a value without a trailing
		// slash merges the folder name with the file name.
		return "".equals(ACCESSPOSITION) ? SDCARDPATH : ACCESSPOSITION;
	}
	private JSONArray sponsorarray;

	public void setSponsorarray(JSONArray sponsorarray) {
		this.sponsorarray = sponsorarray;
	}
	public JSONArray getSponsorarray() {
		return sponsorarray;
	}
}
