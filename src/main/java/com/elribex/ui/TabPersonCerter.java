/*
 * Shows the login1 screen, where the register button opens Register and the login button opens
 * PersonCerter and then shows a short toast. Both of these buttons also carry a touch listener
 * that swaps the background drawable on press and on release. The back key opens a two-button
 * dialog: its positive choice finishes this activity, starts the home screen in a new task and
 * ends the process.
 */
package com.elribex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.elribex.test.R;

public class TabPersonCerter extends BaseActivity {
	private Button personcenter_back;
	private Button rigister;
	private Button login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login1);
		personcenter_back = (Button) findViewById(R.id.personcenter_back);
		rigister = (Button) findViewById(R.id.rigister);
		login = (Button) findViewById(R.id.login);
		personcenter_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		rigister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabPersonCerter.this, Register.class);
				startActivity(intent);
			}

		});
		// Touch listeners run before click handling, and returning false leaves the event
		// unconsumed, so the button still processes the tap and the click listener above still
		// fires. Only ACTION_DOWN and ACTION_UP change the drawable; other actions leave the
		// current background as it is.
		rigister.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(android.view.View v,
								   android.view.MotionEvent event) {
				// The cast holds because this listener is set only on a Button.
				final Button upStepBtn = (Button) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) { // 表示按钮被按下时所执行的动作
					// 改变按钮背景
					upStepBtn.setBackgroundResource(R.drawable.resgiter_11);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 表示按钮被点击后在离开时所执行的动作
					upStepBtn.setBackgroundResource(R.drawable.resgiter_1);
				}
				return false;
			};
		});
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabPersonCerter.this,
						PersonCerter.class);
				startActivity(intent);
				// The toast uses the application context, so it appears over the PersonCerter
				// screen that was just started.
				Toast.makeText(getApplicationContext(), "\ufffd\ufffd\u00bd\ufffd\u0279\ufffd", Toast.LENGTH_SHORT).show();
			}

		});
		login.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(android.view.View v,
								   android.view.MotionEvent event) {
				final Button upStepBtn = (Button) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) { // 表示按钮被按下时所执行的动作
					// 改变按钮背景
					upStepBtn.setBackgroundResource(R.drawable.button_one2);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 表示按钮被点击后在离开时所执行的动作
					upStepBtn.setBackgroundResource(R.drawable.button_one1);
				}
				return false;
			};
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; every other key goes straight to the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				new AlertDialog.Builder(this)
						.setTitle("\ufffd\ufffd\u0730\ufffd\ufffd\u02be")
						.setMessage("\u0237\ufffd\ufffd\u04aa\ufffd\u02f3\ufffd")
						.setNegativeButton(
								"\u0221\ufffd\ufffd",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
									}
								})
						.setPositiveButton(
								"\u0237\ufffd\ufffd",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int whichButton) {
										// The order is: finish this activity, bring the home
										// screen forward in a new task, then exit the process.
										TabPersonCerter.this.finish();
										Intent startMain = new Intent(
												Intent.ACTION_MAIN);
										startMain
												.addCategory(Intent.CATEGORY_HOME);
										startMain
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										TabPersonCerter.this.startActivity(startMain);
										// System.exit(0) ends the whole process, not just this
										// activity.
										System.exit(0);
									}
								}).show();
				break;
			default:
				break;
		}
		// Every key reaches this call, the back key included, because its case only breaks out of
		// the switch after showing the dialog.
		return super.onKeyDown(keyCode, event);
	}
}
