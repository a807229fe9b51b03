/*
 * Screen for writing a new diary entry for one day or editing an existing one, with an optional
 * cropped photo, and for sharing the text or photo to WeChat and to two other share activities.
 * onCreate wires every view: the photo view toggles a slide-up panel whose buttons start the
 * gallery or the camera, and onActivityResult passes either result through the crop activity,
 * shows the bitmap and writes it to external storage on a background thread that sets filepath.
 * The save button waits for that thread, then starts one of three async tasks chosen by add or
 * edit mode and by kkxx, and records the day in the Meta content provider. Each task reports
 * server success through mHandler message 0x1, which broadcasts the day and finishes the activity;
 * a responsecode of 0 or any exception counts as failure and shows a toast.
 */
package com.elribex.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.homework.photodb.Meta;
import com.notbook.calendar.CalendarView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sina.AuthorizeActivity;
import com.elribex.adapter.DiaryListAdapter;
import com.elribex.app.CustomMultiPartEntity;
import com.elribex.app.cache.ImageLoader;
import com.elribex.app.util.Util;
import com.elribex.test.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode comes from the static DiaryListAdapter.diarynum: 1 means edit the entry passed as the
 * "Diary" extra, any other value means add. The save, share and result handlers read it again at
 * click time instead of caching it, and the back button resets it to 0.
 */
public class Diary_add extends BaseActivity {

	private EditText addtitle, addcontent;
	/**
	 * Target of the save request, assigned in the save click just before a task starts;
	 * XHttpMultipartPost and HttpMultipartPost read this field, so it must be set before
	 * execute().
	 */
	private String url;
	private String content = "";
	private String title = "";

	private int dianji = 0;

	private File file;

	/**
	 * Kept from the camera launch until onActivityResult, because the camera writes into this file
	 * and its result intent may carry no data.
	 */
	private Uri imageUri;// 图片的抽象路径
	/**
	 * Compared with resultCode in onActivityResult; it equals Activity.RESULT_CANCELED (0), so a
	 * cancelled pick, capture or crop is ignored.
	 */
	public static final int NONE = 0;
	/**
	 * Request codes for startActivityForResult: codes 1 and 2 both lead into the crop step, which
	 * returns with code 3.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static int photonum = 0;

	private LinearLayout tanchu_act;
	private ImageView localphoto;
	private ImageView takephoto;
	private Button image01, image02, image03;
	private Button diary_back, weixin, tengxun;
	private Button xinlang;
	private Bitmap photo;
	private String url1;
	/**
	 * Image used by saving and sharing: the stored pic value of the edited entry, or the absolute
	 * path written by saveMyBitmap2 after a crop. Empty means no image, which switches
	 * HttpMultipartPost to its text-only body.
	 */
	public String filepath = "";
	/**
	 * The save click joins this thread before reading filepath; a new thread replaces it on each
	 * crop.
	 */
	private Thread saving;// 裁剪后的图片写入文件
	private boolean inkkey = true;
	private boolean inkkey2 = true;
	private Button savesuccess;
	private TextView diary_time;
	private Bitmap bmp;
	private Intent intent1, intent2;
	private Bundle bundle1, bundle2;
	private Bundle bundle11, bundle22;
	// 测试微信图片
	private String text = "示例百宝箱！";
	private Bitmap bitmap;
	private File mRecordDir;

	/**
	 * Day string from the launching intent; it is shown in diary_time, sliced into year, month and
	 * day for the add request, and passed back with every success result.
	 */
	private String seday;
	private String year;
	private String month;
	private String day;
	private String rilititle = "";
	private String rilicotent = "";
	private String rilisic = "";

