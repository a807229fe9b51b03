package com.elribex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.elribex.TestUtil;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzAccountShotsTmp {
	@Test
	public void shots() throws Exception {
		TestUtil.loginAsTestUser(RuntimeEnvironment.getApplication());
		shot(Robolectric.buildActivity(Certer.class).setup().get(), "login");
		PersonCerter p = Robolectric.buildActivity(PersonCerter.class).setup().get();
		TestUtil.waitFor(() -> ((android.widget.TextView) p.findViewById(com.elribex.test.R.id.babyname)).getText().toString().equals("小宝"));
		for (int i = 0; i < 20; i++) { TestUtil.waitFor(() -> true); Thread.sleep(50); }
		shot(p, "personcenter");
		shot(Robolectric.buildActivity(Account.class).setup().get(), "account");
		shot(Robolectric.buildActivity(UserInformation.class).setup().get(), "userinformation");
		shot(Robolectric.buildActivity(AccountControl1.class).setup().get(), "accountcontrol1");
		Youhuiquan y = Robolectric.buildActivity(Youhuiquan.class, new Intent(RuntimeEnvironment.getApplication(), Youhuiquan.class).putExtra("num", "2")).setup().get();
		for (int i = 0; i < 30; i++) { TestUtil.waitFor(() -> true); Thread.sleep(50); }
		shot(y, "youhuiquan");
	}

	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/acc/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
}
