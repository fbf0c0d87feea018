/*
 * Shows the signed-in user's head photo and a grid of other photos, and lets the user replace the
 * head photo or add a photo. getMyInfo loads both from the server; tapping the add button or the
 * last grid cell opens a single-image picker, and the result is cropped into one fixed local file.
 * After cropping, getUptoken fetches a file key and upload token, upLoad sends the cropped file
 * through the Qiniu UploadManager, PutUserPic records the key on the server, and getMyInfo reloads
 * the screen. The field way, set when the picker opens, decides how each later step handles the
 * photo.
 */
package com.renveza.yochechecoach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.adapter.PicGridAdapter;
import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.common.Utils;
import com.http.json.JsonGetData;
import com.model.ResultInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;
import com.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

/**
 * 个人基本资料
 */
public class ProfileActivity extends BaseActivity {

	private ImageView img;// 头像
	private ImageView add;// 添加
	private MyGridView picGridView;
	private PicGridAdapter picAdapter;
	/**
	 * Request codes for the picker and the photo viewer; onActivityResult tells results apart by
	 * them, so they must stay distinct from each other and from Utils.REQUEST_CROP.
	 */
	private static final int REQUEST_IMAGE = 2022;
	private static final int SHOW_BIG = 2024;
	private String tag = "ProfileActivity";
	private DisplayImageOptions options;
	/**
	 * Stays empty until getMyInfo succeeds; until then a tap on the head image does nothing.
	 */
	private String headimgurl = "";
	private String uploadPath = "";
	/**
	 * Crop output target; upLoad reads the same uploadPath + "/uploadcorp.jpg" file, so the two
	 * paths must stay in step.
	 */
	private Uri cropUri;
	private ArrayList<String> pList = new ArrayList<String>();
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	private UploadManager uploadManager;
	/**
	 * Server photo URLs followed by one trailing add-image entry, so the last grid position is the
	 * add tile.
	 */
	private ArrayList<String> pics = new ArrayList<String>();
	/**
	 * Picker, crop, token request and PutUserPic all run later through callbacks and read this
	 * value, so it must not change between a pick and the end of its upload.
	 */
	private int way = 0;// 方式，1 头像，2 风采照片

	String mPageName = "修改照片";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		initTitle();
		initView();
		getMyInfo();
		initCrop();
		initConfiguration();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking; every onPageStart here is paired with onPageEnd in onPause under
		// the same page name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * 七牛配置
	 */
	private void initConfiguration() {
		// 设置断点上传文件块大小为256K
		Configuration config = new Configuration.Builder().chunkSize(256 * 1024)
		// 设置分块上传的阈值为512K
				.putThreshhold(512 * 1024)
				// 设置服务端连接超时时间
				.connectTimeout(10)
				// 设置服务端应答超时时间
				.responseTimeout(60)
				// 不持久化断点上传进度信息
				.recorder(null)
				// 设置上传区域
				.zone(Zone.zone0).build();

		// Built once per activity; upLoad reuses it for each upload.
		uploadManager = new UploadManager(config);
	}

	private void initCrop() {
		// Creates the upload directory if missing; mkdir makes only the last path level.
		uploadPath = MyApplication.getInstance().getSDPath();
		File ctemp = new File(uploadPath + "/");
		if (!ctemp.exists()) {
			ctemp.mkdir();
		}
		File ctempFile = new File(ctemp.getAbsolutePath() + "/uploadcorp"
				+ ".jpg");
		cropUri = Uri.fromFile(ctempFile);
	}

	private void initView() {
		// Rounded corners of 10 px, with white shown while loading, for an empty URI and on
		// failure; also used for the head image after getMyInfo.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.showImageOnLoading(R.color.white)
				.showImageForEmptyUri(R.color.white)
				.showImageOnFail(R.color.white).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
				.build();
		img = (ImageView) findViewById(R.id.img);
		add = (ImageView) findViewById(R.id.add);
		// Half the screen width after a 60 dip margin: with a 1080 px screen and 60 dip converting
		// to 180 px, height is (1080 - 180) / 2 = 450.
		int height = (Config.getScreenWidth(this) - Config.dip2px(this, 60)) / 2;
		Log.e("PicGridAdapter", "height=" + height);
		img.setMinimumHeight(height);
		img.setMaxHeight(height);
		add.setMinimumHeight(height);
		add.setMaxHeight(height);
		img.setOnClickListener(onClickListener);
		add.setOnClickListener(onClickListener);
		picGridView = (MyGridView) findViewById(R.id.picGridView);
		picAdapter = new PicGridAdapter(this);
		picGridView.setAdapter(picAdapter);
		// Runs after the adapter is set, since the item listener reads pics to find the add tile.
		setListener();
		picGridView.setFocusable(false);
		img.setFocusable(true);
	}