	ContentResolver resolver;
	private ImageLoader mImageLoader = new ImageLoader(Diary_add.this);
	Timer time = new Timer();
	/**
	 * 1 while editing with the entry's existing picture untouched, so the edit save sends only
	 * text by GET; a new crop sets it to 0, so the edit save uploads the file instead.
	 */
	public int kkxx = 0;
	private int dianjinimeia = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_add);
		// The launching Intent must carry extras with a "day" string, or this line throws; the
		// string is later sliced by fixed positions.
		seday = getIntent().getExtras().getString("day");
		resolver = this.getContentResolver();

		tengxun = (Button) findViewById(R.id.tengxun);
		weixin = (Button) findViewById(R.id.weixin);
		diary_back = (Button) findViewById(R.id.diary_back);
		diaryedit = (TextView) findViewById(R.id.diaryedit);
		diary_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting the shared flag means the next opening of this screen is in add mode
				// unless the list sets it again.
				DiaryListAdapter.diarynum = 0;
				Diary_add.this.finish();
			}
		});
		addtitle = (EditText) findViewById(R.id.addtitle);
		addcontent = (EditText) findViewById(R.id.addcontent);
		localphoto = (ImageView) findViewById(R.id.localphoto);
		// In edit mode the form is filled from the serialized entry; if the extra is missing, the
		// screen stays empty but is still treated as edit mode.
		if (DiaryListAdapter.diarynum == 1) {
			com.elribex.entity.Diary edtd = (com.elribex.entity.Diary) getIntent().getSerializableExtra("Diary");
			if (edtd != null) {
				diaryedit.setText("编辑日记");
				// The save requests send title and content through Uri.encode, so decoding here
				// restores the text the user typed.
				addtitle.setText(Uri.decode(edtd.getTitle()));
				addcontent.setText(Uri.decode(edtd.getContent()));
				kkxx = 1;
				mImageLoader.DisplayImage(edtd.getPic(), localphoto, false);
				filepath = edtd.getPic();
				// Thumbnail bytes for the WeChat share: the picture is scaled to a THUMB_SIZE
				// square (100x100) and converted by Util.bmpToByteArray; if getBitmap2 yields
				// null, data stays null.
				weixinbmp = ImageLoader.getBitmap2(edtd.getPic());
				if (weixinbmp != null) {
					thumbBmp = Bitmap.createScaledBitmap(weixinbmp, THUMB_SIZE,
							THUMB_SIZE, true);
					data = Util.bmpToByteArray(thumbBmp, true);
				}

			}

		}

		localphoto.setBackgroundResource(R.drawable.xc);

		content = addcontent.getText().toString();
		savesuccess = (Button) findViewById(R.id.savesuccess);
		savesuccess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 等裁剪的图片写完，filepath 才是它
				if (saving != null) {
					try {
						// InterruptedException is swallowed, so the save goes on with whatever
						// filepath holds at that moment.
						saving.join();
					} catch (InterruptedException e) {
					}
				}
				title = addtitle.getText().toString();
				content = addcontent.getText().toString();
				// Only content is required; an empty title is sent as an empty string.
				if (content.equals("")) {
					Toast.makeText(Diary_add.this, "内容不能为空！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The edit request carries every field in the query string; Uri.encode
				// percent-encodes content and title so spaces or & in the text do not split the
				// parameters.
				if (DiaryListAdapter.diarynum == 1) {
					url = "http://app.diaryservice.example/api/diaryeditesnew.php?userid="
							+ Certer.ID + "&uid=" + DiaryListAdapter.diaryId
							+ "&content=" + Uri.encode(content) + "&title="
							+ Uri.encode(title);
					Log.d("log", "-------------url1==" + url);
					Log.d("log", "-------------filepath1==" + filepath);

					ContentValues values1 = new ContentValues();
					// kkxx picks the request: 1 sends a text-only GET, 0 uploads the newly cropped
					// file to the same URL.
					if (kkxx == 1) {

						// flag stays 1 while an edit request is in flight, so repeated taps return
						// here; TextAsyncTask1 resets it when its reply arrives, and
						// XHttpMultipartPost resets it only on failure.
						if (flag != 0) {
							return;
						}
						new TextAsyncTask1().execute(url);
						// _date is the selected calendar day plus a suffix: "1" for a text-only
						// entry, "2" when a picture is uploaded.
						values1.put("_date", CalendarView.selectedDay + "1");
						flag = 1;
					} else {

						if (flag != 0) {
							return;
						}
						XHttpMultipartPost post = new XHttpMultipartPost();
						post.execute();
						values1.put("_date", CalendarView.selectedDay + "2");
						flag = 1;
					}
					// The day is recorded in the Meta provider right after the request starts,
					// before any server reply, and only when CalendarView.selectedDay is
					// non-empty.
					if (!CalendarView.selectedDay.equals("")) {
						Uri uri1 = resolver.insert(Meta.CONTENT_URI, values1);
					}

				} else {
					  // Add mode posts multipart form fields to a fixed endpoint; this path does
					  // not consult flag.
					  url="http://app.diaryservice.example/api/diaryedit.php";
					  System.out.println("ssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssss"+url);
					 ContentValues values1 = new ContentValues();
					 Log.i("url", "url===="+url);
					 // Both branches start the same task, which itself picks a file or text-only
					 // body from filepath; only the _date suffix differs.
					 if(filepath!=null&&!filepath.equals("")){
					HttpMultipartPost post = new HttpMultipartPost();
					post.execute();
					values1.put("_date", CalendarView.selectedDay + "2");
					} else {
						HttpMultipartPost post = new HttpMultipartPost();
						post.execute();
						values1.put("_date", CalendarView.selectedDay + "1");
					} 
					  if (!CalendarView.selectedDay.equals("")) {
					  
					  Uri uri1 =resolver.insert(Meta.CONTENT_URI, values1);
					  Log.i("log", "=====================values1========"+values1);
					  Log.i("log", "=====================uri1========"+uri1); 
					  if(uri1!=null){
						  Log.i("log", "图片添加成功！"); 
					  }
						  }

				}
			}
		});
		savesuccess.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Button upStepBtn = (Button) v;
				// The button image swaps on press and on release; returning false leaves the event
				// unhandled, so the click listener still fires.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					upStepBtn.setBackgroundResource(R.drawable.resgiter_11);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upStepBtn.setBackgroundResource(R.drawable.resgiter_1);
				}
				return false;
			}
		});

		diary_time = (TextView) findViewById(R.id.diary_time);
		Calendar c = Calendar.getInstance();
		// seday is expected as a 10-character YYYY-MM-DD string: characters 0-3 give the year, 5-6
		// the month, and 8 onward the day.
		year = seday.substring(0,4);
		month = seday.substring(5,7);
		day=seday.substring(8);
		Log.d("year", year);
		Log.d("month", month);
		Log.d("day", day);
		String time = new StringBuilder()
				.append(c.get(Calendar.YEAR))
				.append("-")
				.append(formatTime(c.get(Calendar.MONTH) + 1))
				.append("-")
				.append(formatTime(c.get(Calendar.DAY_OF_MONTH))).toString();
		diary_time.setText(seday);
		// 加载本地图片的方法
		bitmap = getLoacalBitmap(filepath);
		// In add mode filepath is empty, so getLoacalBitmap returns null; in edit mode the stored
		// pic value is tried as a local path, and a value that is not a readable file also gives
		// null.
		if (bitmap != null) {
			localphoto.setImageBitmap(bitmap);
		}

		localphoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// tanchu_act is looked up further down; that still works because this listener
				// runs only on a click after onCreate has returned.
				if (tanchu_act.getVisibility() == View.GONE) {
					tanchu_act.setVisibility(View.VISIBLE);
					AnimationSet animationSet = new AnimationSet(true);
					// Slides the panel up from one own-height below into place over 400 ms.
					TranslateAnimation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					translateAnimation.setDuration(400);
					animationSet.addAnimation(translateAnimation);
					tanchu_act.startAnimation(animationSet);
				} else {
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f);
					translateAnimation.setDuration(400);
					animationSet.addAnimation(translateAnimation);
					tanchu_act.startAnimation(animationSet);
					// The hide animation slides the panel down by one own height; GONE is set
					// right after the animation starts.
					tanchu_act.setVisibility(View.GONE);
				}
			}
		});
		tanchu_act = (LinearLayout) findViewById(R.id.tanchu_act);
		image01 = (Button) findViewById(R.id.image01);
		image02 = (Button) findViewById(R.id.image02);
		image03 = (Button) findViewById(R.id.image03);
		image03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				translateAnimation.setDuration(400);
				animationSet.addAnimation(translateAnimation);
				tanchu_act.startAnimation(animationSet);
				tanchu_act.setVisibility(View.GONE);
			}
		});
		image01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent("android.intent.action.GET_CONTENT",
						null); // 用android.intent.action.GET_CONTENT来从相册中查询图片，相当于执行ACTION_PICK
				intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				// The picked image comes back with PHOTOZOOM and is then sent to the crop step.
				startActivityForResult(intent2, PHOTOZOOM);

				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				translateAnimation.setDuration(400);
				animationSet.addAnimation(translateAnimation);
				tanchu_act.startAnimation(animationSet);
				tanchu_act.setVisibility(View.GONE);
			}
		});
		// 拍照事件
		image02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(Environment.getExternalStorageDirectory(),
						new Date().getTime() + ".png");
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				// The capture is written to a file named by the current milliseconds on external
				// storage; the same Uri is kept so onActivityResult can crop it.
				imageUri = Uri.fromFile(file);
				startActivityForResult(intent1, PHOTOHRAPH);

				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				translateAnimation.setDuration(400);
				animationSet.addAnimation(translateAnimation);
				tanchu_act.startAnimation(animationSet);
				tanchu_act.setVisibility(View.GONE);
			}
		});

		xinlang = (Button) findViewById(R.id.xinlang);
		xinlang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				content = addcontent.getText().toString();

				if (addcontent.getText().toString().equals("")
						|| addcontent.getText().toString() == null) {
					Toast.makeText(getApplicationContext(), "内容不能为空！",
							Toast.LENGTH_SHORT).show();

				} else {
					// In edit mode the image path is cleared before sharing, so only text goes
					// out; filepath stays empty afterwards, and the save and WeChat handlers read
					// that same field.
					if (DiaryListAdapter.diarynum == 1) {
						filepath = "";
						Log.d("log", "-------------filepath11111111111==" + filepath);

					}
					bundle1 = new Bundle();
					// The share text and image path travel to AuthorizeActivity in the extras;
					// XinLang.idone names the target for that screen.
					bundle1.putString("msg1", "示例乳业-活动" + content + "---来自示例百宝箱");
					bundle1.putString("imageUrl",filepath);
					XinLang.idone = "新浪微博";
					intent1 = new Intent(Diary_add.this, AuthorizeActivity.class);
					intent1.putExtras(bundle1);
					startActivity(intent1);
				}
			}
		});

		// 微信
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);

		// 将该app注册到微信
		api.registerApp(WX_APP_ID);
		// Shares to the WeChat timeline through the api registered above with WX_APP_ID: an image
		// message when filepath is set, otherwise a text message.
		weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				text = addcontent.getText().toString();
				if (filepath != null && !"".equals(filepath)) {
					try{
						WXImageObject imgObj = new WXImageObject();

						// The image message points at filepath; thumbData is the 100x100 thumbnail
						// made when a picture was loaded or cropped, and it may still be null.
						imgObj.imageUrl = filepath;

						WXTextObject one = new WXTextObject();
						one.text = text;
						
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = imgObj;
						msg.description = text;
						msg.title="";
						msg.thumbData=data;

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = String.valueOf(System
								.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						// The shared text is also stored in Util.WxText for other code to read.
						Util.WxText = text;

						api.sendReq(req);
						}catch (Exception e){
							e.printStackTrace();
						}
				} else {
					
					WXTextObject wxTextObject = new WXTextObject();
					// The text-only message joins the trimmed title and the content with CRLF.
					wxTextObject.text = addtitle.getText().toString().trim()+"\r\n"+text;

					// 用WXTextObject对象初始化一个WXMediaMessage对象
					WXMediaMessage mediaMessage = new WXMediaMessage();
					
					mediaMessage.mediaObject = wxTextObject;
					mediaMessage.description = addtitle.getText().toString().trim();

					String transaction=String.valueOf(System.currentTimeMillis());

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = transaction;
					req.message = mediaMessage;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					Util.WxText = text;
					api.sendReq(req);
				
				}
			}
		});
		tengxun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				content = addcontent.getText().toString();

				if (addcontent.getText().toString().equals("")
						|| addcontent.getText().toString() == null) {
					Toast.makeText(getApplicationContext(), "内容不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (DiaryListAdapter.diarynum == 1) {
						filepath = "";
						Log.d("log", "-------------filepath11111111111==" + filepath);

					}
					bundle2 = new Bundle();
					// The second share target receives the content with a fixed prefix, through
					// the "msg2" extra.
					bundle2.putString("msg2", "//@示例乳业:" + content);
					bundle2.putString("imageUrl", filepath);
					XinLang.idone = "腾讯微博";
					intent2 = new Intent(Diary_add.this, com.weibo.tencent.MainActivity.class);
					intent2.putExtras(bundle2);
					startActivity(intent2);
				}

			}
		});
	}

	/**
	 * Pads to two digits: 7 gives "07", 12 gives "12".
	 */
	private String formatTime(int t) {
		return (t >= 10) ? "" + t : "0" + t;
	}

	/**
	 * Sends an HTTP GET despite its name and returns the response body as a string, or null if the
	 * request throws IOException.
	 */
	private String getResultByPost(String url) {
		String result = null;

		try {
			HttpGet request = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);

			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 此方法接收拍照以及从图片库得到的路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result of any of the three request codes returns here.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			// The camera wrote the photo to imageUri, so that file is cropped; this runs before
			// the data-null check because a capture with EXTRA_OUTPUT may return no intent.
			System.out.println("--------ll---aa-----" + imageUri);
			startPhotoZoom(imageUri);// 开始对图片进行裁剪处理
		}
		// Gallery and crop results need the intent: the picked Uri or the cropped bitmap lives in
		// it.
		if (data == null)
			return;

		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			Log.d("log", "-------------\ufffd\ufffd\u1d26\ufffd\ufffd\u01f0filepath==" + filepath);
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			// Crop result: return-data true in startPhotoZoom puts the cropped bitmap in the
			// "data" extra.
			Bundle extras = data.getExtras();

			if (extras != null) {
				final Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
				localphoto.setImageBitmap(photo);
				
				// The field data is reached through this because the parameter named data shadows
				// it.
				thumbBmp = Bitmap.createScaledBitmap(photo, THUMB_SIZE,THUMB_SIZE, true);
				this.data = Util.bmpToByteArray(thumbBmp, true);
				
				// A new picture replaces the entry's old one, so an edit save now uploads the
				// file.
				kkxx = 0;

				// The file write runs off the UI thread; until it ends, filepath still holds the
				// previous value, which is why the save click joins this thread.
				saving = new Thread(new Runnable() {
					@Override
					public void run() {
						saveMyBitmap2(photo, "up_pic.jpg");
					}
				});
				saving.start();

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes bm as a PNG into an "elribex" folder on external storage, creating the folder when
	 * needed. It returns the file, or null if writing throws IOException.
	 */
	public File saveMyBitmap2(Bitmap bm, String filename) {
		File file = null;

		File defaultDir = Environment.getExternalStorageDirectory();
		String path = defaultDir.getAbsolutePath() + File.separator + "elribex" + File.separator;
		mRecordDir = new File(path);
		if (!mRecordDir.exists()) {
			mRecordDir.mkdirs();
		}
		file = new File(mRecordDir, filename);

		try {
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			// filepath is updated only after a complete write, so a failed write leaves the
			// previous path in place.
			filepath = file.getAbsolutePath();

		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	/**
	 * Asks the system crop activity for a 1:1 selection scaled to 200x200 and returned inline as a
	 * bitmap; the result arrives with request code PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	private int test = 1;

	/**
	 * Runs getResultByPost in the background; on a nonzero responsecode it returns the day to the
	 * caller with result code 0xc9 (201) and finishes.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("test" + (test++));

			try {
				// The reply is re-encoded to GBK bytes and decoded as UTF-8, then cut to start at
				// the first "{" so any leading bytes before the JSON are dropped.
				byte[] bb = result.getBytes("GBK");
				result = new String(bb, "UTF-8");
				result = result.substring(result.indexOf("{"));
				if (result != null && (result.startsWith("/ufeff"))) {
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			if (result == null) {
				Toast.makeText(Diary_add.this.getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();

			} else {

				Log.d("log", "---------------------result=" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// responsecode 0 means the server stored nothing; any other value counts as
					// success.
					int n = jsonObject.getInt("responsecode");
					if (n == 0) {
						Toast.makeText(Diary_add.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
					} else {

						// 图片添加成功
						Intent it = new Intent(Diary_add.this, Diary.class);
						inkkey = true;
						it.putExtra("day", seday);
						Diary_add.this.setResult(0xc9, it);
						Toast.makeText(Diary_add.this, "添加成功！",
								Toast.LENGTH_SHORT).show();
						Diary_add.this.finish();
					}
				} catch (JSONException e) {
					// 解析异常显示异常，要不我们正常情况下是看不到异常情况的
					e.printStackTrace();
				}
			}
		}
	}

	// 解析
	class TextAsyncTask1 extends AsyncTask<String, Integer, String> {
		/**
		 * Runs the edit GET built in the save click off the UI thread; a null result means the
		 * request threw IOException.
		 */
		@Override
		protected String doInBackground(String... params) {
			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// 请求已结束：未保存时可再点保存
			flag = 0;
			if (result == null) {
				Toast.makeText(Diary_add.this.getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();

			} else {

				Log.d("log", "---------------------result=" + result);
				try {
					// The reply's bytes in the default charset are decoded as UTF-8 before the
					// JSON is parsed.
					String nicheng = new String(result.getBytes(), "utf-8");
					JSONObject jsonObject = new JSONObject(nicheng);
					int n = jsonObject.getInt("responsecode");
					if (n == 0) {
						Toast.makeText(Diary_add.this, "没有数据！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Success goes through mHandler, which broadcasts, shows the edit or add
						// toast and finishes.
						mHandler.sendEmptyMessage(0x1);
					}
				} catch (JSONException e) {
					// 解析异常显示异常，要不我们正常情况下是看不到异常情况的
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private TextView diaryedit;
	private Bitmap thumbBmp;
	/**
	 * Edge length in pixels of the square thumbnail sent as WeChat thumbData.
	 */
	private static final int THUMB_SIZE = 100;
	private IWXAPI api;
	/**
	 * App id passed both to WXAPIFactory.createWXAPI and to registerApp in onCreate.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	final static String WX_TOKEN_VALUE = "";

	/**
	 * Transaction id from the current time in milliseconds, prefixed with type when type is not
	 * null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Created with the activity on the main thread, so 0x1 messages sent from doInBackground are
	 * handled on the UI thread, where broadcasting, toasts and finish() are allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x1:
				// 图片添加成功
				Intent it = new Intent("com.elribex.editdiary.success");
				// Listeners for this broadcast action get the day whose entry changed.
				it.putExtra("day", seday);
				inkkey = true;
				sendBroadcast(it);
				if (DiaryListAdapter.diarynum == 1) {
					Toast.makeText(Diary_add.this, "修改成功！", 1000).show();
				} else {
					Toast.makeText(Diary_add.this, "添加成功！", 1000).show();
				}

				Diary_add.this.finish();
				break;
			}
		}
	};
	/**
	 * Save guard for the edit path: 0 when no request is running, 1 while one is in flight.
	 */
	private int flag = 0;
	private Bitmap weixinbmp;
	private Bitmap fenxiang;
	/**
	 * Compressed thumbnail bytes for WeChat, set on edit load and after each crop.
	 */
	byte[] data;

	// 服务器未保存（responsecode 为 0）时按失败处理
	private static void checkSaved(String reply) throws Exception {
		// A reply that is not JSON, or lacks responsecode, makes JSONObject throw JSONException;
		// either exception reaches the caller's catch, so the task returns null and shows the
		// failure toast.
		if (new JSONObject(reply).getInt("responsecode") == 0) {
			throw new IOException(reply);
		}
	}

	/**
	 * Edit-mode upload of the newly cropped picture: the form carries only the file, because the
	 * other fields already sit in the query string of url.
	 */
	class XHttpMultipartPost extends AsyncTask<HttpResponse, Integer, String> {

		Context context;
		ProgressDialog pd;
		long totalSize;

		@Override
		protected void onPreExecute() {

			// The dialog is made once per task instance; a horizontal style is used so
			// onProgressUpdate can show percent.
			if (pd == null) {
				pd = new ProgressDialog(Diary_add.this);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage("上传图片...");
				pd.setCancelable(true);
				pd.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HttpResponse... httpResponses) {
			String content = null;
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			Log.d("url", url);
			try {
				CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
						new CustomMultiPartEntity.ProgressListener() {
							@Override
							public void transferred(long num) {
								// Bytes sent are turned into a percentage: 512 of 2048 bytes gives
								// 25.
								publishProgress((int) ((num / (float) totalSize) * 100));
							}
						});
				File kk = new File(filepath);
				Log.d("TAG", "file = " + kk.length());
				System.out.println("kkxx" + new FileBody(kk));
				multipartContent.addPart("image", new FileBody(kk));
				// totalSize is taken after all parts are added and before execute, so every
				// transferred callback divides by the full length.
				totalSize = multipartContent.getContentLength();

				System.out.println(multipartContent);
				httpPost.setEntity(multipartContent);
				// 取得HTTP response
				HttpResponse response = httpClient
						.execute(httpPost, httpContext);

				content = EntityUtils.toString(response.getEntity());
				checkSaved(content);
				// Success is signalled from the background thread through mHandler, which finishes
				// the activity; flag stays 1, so no second save can start.
				mHandler.sendEmptyMessage(0x1);
				Log.i("返回", content);
			} catch (Exception e) {
				System.out.println(e);
				// Any failure, including a zero responsecode reported by checkSaved, ends with a
				// null result.
				pd.dismiss();
				content = null;
			}
			return content;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			pd.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			if (result == null) {
				// Only a failed upload clears flag, so the user can press save again.
				flag = 0;
				Toast.makeText(Diary_add.this.getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 获取网络图片
	 * 
	 * @param imageUri
	 */
	public static Bitmap getHttpBitmap(String imageUri) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(imageUri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A connect timeout of 0 means no timeout, so connect() can wait indefinitely.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// BitmapFactory.decodeStream returns null for data it cannot decode, and the method
			// then returns null.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 加载本地图片
	 * 
	 * @param url
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap image = null;
		// Only a non-empty path longer than 5 characters is tried; any other value, or a missing
		// file, gives null.
		if(!"".equals(url)&&url != null && url.length() > 5){
			try {
				FileInputStream fis = new FileInputStream(url);
				image = BitmapFactory.decodeStream(fis);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} 
		return image;
	}

	/**
	 * Add-mode save: posts the diary fields as multipart form parts, plus the picture as "pic"
	 * when filepath is set, to the add endpoint assigned in the save click.
	 */
	class HttpMultipartPost extends AsyncTask<HttpResponse, Integer, String> {

		Context context;
		ProgressDialog pd;
		long totalSize;

		@Override
		protected void onPreExecute() {

			if (pd == null) {
				pd = new ProgressDialog(Diary_add.this);
				// Without a file the body is small, so a spinner is shown; with a file a
				// horizontal bar follows upload progress.
				if (filepath == null || filepath.equals("")) {
					pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				} else {
					pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pd.setMessage("上传图片...");
				}

				pd.setCancelable(true);
				pd.show();
			} else {
				// A reused task instance only shows its existing dialog again.
				pd.show();
			}

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HttpResponse... httpResponses) {
			String result = null;
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();

			HttpPost httpPost = new HttpPost(url);

			try {
				// Text-only body: userid, year, month and day from seday, and the Uri-encoded
				// content and title.
				if (filepath == null || filepath.equals("")) {

					CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
							new CustomMultiPartEntity.ProgressListener() {
								@Override
								public void transferred(long num) {
									publishProgress((int) ((num / (float) totalSize) * 100));
								}
							});
					multipartContent.addPart("userid", new StringBody(Certer.ID
							+ ""));
					multipartContent.addPart("year", new StringBody(year + ""));
					multipartContent.addPart("month", new StringBody(month +""));
					multipartContent.addPart("day", new StringBody(day + ""));
					multipartContent.addPart("content", new StringBody(Uri.encode(content) + ""));
					multipartContent.addPart("title", new StringBody(Uri.encode(title) + ""));
					totalSize = multipartContent.getContentLength();

					httpPost.setEntity(multipartContent);
					// 取得HTTP response
					HttpResponse response = httpClient.execute(httpPost,	httpContext);
					result = EntityUtils.toString(response.getEntity());
					checkSaved(result);
					mHandler.sendEmptyMessage(0x1);
				} else {
					CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
									@Override
									public void transferred(long num) {
										publishProgress((int) ((num / (float) totalSize) * 100));
									}
								});
					File kk = new File(filepath);
					Log.d("TAG", "file = " + kk.length());
					// With a picture the same fields follow the "pic" file part.
					multipartContent.addPart("pic", new FileBody(kk));
					multipartContent.addPart("userid", new StringBody(Certer.ID
							+ ""));
					multipartContent.addPart("year", new StringBody(year + ""));
					multipartContent
							.addPart("month", new StringBody(month + ""));
					multipartContent.addPart("day", new StringBody(day + ""));
					multipartContent.addPart("content", new StringBody(Uri
							.encode(content) + ""));
					multipartContent.addPart("title", new StringBody(Uri
							.encode(title) + ""));

					totalSize = multipartContent.getContentLength();
					httpPost.setEntity(multipartContent);
					// 取得HTTP response
					HttpResponse response = httpClient.execute(httpPost,
							httpContext);
					result = EntityUtils.toString(response.getEntity());
					// A zero responsecode throws here, so mHandler is not told of success and the
					// result becomes null.
					checkSaved(result);
					mHandler.sendEmptyMessage(0x1);
				}

			} catch (Exception e) {
				System.out.println(e);
				// Any exception dismisses the dialog and yields null, which onPostExecute turns
				// into the failure toast.
				pd.dismiss();
				result = null;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			pd.setProgress(progress[0]);

		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// Failure only shows a toast; success is already handled through mHandler.
			if (result == null) {
				Toast.makeText(Diary_add.this.getApplicationContext(), "加载失败！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
