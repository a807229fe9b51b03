/*
 * Extends Application and keeps user, password, baby, counter and flag fields behind getters and
 * setters, so one object can carry values between screens. Its only constructor reads the enabled
 * and vibrate flags from a Cursor row.
 */
package com.elribex.app;

import android.app.Application;
import android.database.Cursor;

/**
 * 
 * app传参类
 */
public class ApplicationTrans  extends Application{
	private String UserName;//用户名
	private String UserPassword;//用户密码
	private int cattle;
	private int PAG,num,sendNum1;
	private String ID,babyname1,birthday1,babysex1,idone;
	private int login_flag1;
	public int getSendNum1() {
		return sendNum1;
	}
	public void setSendNum1(int sendNum1) {
		this.sendNum1 = sendNum1;
	}
	public String getIdone() {
		return idone;
	}
	public void setIdone(String idone) {
		this.idone = idone;
	}
	/**
	 * These fields are public and also have accessors, so direct writes and the setters change the
	 * same values.
	 */
	public boolean enabled,vibrate;
	/**
	 * Reads the cursor's current row, so the cursor must already sit on a row. Columns 5 and 6
	 * count as true only when they hold 1; for example, 0 or 2 gives false.
	 */
	public ApplicationTrans(Cursor cursor){
		 this.enabled = cursor.getInt(5) == 1;
		 this.vibrate = cursor.getInt(6) == 1;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isVibrate() {
		return vibrate;
	}
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	public int getLogin_flag1() {
		return login_flag1;
	}
	public void setLogin_flag1(int login_flag1) {
		this.login_flag1 = login_flag1;
	}
	public int getPAG() {
		return PAG;
	}
	public void setPAG(int pAG) {
		PAG = pAG;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	/**
	 * getFlag1 and setFlag1 use the same login_flag1 field as getLogin_flag1 and setLogin_flag1,
	 * so a write through either pair is seen by both.
	 */
	public int getFlag1() {
		return login_flag1;
	}
	public void setFlag1(int flag1) {
		this.login_flag1 = flag1;
	}
	public String getUserPassword() {
		return UserPassword;
	}
	public void setUserPassword(String userPassword) {
		UserPassword = userPassword;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getCattle() {
		return cattle;
	}
	public void setCattle(int cattle) {
		this.cattle = cattle;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getBabyname1() {
		return babyname1;
	}
	public void setBabyname1(String babyname1) {
		this.babyname1 = babyname1;
	}
	public String getBirthday1() {
		return birthday1;
	}
	public void setBirthday1(String birthday1) {
		this.birthday1 = birthday1;
	}
	public String getBabysex1() {
		return babysex1;
	}
	public void setBabysex1(String babysex1) {
		this.babysex1 = babysex1;
	}
	
}
