/*
 * Shows a translucent, title-less dialog whose layout holds a title and a body text, and plays a
 * combined 3D rotation and scale entrance on its root LinearLayout. onCreate inflates the layout,
 * fills the texts through cancel1 and starts a 1500 ms animation through anim. show calls
 * super.show, which runs onCreate on the first showing, and then starts a 400 ms animation on the
 * same view, which replaces the one already running. Both TextView fields are static, so all
 * instances share them and they point at the views of the dialog built last.
 */
package com.elribex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.util.Rotate3dAnimation;
import com.elribex.test.R;

public class MyDialog extends Dialog {
	private Context context;                          //context上下文
	private String titletext;                          //对话框的标题内容
	private String scontext;                          //对话框的正文内容
	public static TextView imageitem;                 //对话框的正文控件
	public static TextView title;                     //对话框的标题
	private int top,bottom;                        //对话框的参数
	private Animation animation_rotate ;           //对话框的旋转动画
	private Animation animation_translate;         //对话框的平移动画
	private Animation animation_scale;             //对话框的缩放动画
	private Animation animation_alpha;             //对话框的透明度动画
	private AnimationSet animationSet;                //对话框的动画合集
	private View contentLayout ;                      //对话框的view
	public MyDialog(Context context,String titletext,String scontext) {
		// The theme is applied here; the two texts are only stored now and reach the screen in
		// onCreate.
		super(context, R.style.Translucent_NoTitle);  
		this.context = context;
		this.titletext = titletext;
		this.scontext = scontext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		contentLayout = LayoutInflater.from(context).inflate(R.layout.dialog3, null);
		setContentView(contentLayout);
		// Read before any layout pass, so both values are 0 at this point.
		top = contentLayout.getTop();
		bottom = contentLayout.getBottom();
		// cancel1 has to run after setContentView, because its findViewById calls search the
		// inflated layout.
		cancel1();
		anim();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    switch (ev.getAction()) {  
	    // Every action falls to the default branch, so touches reach the dialog's normal handling
	    // unchanged.
	    default:
	        return super.dispatchTouchEvent(ev);  
	    }  
	}

	@Override
	public void show() {
		super.show();                                   //实现弹出对话框
		LinearLayout mydialog = (LinearLayout)findViewById(R.id.mydialog);
		Rotate3dAnimation rotateAnimation3D = new Rotate3dAnimation(90,0, 400.0f, 500.0f, 1000.0f, false);   //设定对话框动画参数
		rotateAnimation3D.setDuration(400);
		animationSet = new AnimationSet(true);
		// X grows from 20% to 100% and Y from 10% to 100%, pivoting at the horizontal middle and
		// 20% down the view; a 300 x 200 view starts at 60 x 20 pixels.
		animation_scale = new ScaleAnimation(0.2f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
		animation_scale.setDuration(400);
		animationSet.addAnimation(rotateAnimation3D);
		animationSet.addAnimation(animation_scale);
		mydialog.startAnimation(animationSet);
	}
	public void anim(){                               //设定对话框动画参数
		LinearLayout mydialog = (LinearLayout)findViewById(R.id.mydialog);
		Rotate3dAnimation rotateAnimation3D = new Rotate3dAnimation(90,0, 400.0f, 500.0f, 1000.0f, false);
		rotateAnimation3D.setDuration(1500);
		animationSet = new AnimationSet(true);
		animation_scale = new ScaleAnimation(0.2f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
		animation_scale.setDuration(1500);
		animationSet.addAnimation(rotateAnimation3D);
		animationSet.addAnimation(animation_scale);
		mydialog.startAnimation(animationSet);
	}

	private void cancel1() {
		imageitem = (TextView) findViewById(R.id.imagezhuan);  
		title = (TextView) findViewById(R.id.titlebaby);
		title.setText(titletext);
		imageitem.setText(scontext);
		// With no title, the body text is made visible; with a title, it keeps whatever visibility
		// the layout gives it.
		if(titletext==null||titletext.equals("")){

			imageitem.setVisibility(View.VISIBLE);
		}
		ImageView image= (ImageView) findViewById(R.id.imagebaby);
		// The image is hidden in every dialog, whatever the texts are.
		image.setVisibility(View.GONE);
	}

	@Override
	public String toString() {
		return "MyDialog";
	}

}
