package com.elribex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.elribex.TestUtil;
import com.elribex.test.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreShotTmp {
	@Test
	public void shot() throws Exception {
		shoot(Robolectric.buildActivity(TabStore2.class).setup().get(), "/tmp/store2.png");
		shoot(Robolectric.buildActivity(TabStore3.class).setup().get(), "/tmp/store3.png");
	}

	private void shoot(android.app.Activity a, String out) throws Exception {
		Gallery g = (Gallery) a.findViewById(R.id.gallery01);
		TestUtil.waitFor(() -> g.getCount() > 0);
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(out));
	}
}
