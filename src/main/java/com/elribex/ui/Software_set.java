/*
 * Settings screen with three toggles: alarm, do-not-disturb and vibration. Each is kept as an int
 * flag, where 1 paints its button with the on drawable and 2 with the off drawable; for
 * do-not-disturb, 2 means the mode is active and sound is cut. The flags are saved under flag11,
 * flag22 and flag33 in the private preferences file config12. onCreate reads them, paints the
 * buttons and reapplies the saved music mute. Each click flips one flag, commits it, repaints and
 * changes the audio or alarm state. The do-not-disturb and vibration handlers read each other's
 * flag to choose between the normal, vibrate and silent ringer modes.
 */
package com.elribex.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hulk.deskclock.Alarm;
import com.hulk.deskclock.Alarms;
import com.elribex.test.R;

public class Software_set extends BaseActivity {
	private ImageView software_set_back;
	private Button button1;
	private Button button2;
	private Button button3;
	/**
	 * These starting 1s are seen only by the first three log lines; the saved values replace them
	 * before any button is painted.
	 */
	private int flag = 1;
	private int flag1 = 1;
	private int flag2 =1;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	AudioManager audioManager;
	AudioManager audio;
	int max = 0;
    int current = 0; 
	Alarm alarm = new Alarm();
    public boolean enabled;
    public boolean vibrate;
    ImageView barOnOff;
    private CheckBox clockOnOff;
    Cursor cursor;
    View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.software_set);
		software_set_back=(ImageView)findViewById(R.id.software_set_back);
		
		 button1 =(Button)findViewById(R.id.button1);
		 button2 =(Button)findViewById(R.id.button2);
		 button3=(Button)findViewById(R.id.button3);
		software_set_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		sp=getSharedPreferences("config12",MODE_PRIVATE) ;
		
		Log.d("log","---------------------------flag="+flag);
		Log.d("log","---------------------------flag1="+flag1);
		Log.d("log","---------------------------flag2="+flag2);
		

		editor=sp.edit();
		// Missing keys default to 0, which is neither 1 nor 2. On first run all three buttons are
		// therefore painted off, and the first click on each takes its else branch, storing 1 and
		// switching it on.
		flag=sp.getInt("flag11",0);
		flag1=sp.getInt("flag22",0);
		flag2=sp.getInt("flag33",0);
		Log.d("log","---------------------------flag+="+flag);
		Log.d("log","---------------------------flag1+="+flag1);
		Log.d("log","---------------------------flag2+="+flag2);
		
		enabled=true;
		vibrate=true;
		audio=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		button1.setOnClickListener(new View.OnClickListener() 
		{


			@Override
			public void onClick(View v)
			{
				// Flips the alarm flag and commits it at once, so reopening the screen shows the
				// new state. The alert is then enabled or disabled through Alarms using the
				// application context.
				if(flag == 1)
				{
					button1.setBackgroundResource(R.drawable.off);	
					flag=2;	
					alarm.enabled=false;
					editor.putInt("flag11", flag);
					editor.commit();
					Alarms.disableAlert(getApplicationContext());
					Log.d("log","---------------------------flag="+flag);
					
				}
				else
				{
					button1.setBackgroundResource(R.drawable.on);
					flag=1;
					alarm.enabled=true;
					editor.putInt("flag11", flag);
					editor.commit();
					Alarms.enableAlert(getApplicationContext());
					Log.d("log","---------------------------flag="+flag);
					
				}	
				
			}
		});
		// The alarm field is replaced after the button1 listener was created. That listener reads
		// the field only when clicked, so it changes this new instance.
		alarm = new Alarm();
        LinearLayout indicator = (LinearLayout) findViewById(R.id.indicator);
        barOnOff = (ImageView) findViewById(R.id.bar_onoff);
        // The bar image and checkbox follow this fresh instance's enabled value, not the saved
        // flag11.
        barOnOff.setImageResource(alarm.enabled ? R.drawable.on : R.drawable.off);
        clockOnOff = (CheckBox) findViewById(R.id.clock_onoff);
        clockOnOff.setChecked(alarm.enabled);
        indicator.setOnClickListener(
                        new android.view.View.OnClickListener()
                        {
                
                                public void onClick(View v)
                                {
                                }
                        }
                );
		
		//闹钟  1 开启   2 关闭
		if(flag == 1)
		{
			button1.setBackgroundResource(R.drawable.on);			
		}
		else            
		{
			button1.setBackgroundResource(R.drawable.off);
			
		}
		
		
		//勿扰模式  1 不开启  2 开启
		if(flag1 == 1)
		{
			button2.setBackgroundResource(R.drawable.on);
			
		}
		else 
		{
			button2.setBackgroundResource(R.drawable.off);
			
		}	
		if(flag2 == 1)
		{
			button3.setBackgroundResource(R.drawable.on);
			
		}
		else
		{
			button3.setBackgroundResource(R.drawable.off);
		}
		
		audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		 // Runs on every opening of the screen: the music stream is muted exactly when the saved
		 // flag1 is 2.
		 audioManager.setStreamMute (AudioManager.STREAM_MUSIC, flag1 == 2);//勿扰模式开启时静音
        
        //打印音量值
        Log.d("SYSTEM", "max : " + max + " current : " + current);
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching do-not-disturb on zeroes the ring, music, system and alarm volumes,
				// then picks silent if vibration is off (flag2 is 2) or vibrate otherwise.
				// Switching it off sets those four streams to 7 and the normal ringer mode,
				// whatever the vibration flag holds.
				if(flag1 == 1)
				{
					button2.setBackgroundResource(R.drawable.off);	
					flag1=2;	
					 
			        //关闭扬声器 
					audioManager.setStreamMute (AudioManager.STREAM_MUSIC, true);
					editor.putInt("flag22", flag1);
					editor.commit();
					audio.setStreamVolume(AudioManager.STREAM_RING,0,0);
					  audio.setStreamVolume(AudioManager.STREAM_MUSIC,0,0);
					  audio.setStreamVolume(AudioManager.STREAM_SYSTEM,0,0);
					  audio.setStreamVolume(AudioManager.STREAM_ALARM,0,0);
					  audio.setRingerMode(flag2 == 2 ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_VIBRATE);//震动关闭时静音
				}
				else
				{
					button2.setBackgroundResource(R.drawable.on);
					flag1=1;
					audioManager.setStreamMute (AudioManager.STREAM_MUSIC, false);
					editor.putInt("flag22", flag1);
					editor.commit();
					 audio.setStreamVolume(AudioManager.STREAM_RING,7,7);
            		  audio.setStreamVolume(AudioManager.STREAM_MUSIC,7,7);
            		  audio.setStreamVolume(AudioManager.STREAM_SYSTEM,7,7);
            		  audio.setStreamVolume(AudioManager.STREAM_ALARM, 7,7); 
            		
            		  audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);  
					
				}	
				
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flag2 == 1)
				{
					button3.setBackgroundResource(R.drawable.off);
					flag2 = 2;
					Alarm.vibrate = false;
					editor.putInt("flag33", flag2);
					editor.commit();
					// Either branch below replaces this ringer mode. Without do-not-disturb the
					// phone returns to normal; with it the phone goes silent, with ringer and
					// notification vibration switched off.
					audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					if(flag1!=2)
					{
						
						
						audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						vibrator.cancel();
					}
					else
					{
					
					
							audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_OFF);  
							audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,AudioManager.VIBRATE_SETTING_OFF);  
							vibrator.cancel();
							
						
						
					}
					
				}
				else
				{
					button3.setBackgroundResource(R.drawable.on);
					flag2 = 1;
					// vibrate is set through the class, so the change is shared by every Alarm
					// rather than held by the alarm field.
					Alarm.vibrate = true;
					editor.putInt("flag33", flag2);
					editor.commit();
					audio.setRingerMode(flag1 == 2 ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);//勿扰模式下只震动
					audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
            		  audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
            		  Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            		  // Any vibration already running is cancelled before the short pattern below
            		  // starts.
            		  vibrator.cancel();
            		  //震动模式的重复点就是震动此方式的数组脚标（-1 不重复，只震一次）  long [] 内的是震动和间隔的毫秒数  
            		  vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);
					
				}	
				
			}
		});
		
		
	}}
