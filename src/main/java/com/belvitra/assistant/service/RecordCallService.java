/*
 * Records a phone call to an AMR file, but only when the call was armed beforehand. A Start_Record
 * broadcast stores the file name and sets canRecordingBeStarted. The next OFFHOOK state then calls
 * startRecord, which builds a per-account directory and starts a microphone MediaRecorder. IDLE
 * disarms, clears the name, and stops and releases the recorder. curFileName,
 * canRecordingBeStarted and mediaRecorder are shared by the receiver, the listener and
 * startRecord, so the broadcast must arrive before the call goes off-hook.
 */
package com.belvitra.assistant.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.belvitra.assistant.constant.BroadcastAction;
import com.belvitra.assistant.utility.GlobalData;
import com.belvitra.assistant.utility.Utils;

import java.io.File;
import java.io.IOException;

/**
 * 录音功能是根据 通话状态改变而触发的  故要获取通话状态的信息
 */
public class RecordCallService extends Service {
	/**
	 * new File(root, ...) joins this under the storage root, so the leading slash does not make
	 * the path absolute.
	 */
	public static final String RECORD_DIR = "/belvitra/assistant/record/";

	MediaRecorder mediaRecorder;//录音实现工具
	TelephonyManager telManager;//获取通话状态信息工具
	private PhoneListener phoneListener;//通话状态监听器
	File file;//录音文件对象

	/** 录音文件名*/
	String curFileName = "";
	/** 是否可以开始录音 */
	Boolean canRecordingBeStarted = false;
	private Vibrator vibrator;//用来震动手机发出消息

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//获取通话状态信息工具
		telManager=(TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
		phoneListener=new PhoneListener();
		//监听电话状态
		telManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		//组装意图
		IntentFilter intentFilter = new IntentFilter();
		//得到广播对应的Action
		String broadcastAction = BroadcastAction.Start_Record.toString();
		//添加该Action到过滤器
		intentFilter.addAction(broadcastAction);
		//注册广播接收者
		registerReceiver(receiver, intentFilter);
		vibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
	}

	@Override
	public void onDestroy() {//销毁方法
		super.onDestroy();
		unregisterReceiver(receiver);
		// 取消电话状态监听
		telManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		// 停止并释放录音工具对象
		if(mediaRecorder != null){
			// stop throws if the recorder never reached recording or captured no data, so it is
			// caught here and release still frees the native recorder.
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	BroadcastReceiver receiver = new CallingStartedReceiver();
	
	//注册的广播接收者
	private class CallingStartedReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取Action
			BroadcastAction broadcastAction = BroadcastAction.valueOf(intent.getAction());
			switch (broadcastAction) {
			// While armed, later broadcasts are ignored and their file names are dropped until
			// IDLE disarms.
			case Start_Record:
				Log.i("Record", "got broadcast");
				// 如果没有开始接受录音广播
				if (canRecordingBeStarted == false) {
					// 获取广播输入的文件名
					curFileName = intent.getStringExtra("file_name");
					// 设置为已经开始接受录音广播
					canRecordingBeStarted = true;
					Log.i("Record", "set can");
				}
				break;
			default:
			}
		}
	}
	
	//获取通话状态信息
	private final class PhoneListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE://挂断电话
					// Runs on every IDLE, even when nothing was recorded; the toast and vibration
					// happen only if a recorder existed.
					try {
						// 禁止开始录音
						canRecordingBeStarted = false;
						// 文件名置空
						curFileName = "";
						// 如果 录音工具对象不空
						if(mediaRecorder != null){
							// 停止录音
							mediaRecorder.stop();
							// 释放录音工具对象
							mediaRecorder.release();
							// 置空录音工具对象
							mediaRecorder = null;
							// 出现提醒消息
							Toast.makeText(getApplicationContext(), "录音停止", Toast.LENGTH_SHORT).show();
							// 震动手机作为消息提示
							vibrator.vibrate(500);
						}
						
					} catch (Exception e) {
						// stop throws a RuntimeException when it follows start too closely for any
						// audio to be written; releasing anyway frees the microphone.
						e.printStackTrace();
						// 录音工具对象释放
						if(mediaRecorder != null){
							mediaRecorder.release();
						}
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK://双方通话状态
					try {
						// 如果已收到录音广播
						if (canRecordingBeStarted) {
							startRecord();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// 录音工具对象释放
						if(mediaRecorder != null){
							mediaRecorder.release();
						}
					}
					break;
				default:
			}
		}
	}
	
	//开始录音
	public void startRecord() {
		// Returns without recording when the name is empty, freeMemory reports false, or the file
		// falls outside dir. IllegalStateException and IOException are only logged, and other
		// runtime exceptions reach the listener's catch.
		try {
			// 文件名不为空
			if (Utils.isStringEmpty(curFileName) == false) {			
				// 定义SD卡根目录
				File rootFile = new File("");				
				// 判断SD卡是否存在
				if (Utils.isExternalStorageExist()) {
					rootFile = Environment.getExternalStorageDirectory();						
				} else {						
					//本地存储目录
					rootFile = getApplicationContext().getFilesDir();
				}
			
				// 根目录不存在->创建
				if (rootFile.exists() == false) 
					rootFile.mkdirs();				
				// 定义录音文件根目录
			
				String dirstr = RECORD_DIR + GlobalData.account;
				// For example, account A gives root + RECORD_DIR + "A". A null GlobalData.account
				// becomes the segment "null" through string concatenation.
				File dir = new File(rootFile, dirstr);
				// 录音文件目录不存在->创建
				if (dir.exists() == false) 
					dir.mkdirs();				
				ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// 查询是否有足够空间进行录音
				if (Utils.freeMemory(dir, mActivityManager) == true) {										
					// 定义录音文件路径对象
					File recordFile = new File(dir, curFileName + ".amr");
					// 录音文件必须位于录音目录之内
					if (isInsideDirectory(dir, recordFile) == false)
						return;
					file = recordFile;						
					// MediaRecorder needs source, then format, then encoder and output file, then
					// prepare before start; any other order throws IllegalStateException.
					Log.i("VoiceRecorder", file.getPath());						
					// 创建录音工具对象
					mediaRecorder = new MediaRecorder();
					// 录音源为MIC
					mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					// 输出格式为3gp(实为THREE_GPP)
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					// 编码器为AMR_NB
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					// 录音文件的路径
					mediaRecorder.setOutputFile(file.getPath());
					// 准备录音
					mediaRecorder.prepare();
					// 开始录音
					mediaRecorder.start();
					// 提醒信息
					Toast.makeText(getApplicationContext(), "开始录音",Toast.LENGTH_SHORT).show();
					// 震动手机作为提示信息
					vibrator.vibrate(500);
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The appended separator rejects siblings with a shared prefix: for dir /r/A, the child
	 * /r/AB/x.amr fails "/r/A/". A name like ../x resolves outside dir and fails too.
	 */
	private static boolean isInsideDirectory(File dir, File child) throws IOException {
		String dirPath = dir.getCanonicalPath() + File.separator;
		return child.getCanonicalPath().startsWith(dirPath);
	}
}
