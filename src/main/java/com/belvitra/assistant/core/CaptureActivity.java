/*
 * Scans QR codes from the camera preview and sends the decoded text as a visit code for the
 * follow-up id given in the intent. The camera opens once the preview surface exists and the
 * activity is resumed, and it is released on pause. Frames are requested one at a time and each is
 * decoded off the main thread. A failed decode, an error reply or a dismissed wrong-code dialog
 * asks for the next frame. A confirmed visit opens the visit list directly when sourceWay is 4,
 * and otherwise first shows a dialog with the client's masked phone and the protection days.
 */
package com.belvitra.assistant.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.assistant.activity.visiting.VisitedTabActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.camera.OpenCameraManager;
import com.belvitra.assistant.executor.AsyncTaskExecManager;
import com.belvitra.assistant.executor.ResultHandler;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ConfirmVisitedMode;
import com.belvitra.assistant.reqdatamode.RepVisitingMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.example.haowu_assistant.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.ResultParser;
import com.umeng.analytics.MobclickAgent;

/**
 * 扫码确认到访: the camera preview is scanned for a QR code, whose text is the client's visit
 * code and is confirmed as a typed code would be.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		ITextResponseListener {
	/**
	 * Null while released; startCamera() uses it as the guard against opening twice.
	 */
	private Camera camera;
	/**
	 * Non-null only while the preview surface exists. onResume() reopens the camera only then,
	 * because the preview needs this surface to draw on.
	 */
	private SurfaceHolder holder;
	private RepVisitingMode.VisitingObj visitingObj;
	private String followId;
	private int sourceWay;
	private BaseTextResponserHandle btrh;
	/**
	 * Request URL of the last confirm call; onSuccess() ignores replies for any other URL.
	 */
	private String confirmVisitedUrl;
	private TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.title_textview)).setText("扫码确认到访");
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		statusView = (TextView) findViewById(R.id.status_view);
		Intent intent = getIntent();
		// Read as passed. The confirmation dialog takes the client name and phone from it unless
		// sourceWay is 4.
		visitingObj = (RepVisitingMode.VisitingObj) intent.getSerializableExtra("visitingObjTemp");
		followId = intent.getStringExtra("followId");
		// Defaults to 0 when the extra is absent. The value 4 skips the confirmation dialog.
		sourceWay = intent.getIntExtra("sourceWay", 0);
		btrh = new BaseTextResponserHandle(this);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (holder != null) {
			startCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (camera != null) {
			// The callback is cleared first so that frame delivery stops before the camera is
			// stopped and released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startCamera() {
		// Both surfaceCreated() and onResume() call this, so a camera that is already open is
		// kept.
		if (camera != null) {
			return;
		}
		try {
			camera = new OpenCameraManager().build().open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			scanNextFrame();
		} catch (Exception e) {
			camera = null;
			statusView.setText("无法打开相机");
		}
	}

	private void scanNextFrame() {
		if (camera != null) {
			statusView.setText("将二维码放入框内，即可自动扫描");
			// One-shot: only the next frame is delivered. Decoding therefore handles one frame at
			// a time, and a new frame is requested only when the previous result calls for it.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		// The size is read for each frame so the decoder gets the current preview dimensions.
		Camera.Size size = frameCamera.getParameters().getPreviewSize();
		// The thread-pool executor keeps decoding off the main thread.
		new AsyncTaskExecManager().build().execute(new DecodeTask(size.width, size.height), data);
	}

	/** Decodes one preview frame (NV21, its first plane is the luminance); null when no code. */
	private class DecodeTask extends AsyncTask<byte[], Void, String> {
		private final int width;
		private final int height;

		DecodeTask(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		protected String doInBackground(byte[]... frames) {
			// The whole frame is the scan area: left and top are 0, width and height are full, and
			// the image is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frames[0], width, height, 0, 0,
					width, height, false);
			try {
				// The binarized luminance is decoded, parsed into a typed result, and its display
				// text is returned. Decoding failures are ReaderException and return null.
				return new ResultHandler(ResultParser.parseResult(new MultiFormatReader()
						.decode(new BinaryBitmap(new HybridBinarizer(source))))).getDisplayContents().toString();
			} catch (ReaderException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String code) {
			// Empty decoded text counts as no code found.
			if (TextUtils.isEmpty(code)) {
				scanNextFrame();
			} else {
				statusView.setText("正在确认到访...");
				// The code is trimmed before sending. The returned URL is what onSuccess() matches
				// replies against.
				confirmVisitedUrl = VisitedClient.confirmVisited(CaptureActivity.this, btrh, followId, code.trim());
			}
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String response) {
		if (!apiUrl.equals(confirmVisitedUrl)) {
			return;
		}
		// Only a body shaped like a single JSON object is parsed. Anything else shows an error
		// toast and resumes scanning.
		if (TextUtils.isEmpty(response) || !response.startsWith("{") || !response.endsWith("}")) {
			ApplicationUtils.showToastShortError(this, null);
			scanNextFrame();
			return;
		}
		ConfirmVisitedMode mode = JSONObject.parseObject(response, ConfirmVisitedMode.class);
		ConfirmVisitedMode.ConfirmVisitedData confirmData = mode.getData();
		// Missing data counts as a failed request: the server's detail is shown and scanning
		// resumes. Only a reply that carries data is then judged by ok.
		if (confirmData == null) {
			ApplicationUtils.showToastShortError(this, mode.getDetail());
			scanNextFrame();
		} else if (!mode.isOk()) {
			// The wrong-code dialog leads back to scanning when it is dismissed.
			showDialog("您输入的验证码有误,请重新输入", false);
		} else if (sourceWay == 4) {
			openVisitList();
		} else {
			String phone = visitingObj.getClientPhone();
			// Masks four middle digits: 13812345678 becomes 138****5678. Numbers of 7 characters
			// or fewer are shown unmasked.
			if (phone != null && phone.length() > 7) {
				phone = phone.substring(0, 3) + "****" + phone.substring(7);
			}
			showDialog("已成功提交，" + visitingObj.getClientName() + " (" + phone + ") 已进入到访保护,保护期"
					+ confirmData.getVisitedProtectDays() + "天", true);
		}
	}

	private void showDialog(String message, final boolean confirmed) {
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("知道了", null)
				.create();
		dialog.show();
		// The listener is set after show(). Dismissal by the button or by back lands here:
		// confirmed leaves for the visit list, and otherwise scanning resumes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (confirmed) {
					openVisitList();
				} else {
					scanNextFrame();
				}
			}
		});
	}

	private void openVisitList() {
		startActivity(new Intent(this, VisitedTabActivity.class));
		// Finishing removes the scanner from the back stack.
		finish();
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String response) {
		ApplicationUtils.showToastNetWorkErrorShort();
		scanNextFrame();
	}
}
