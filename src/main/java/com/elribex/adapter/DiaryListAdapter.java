/*
 * Binds a list of Diary entries to rows that show the decoded content, the month, the day and an
 * optional picture, and wires each row's edit, delete and share controls. Edit copies the entry
 * into public static fields and opens Diary_add. Delete asks for confirmation, records the row in
 * clickPosition and then runs TextAsyncTask, which fetches the delete URL off the main thread; on
 * success it removes that entry, refreshes the list and sends a broadcast. Share overwrites the
 * same static fields, then either starts one of two activities with a bundle or sends a text or
 * image message through the IWXAPI that getView creates at its end.
 */
package com.elribex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sina.AuthorizeActivity;
import com.weibo.tencent.MainActivity;
import com.elribex.app.cache.ImageLoader;
import com.elribex.app.util.DragImageView;
import com.elribex.app.util.Util;
import com.elribex.entity.Diary;
import com.elribex.test.R;
import com.elribex.ui.Certer;
import com.elribex.ui.Diary_add;
import com.elribex.ui.XinLang;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * These fields are public static, so every instance shares them. The edit handler fills title,
	 * content, diaryId and pic from the tapped diary, and the share handler overwrites content
	 * (decoded) and pic, so they hold whichever row was acted on last.
	 */
	public static String title = null;
	public static String content = null;
	public static String diaryId = null;
	public static String pic = null;
	/**
	 * Every edit tap sets this to 1, and nothing in this adapter resets it.
	 */
	public static int diarynum = 0;

	private ImageLoader ImageLoader1;

	byte[] data;

	public AlertDialog.Builder builder;
	public AlertDialog dlg;
	public static String selectedDay = null;

	private DragImageView dragImageView;

	private int window_width, window_height;

	private Bitmap weixinbmp;

	protected static final String LAYOUT_INFLATER_SERVICE = null;

	private ImageLoader mImageLoader = null;

	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private Bitmap thumbBmp;

	private String text = "手机育儿APP[雅妈百宝箱]，让您轻松育儿，少烦恼！";

	private static final int THUMB_SIZE = 100;

	private IWXAPI api;

	private List<Diary> list;

	/**
	 * A single holder field is reused across getView calls and reassigned before use in each one;
	 * the click handlers capture position, not the holder.
	 */
	ViewHolder holder = null;

	private String idone = "";

	/**
	 * Holds the row index of the last confirmed delete and stays -1 until then; TextAsyncTask
	 * reads it when it is constructed, so it must already be set.
	 */
	private int clickPosition = -1;


	public DiaryListAdapter(Context context, List<Diary> list) {
		this.context = context;
		// The caller's list is stored by reference, so a successful delete removes the entry from
		// that same list.
		this.list = list;
		mImageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView through its ViewHolder tag when one is given and binds the row's texts
	 * and picture. It then replaces the three button listeners on every call, so they capture the
	 * current position rather than the position the recycled view was first built for.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.diarylistadapter, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.content);
			holder.image = (ImageView) convertView.findViewById(R.id.iamge01);
			holder.tv3 = (TextView) convertView.findViewById(R.id.month);
			holder.tv4 = (TextView) convertView.findViewById(R.id.day);

			holder.edit = (ImageView) convertView.findViewById(R.id.edit);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.share = (ImageView) convertView.findViewById(R.id.share);

			holder.tanchu_act = (LinearLayout) convertView.findViewById(R.id.tanchu_act);
			holder.image001 = (Button) convertView.findViewById(R.id.image001);
			holder.image002 = (Button) convertView.findViewById(R.id.image002);
			holder.image003 = (Button) convertView.findViewById(R.id.image003);
			holder.image004 = (Button) convertView.findViewById(R.id.image004);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Content is stored URL-encoded and is decoded with Uri.decode before display; month and
		// day are shown as stored.
		holder.tv1.setText(Uri.decode(list.get(position).getContent()));
		holder.tv3.setText(list.get(position).getMonth());
		holder.tv4.setText(list.get(position).getDay());
		imageUrl = list.get(position).getPic();
		System.out.println("--------ff---------" + imageUrl);

		// A null or empty pic hides the image with GONE so the row collapses; otherwise the loader
		// fills the view and a tap opens an enlarged copy.
		if (imageUrl != null && !imageUrl.equals("")) {
			mImageLoader.DisplayImage(imageUrl, holder.image, false);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The display size is read on each tap rather than cached, so the dialog
					// matches the current screen.
					WindowManager wManager = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					Display display = wManager.getDefaultDisplay();
					window_width = display.getWidth();
					window_height = display.getWidth();

					dragImageView = new DragImageView(context);
					Bitmap bmp = ImageLoader.getBitmap2(list.get(position)
							.getPic());
					// 图片还没下载到本地时没有可放大的
					if (bmp == null) {
						return;
					}
					int width = bmp.getWidth();
					int height = bmp.getHeight();
					// The scale factors stretch the cached bitmap to the window values. For
					// example, a 360-pixel-wide bitmap on a 720-pixel-wide display gives a
					// scaleWidth of 2.0 and a copy 720 pixels wide; the aspect ratio is not kept
					// when the two factors differ.
					float scaleWidth = (float) window_width / width;
					float scaleHeight = (float) window_height / height;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					Bitmap bitMap = Bitmap.createBitmap(bmp, 0, 0, width,
							height, matrix, true);
					dragImageView.setImageBitmap(bitMap);

					builder = new AlertDialog.Builder(context);
					builder.setView(dragImageView);
					dlg = builder.create();
					// The dialog's width and height are set from the same window values, so the
					// DragImageView spans that area instead of the default dialog width.
					android.view.WindowManager.LayoutParams params = dlg
							.getWindow().getAttributes();
					params.width = window_width;
					params.height = window_height;
					dlg.getWindow().setAttributes(params);
					dlg.show();
				}
			});
		} else {
			holder.image.setVisibility(View.GONE);
		}

		holder.edit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				diarynum = 1;
				
				Diary diary = list.get(position);
				if (diary != null) {
					title = diary.getTitle();
					content = diary.getContent();
					diaryId = diary.getId();
					pic = diary.getPic();

					// Joins year, month and day with hyphens, adding no padding: year Y, month M
					// and day D give "Y-M-D". The result is also passed as the "day" extra.
					selectedDay = diary.getYear() + "-" + diary.getMonth() + "-"
							+ diary.getDay();

					Intent it = new Intent(context, Diary_add.class);

					it.putExtra("day", selectedDay);
					// Passing Diary as an extra requires it to be Serializable or Parcelable.
					it.putExtra("Diary", diary);
					context.startActivity(it);
				}
				
			}
		});

		holder.delete.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Nothing is deleted until the positive button is pressed; cancel has an empty
				// handler and only closes the dialog.
				new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("确认要删除吗？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								 
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							
								// The request puts the current user id from Certer.ID and this
								// row's diary id into the query string.
								String url = "http://app.diary.example/api/diarydel.php?userid="+ Certer.ID+"&diaryid=" +list.get(position).getId();
							
								// This must be assigned before the task is constructed, because
								// TextAsyncTask's field initializer reads list.get(clickPosition).
								clickPosition = position;
								
								new TextAsyncTask().execute(url);
							
							}
						}).show();
				
			}
		});

		holder.share.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Item indexes 0, 1 and 2 select the three share targets checked below; the
				// negative button's handler is empty.
				new AlertDialog.Builder(context)
						.setItems(new String[] { "分享新浪微博", "分享腾讯微博", "分享微信", },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {

										// Each choice first overwrites the static content with
										// this row's decoded text and the static pic with its raw
										// picture URL.
										content = Uri.decode(list.get(position)
												.getContent());

										

										pic = list.get(position).getPic();

										Log.d("log",
												"---------------------pic1111111111111="
														+ pic);

										if (arg1 == 0) {

											// Both activity routes pass the text under their own
											// key ("msg1" or "msg2") with a fixed prefix and an
											// empty imageUrl, and set XinLang.idone before
											// starting.
											Bundle bundle = new Bundle();
											bundle.putString("msg1", "//@育儿日记:"+content);
											bundle.putString("imageUrl", "");
											XinLang.idone = "新浪微博";
											Log.d("log",
													"---------------------pic22222222222222="
															+ pic);
											Intent intent = new Intent(context,
													AuthorizeActivity.class);
											intent.putExtras(bundle);

											context.startActivity(intent);

										}

										if (arg1 == 1) {
											
											Bundle bundle = new Bundle();
											bundle.putString("msg2", "//@育儿日记:"+content);
											bundle.putString("imageUrl", "");
											XinLang.idone = "腾讯微博";
											Log.d("log",
													"---------------------pic333333333333333="
															+ pic);
											Intent intent = new Intent(context,
													MainActivity.class);
											intent.putExtras(bundle);

											context.startActivity(intent);
											
										}

										if (arg1 == 2) {

											// An entry without a picture is sent as text: the
											// decoded title, CRLF, then the decoded content, with
											// the title as the description. An entry with a
											// picture is sent as an image only if its bitmap is
											// already cached; otherwise nothing is sent.
											Diary diary = list.get(position);
											text = Uri.decode(diary.getContent());
											if (diary.getPic() == null || "".equals(diary.getPic())) {
												WXTextObject wxTextObject = new WXTextObject();
												wxTextObject.text = Uri.decode(diary.getTitle())
														+ "\r\n" + text;
												WXMediaMessage msg = new WXMediaMessage();
												msg.mediaObject = wxTextObject;
												msg.description = Uri.decode(list.get(position).getTitle());
												SendMessageToWX.Req req = new SendMessageToWX.Req();
												// The current time in milliseconds serves as the
												// transaction id.
												req.transaction = String.valueOf(System
														.currentTimeMillis());
												req.message = msg;
												req.scene = SendMessageToWX.Req.WXSceneTimeline;
												// Util.WxText receives the decoded content before
												// each send on either path.
												Util.WxText = text;
												api.sendReq(req);
											} else {
												Bitmap bmp = ImageLoader
														.getBitmap2(diary.getPic());
												if (bmp != null) {
													try {

														WXImageObject imgObj = new WXImageObject(
																bmp);

														WXMediaMessage msg = new WXMediaMessage();
														msg.mediaObject = imgObj;

														// A square THUMB_SIZE copy, 100 by 100 pixels, is
														// encoded by Util.bmpToByteArray into thumbData.
														Bitmap thumbBmp = Bitmap
																.createScaledBitmap(
																		bmp,
																		THUMB_SIZE,
																		THUMB_SIZE, true);
														bmp.recycle();
														msg.thumbData = Util.bmpToByteArray(
																thumbBmp, true);

														SendMessageToWX.Req req = new SendMessageToWX.Req();
														req.transaction = String
																.valueOf(System
																		.currentTimeMillis());
														req.message = msg;
														req.scene = SendMessageToWX.Req.WXSceneTimeline;
														Util.WxText = text;
														api.sendReq(req);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}

										}

									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			}
		});
		
		// The API object is created and registered at the end of every getView call, so it exists
		// before any share tap; the handlers use the instance from the latest call.
		api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);

		return convertView;
	}

	/**
	 * Returns the current milliseconds as a string, prefixed by type when type is not null; for
	 * example, "img" gives "img" followed by the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * getView writes this field for each row and reads it only within that same call.
	 */
	String imageUrl = null;

	/**
	 * Despite its name, this sends a GET and returns the whole response body as a string. An
	 * IOException is printed and yields null, which onPostExecute reports as a load failure.
	 */
	private String getResultByPost(String url) {
		String result = null;
		try {
			HttpGet request = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs the delete request in the background and applies the result on the main thread. The
	 * diary is captured when the task is created, so removal later targets that object even if
	 * indexes have shifted.
	 */
	class TextAsyncTask extends AsyncTask<String, Integer, String> {
		// 每次删除记下自己的那一篇
		private final Diary diary = list.get(clickPosition);

		@Override
		protected String doInBackground(String... params) {

			return getResultByPost(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			// A null result means the request threw an IOException.
			if (result == null) {
				Toast.makeText(context, "加载失败！", Toast.LENGTH_SHORT).show();
			} else {
				Log.d("log","---------------------result="+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A responsecode of 0 means the delete failed, and any other integer counts as
					// success. A missing key or a non-JSON body throws JSONException, which is
					// only printed, so no toast appears.
					int code = jsonObject.getInt("responsecode");
					if (code == 0) {
						Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
					} else {
						// Removes the entry by object equality, redraws the list, and broadcasts
						// the action so that other components can react to the deletion.
						list.remove(diary);
						notifyDataSetChanged();
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
						
						Intent it = new Intent("com.elribex.deletediary.success");
						context.sendBroadcast(it);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Caches the views looked up once per inflated row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv1 = null;
		ImageView image = null;
		TextView tv3 = null;
		TextView tv4 = null;

		ImageView edit = null;
		ImageView delete = null;
		ImageView share = null;
		
		LinearLayout tanchu_act;
		Button image001,image002,image003,image004;
	}

}