	private void initTitle() {
		setTitle(getResources().getString(R.string.profile));
	}

	/**
	 * 获取个人信息
	 */
	private void getMyInfo() {
		// The sign is computed over the params present at that moment, so it must be added after
		// every other param; if signing throws, the exception is only printed and the request
		// still goes out.
		String sign = "";
		String meth = "http://client.example:8787/my/getMyInfo.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		Log.i(tag, "mobile=" + myApplication.getPhone());
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_SECRET_PLACEHOLDER", true, false,
					"sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "getMyInfo----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				// Only status "1000" is handled as success; any other status shows the server's
				// message.
				if (ri.getStatus().equals("1000")) {
					headimgurl = (String) ri.getData1();
					ImageLoader.getInstance().displayImage(headimgurl, img,
							options);
					int height = (Config.getScreenWidth(ProfileActivity.this) - Config
							.dip2px(ProfileActivity.this, 60)) / 2;
					Log.e("PicGridAdapter", "height=" + height);
					img.setMinimumHeight(height);
					img.setMaxHeight(height);
					pics.clear();
					pics = (ArrayList<String>) ri.getData3();
					// Appends the add tile; with three server photos, pics has four entries and
					// position 3 opens the picker.
					pics.add("drawable://" + R.drawable.addimg);
					Log.i(tag, "pics.size=" + pics.size());
					picAdapter.setList(pics);
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getMyInfo----->t=" + t);
				}
				return JsonGetData.getMyInfo(ProfileActivity.this, t);
			}

		});
	}

	private void setListener() {
		picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any cell but the last opens the photo viewer at that position; a RESULT_OK from
				// the viewer triggers a reload in onActivityResult.
				if (position != pics.size() - 1) {
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("pics", pics);
					Intent intent = new Intent();
					intent.setClass(ProfileActivity.this,
							BigPhotosActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, SHOW_BIG);
				} else {
					// Grid additions go through cropPicture, register type "U1001" and are saved
					// as imgurl.
					way = 2;
					mSelectPath.clear();
					Intent sintent = new Intent(ProfileActivity.this,
							MultiImageSelectorActivity.class);
					sintent.putExtra("show_camera",
							true);
					sintent.putExtra("max_select_count",
							1);
					sintent.putExtra("select_count_mode",
							0);
					Log.i(tag, "size=" + mSelectPath.size());
					if (mSelectPath != null && mSelectPath.size() > 0) {
						Log.e(tag, "size=" + mSelectPath.size());
						sintent.putExtra("default_list",
								mSelectPath);
					}
					startActivityForResult(sintent, REQUEST_IMAGE);
				}
			}
		});

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img:
				// No viewer is opened before the head image URL has loaded.
				if (!headimgurl.equals("")) {
					Bundle bundle = new Bundle();
					bundle.putString("url", headimgurl);
					moveToActivity(BigPhotoActivity.class, bundle);
				}
				break;
			case R.id.add:
				// Head photo changes go through cropCameraPicture, register type "U1000" and are
				// saved as headimgurl.
				way = 1;
				mSelectPath.clear();
				Intent intent = new Intent(ProfileActivity.this,
						MultiImageSelectorActivity.class);
				// 是否显示拍摄图片
				intent.putExtra("show_camera", true);
				// 最大可选择图片数量
				intent.putExtra("max_select_count", 1);
				// 选择模式：单选
				intent.putExtra("select_count_mode",
						0);
				Log.i(tag, "size=" + mSelectPath.size());
				if (mSelectPath != null && mSelectPath.size() > 0) {
					Log.e(tag, "size=" + mSelectPath.size());
					// 默认选择
					intent.putExtra("default_list",
							mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Chain of results: a picked image starts the crop, a finished crop starts the token
		// request, and a RESULT_OK from the viewer reloads the profile; any other result code is
		// ignored.
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// 获取选择器返回的数据
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				// Passes mSelectPath to showNowPic, which crops the first selected file.
				showNowPic();
			}
		} else if (requestCode == Utils.REQUEST_CROP) {
			if (resultCode == RESULT_OK) {
				getUptoken();
			}
		} else if (requestCode == SHOW_BIG) {
			if (resultCode == RESULT_OK) {
				getMyInfo();
			}
		}
	}

	/**
	 * Crops the first selected path into cropUri, using the crop routine that matches way; way 0
	 * starts no crop.
	 */
	private void showNowPic() {
		pList.clear();
		for (int i = 0; i < mSelectPath.size(); i++) {
			pList.add(mSelectPath.get(i));
		}
		Log.i(tag, "选择的图片地址=" + mSelectPath.get(0));
		if (way == 1) {
			Utils.getInstance().cropCameraPicture(
					ProfileActivity.this,
					Uri.fromFile(new File(mSelectPath.get(0))),
					cropUri);
		} else if (way == 2) {
			Utils.getInstance().cropPicture(
					ProfileActivity.this,
					Uri.fromFile(new File(mSelectPath.get(0))),
					cropUri);
		}
	}

	private String fname;
	private String uptoken;

	/**
	 * 获取上传信息凭证
	 */
	private void getUptoken() {
		// Requests a file key and upload token for the current way; the onSuccess callback then
		// goes straight on to upLoad.
		String sign = "";
		String meth = "http://client.example:8787/token/getQnUptoken.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("account", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		if (way == 1) {
			ds.put("type", "U1000");
		} else if (way == 2) {
			ds.put("type", "U1001");
		}
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_SECRET_PLACEHOLDER", true, false,
					"sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				Log.i(tag, "----->fail");
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				dismissProgress();
				if (ri.getStatus().equals("1000")) {
					// data holds the storage key and data1 the token; fname is kept so PutUserPic
					// can send the same key afterwards.
					fname = (String) ri.getData();
					uptoken = (String) ri.getData1();
					upLoad(fname, uptoken);
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getUptoken----->t=" + t);
				}
				return JsonGetData.getUptoken(ProfileActivity.this, t);
			}

		});
	}

	/**
	 * 上传裁剪后的图片
	 * 
	 * @param key
	 *            保存后的文件名
	 * @param token
	 *            上传获取的凭证
	 */
	private void upLoad(String key, String token) {
		Log.i(tag, "mPicturePath=" + uploadPath + "/uploadcorp" + ".jpg");
		// Uploads the cropped file under the server-issued key; the final null means no extra
		// upload options.
		uploadManager.put(uploadPath + "/uploadcorp" + ".jpg", key, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						Log.i(tag, info.toString());
						// Only a successful upload goes on to PutUserPic; otherwise the response
						// is just logged.
						if (info.isOK()) {
							PutUserPic();
						}
					}
				}, null);
	}

	/**
	 * 上传用户头像或风采照片
	 */
	private void PutUserPic() {
		// Both the fail and onSuccess callbacks dismiss this progress dialog.
		showProgress();
		String sign = "";
		String meth = "http://client.example:8787/my/putMyInfo.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		// The uploaded key goes under headimgurl for way 1 or imgurl for way 2.
		if (way == 1) {
			ds.put("headimgurl", fname);
		} else if (way == 2) {
			ds.put("imgurl", fname);
		}
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_SECRET_PLACEHOLDER", true, false,
					"sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				dismissProgress();
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				dismissProgress();
				if (ri.getStatus().equals("1000")) {
					if (way == 1) {
						showToast("头像上传成功");
					} else if (way == 2) {
						showToast("风采照上传成功");
					}
					// Reloads the head image and photo grid so the new photo appears.
					getMyInfo();
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "----->t=" + t);
				}
				return JsonGetData.getSimpleStatus(ProfileActivity.this, t);
			}

		});
	}
}
