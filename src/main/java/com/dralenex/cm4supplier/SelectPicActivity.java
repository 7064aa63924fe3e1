/*
 * Lets the user take a photo or choose one from the gallery, crops it to 4:3 at 400x300, and
 * returns the crop to the caller. Each step is a startActivityForResult whose reply arrives in
 * onActivityResult: a capture or a pick leads to the crop, and the crop result is handed back with
 * RESULT_OK before the screen closes. The camera writes into photoFile, which is deleted once
 * cropping returns. A touch above or below the picker panel closes the screen like Back.
 */
package com.dralenex.cm4supplier;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * 提供从相册中获取图片或调用相机拍照, 并裁剪的功能
 */
public class SelectPicActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell the capture, pick and crop replies apart.
	 */
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_PICK = 2;
	private static final int REQUEST_CROP = 3;
	// Api版本
	private static final int sdkVersion = Build.VERSION.SDK_INT;

	private TextView takeView;
	private TextView chooseView;
	private LinearLayout pickLayout;

	/**
	 * Named by the current time in milliseconds inside the external cache dir, so the capture, the
	 * crop and the cleanup all use the same path.
	 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		initStatusBar();
		photoFile = new File(getExternalCacheDir(), System.currentTimeMillis()
				+ ".jpg");
		initViews();
	}

	public void onBackPressed() {
		finish();
		// Uses R.anim.still for both the enter and the exit transition when closing.
		overridePendingTransition(R.anim.still, R.anim.still);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_pic_take_tv:
			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(captureIntent, REQUEST_CAPTURE);
			break;
		case R.id.select_pic_choose_tv:
			String action;
			// Picks ACTION_PICK from KitKat on and ACTION_GET_CONTENT on older releases, in both
			// cases limited to images.
			if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
				action = Intent.ACTION_PICK;
			} else {
				action = Intent.ACTION_GET_CONTENT;
			}
			Intent pickIntent = new Intent(action);
			pickIntent.setType("image/*");
			startActivityForResult(pickIntent, REQUEST_PICK);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; each branch looks at the file or the returned data instead.
		switch (requestCode) {
		case REQUEST_CAPTURE:
			// The camera writes to photoFile rather than returning data, so the file's existence
			// stands for a finished capture.
			if (photoFile.exists()) {
				startCrop(Uri.fromFile(photoFile));
			}
			break;
		case REQUEST_PICK:
			if (data != null) {
				startCrop(data.getData());
			}
			break;
		case REQUEST_CROP:
			if (data != null) {
				// The result is built on the intent that started this screen, with the cropper's
				// extras and data URI copied in, so the caller receives whichever form the cropper
				// returned.
				Intent result = getIntent();
				if (data.getExtras() != null) {
					result.putExtras(data.getExtras());
				}
				if (data.getData() != null) {
					result.setData(data.getData());
				}
				setResult(RESULT_OK, result);
				finish();
			}
			// Runs whether or not the crop returned data, so a cancelled crop also removes the
			// captured photo.
			if (photoFile.exists()) {
				photoFile.delete();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startCrop(Uri imageUri) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(imageUri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 4);
		cropIntent.putExtra("aspectY", 3);
		cropIntent.putExtra("outputX", 400);
		cropIntent.putExtra("outputY", 300);
		// return-data asks the cropper to return the image in the result intent rather than
		// writing it to a URI.
		cropIntent.putExtra("return-data", true);
		cropIntent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(cropIntent, REQUEST_CROP);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int[] location = new int[2];
		pickLayout.getLocationOnScreen(location);
		
		// Only the vertical position is tested: with the panel at y=1200 and 400 high, a touch at
		// raw y 1000 or 1700 closes the screen, while 1300 is passed on.
		if (event.getRawY() < location[1]
				|| event.getRawY() > location[1] + pickLayout.getHeight()) {
			onBackPressed();
			return true;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void initStatusBar() {
		// Android4.4及以上使用透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	protected void initViews() {
		takeView = (TextView) findViewById(R.id.select_pic_take_tv);
		chooseView = (TextView) findViewById(R.id.select_pic_choose_tv);
		pickLayout = (LinearLayout) findViewById(R.id.select_pic_layout);
		takeView.setOnClickListener(this);
		chooseView.setOnClickListener(this);
	}
}
