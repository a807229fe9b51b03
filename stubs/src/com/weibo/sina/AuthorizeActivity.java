// Stand-in for the Sina Weibo sign-in and posting screen (a sign-in service this build cannot reach).
package com.weibo.sina;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elribex.test.R;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows the text (extra msg1) and picture (extra imageUrl, a file path or "") handed to it, and says
 * that posting needs a Weibo sign-in, which this build cannot make. The close button finishes.
 */
public class AuthorizeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mblog_view);
		((EditText) findViewById(R.id.etEdit)).setText(getIntent().getStringExtra(textExtra()));
		String imageUrl = getIntent().getStringExtra("imageUrl");
		Bitmap bmp = null;
		if (imageUrl != null && !imageUrl.equals("")) {
			try (FileInputStream in = new FileInputStream(imageUrl)) {
				bmp = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// no readable picture: the text alone is shown
			}
		}
		ImageView image = (ImageView) findViewById(R.id.ivImage);
		if (bmp != null) {
			image.setImageBitmap(bmp);
		} else {
			image.setVisibility(View.GONE);
		}
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The extra holding the text to post. */
	protected String textExtra() {
		return "msg1";
	}
}
