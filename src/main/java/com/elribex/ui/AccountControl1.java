/*
 * Shows an account menu for the user whose id is held in Certer.ID. When that id is null or empty,
 * it opens PersonCerter and closes instead. With an id, three rows open Account, UserInformation
 * and Changepwd, each receiving the id as the "id" extra, and each row shows a pressed background
 * while touched. init wires the bottom navigation buttons to the main activities.
 */
package com.elribex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elribex.test.R;

public class AccountControl1 extends BaseActivity {
    private Button accountcontrol_back;
    private RelativeLayout changebaby;
    private RelativeLayout changeperson;
    private RelativeLayout changepwd;
    private TextView username;
    private TextView userage;
    private TextView userphone;
    private TextView useremail;
    private TextView useradress;
    private TextView babyname;
    private TextView babybrithday;
    private Button men;
    private Button women;
	private Button iamgebutton1;
	private Button iamgebutton2;
	private Button iamgebutton3;
	private Button iamgebutton4;
	private Button iamgebutton5;
	private String BabyName;
	private String BabyBrithday;
	private Boolean flag;
	private String UserName;
	private String UserAge;
	private String UserPhone;
	private String UserEmail;
	private String UserAddress;
	private String id;
	private int sex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.accountcontrol1);
    	// A null or empty id leads to PersonCerter and finishes this screen; init is called only
    	// in the else branch, so the navigation buttons are wired only when an id exists.
    	if (Certer.ID==null||"".equals(Certer.ID)) {
			Intent i = new Intent(AccountControl1.this,
					PersonCerter.class);
			startActivity(i);
			finish();
		} else {
		// The id is copied once here, so the row handlers keep this value even if Certer.ID
		// changes while the screen is open.
		id = Certer.ID;
		accountcontrol_back=(Button)findViewById(R.id.personcenter_back);
    	accountcontrol_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountControl1.this.finish();
			}
		});
    	 changebaby=(RelativeLayout)findViewById(R.id.changebaby);
    	 changeperson=(RelativeLayout)findViewById(R.id.changeperson);
    	 changepwd=(RelativeLayout)findViewById(R.id.changepwd);
    	 changebaby.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AccountControl1.this,Account.class);
				//传输ID
				intent.putExtra("id", id);
				Log.d("log", "-----------------------id="+id);
				startActivity(intent);
			}
		});
         
    	 // Press feedback: ACTION_DOWN sets left_11 and ACTION_UP clears the background; returning
    	 // false lets the click listener above still receive the click.
    	 changebaby.setOnTouchListener(new View.OnTouchListener() {
  			
  			@Override
  			public boolean onTouch(View v, MotionEvent event) {
  				RelativeLayout upStepBtn=(RelativeLayout) v;
  				if (event.getAction()==MotionEvent.ACTION_DOWN){
  					upStepBtn.setBackgroundResource(R.drawable.left_11);
  				}else if (event.getAction()==MotionEvent.ACTION_UP){
  					 // 0x00ffffff has alpha 0, so the row becomes fully transparent rather than
  					 // white.
  					 upStepBtn.setBackgroundColor(0x00ffffff);
  				}


                  return false;
  			}
  		}); 
    	 
    	 changeperson.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				Intent intent=new Intent(AccountControl1.this,UserInformation.class);
 				//传输ID
				 intent.putExtra("id", id);
				 Log.d("log", "-----------------------id="+id);
 				startActivity(intent);
 			}
 		});
          
     	 // Same pressed-state handling as the baby row, applied to the personal-information row.
     	 changeperson.setOnTouchListener(new View.OnTouchListener() {
   			
   			@Override
   			public boolean onTouch(View v, MotionEvent event) {
   				RelativeLayout upStepBtn=(RelativeLayout) v;
   				if (event.getAction()==MotionEvent.ACTION_DOWN){
   					upStepBtn.setBackgroundResource(R.drawable.left_11);
   				}else if (event.getAction()==MotionEvent.ACTION_UP){
   					 upStepBtn.setBackgroundColor(0x00ffffff);
   				}


                   return false;
   			}
   		}); 
      	 
      	changepwd.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				Intent intent=new Intent(AccountControl1.this,Changepwd.class);
 				//传输ID
				 intent.putExtra("id", id);
				 Log.d("log", "-----------------------id="+id);
  				startActivity(intent);
  			}
  		});
           
      	 // Same pressed-state handling, applied to the password row.
      	 changepwd.setOnTouchListener(new View.OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				RelativeLayout upStepBtn=(RelativeLayout) v;
    				if (event.getAction()==MotionEvent.ACTION_DOWN){
    					upStepBtn.setBackgroundResource(R.drawable.left_11);
    				}else if (event.getAction()==MotionEvent.ACTION_UP){
    					 upStepBtn.setBackgroundColor(0x00ffffff);
    				}


                    return false;
    			}
    		}); 
      
        init();
	}
    }
    /**
     * Each of the five buttons opens its own activity, in button order: MainActivity, then
     * MainActivity1 through MainActivity4.
     */
    public void init() {
		iamgebutton1 = (Button) findViewById(R.id.iamgebutton1);
		iamgebutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountControl1.this, MainActivity.class);
				startActivity(intent);

			}
		});

		iamgebutton2 = (Button) findViewById(R.id.iamgebutton2);
		iamgebutton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent intent=new Intent(AccountControl1.this,MainActivity1.class);
				startActivity(intent);

			}
		});
		iamgebutton3 = (Button) findViewById(R.id.iamgebutton3);
		iamgebutton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountControl1.this,MainActivity2.class);
				startActivity(intent);

			}
		});
		iamgebutton4 = (Button) findViewById(R.id.iamgebutton4);
		iamgebutton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountControl1.this,MainActivity3.class);
				startActivity(intent);

			}
		});
		iamgebutton5 = (Button) findViewById(R.id.iamgebutton5);
		iamgebutton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountControl1.this,MainActivity4.class);
				startActivity(intent);

			}
		});

	}
     
    
}
