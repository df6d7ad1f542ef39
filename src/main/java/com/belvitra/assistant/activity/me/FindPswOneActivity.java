/*
 * Runs the first step of password recovery: it checks a phone number, requests an SMS code through
 * UserClient, and then submits the number and code. Both replies reach onSuccess through btrh. A
 * reply whose apiUrl equals getCodeUrl is the code request, and every other reply is treated as
 * code verification, which opens FindPswTwoActivity on success. After a code is sent, a daemon
 * Timer posts to mHandler once a second, and the handler counts the resend label down from 60
 * while ising is true. Any edit of the phone field cancels that countdown and resets the label. A
 * dialog offers sending an SMS instead.
 */
package com.belvitra.assistant.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.SpecialBookingActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.UserClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码界面
 */
public class FindPswOneActivity extends Activity implements OnClickListener, ITextResponseListener, TextWatcher, OnFocusChangeListener {
	private EditText et_phone_number, et_code;              //手机号，验证码
	private ImageView iv_delete;                            //清空手机号按钮
	private TextView tv_get_code, tv_no_code;                   //获取验证码 收不到短信
	private Button bt_next_step;                              //下一步
	
	private TimerTask task;
	private Timer timer;
	
	/**
	 * Returned by findPswgetCode and compared with apiUrl in onSuccess to route the reply.
	 */
	private String getCodeUrl;
	/**
	 * Stored for the verification request, although onSuccess routes by the getCodeUrl match
	 * alone.
	 */
	private String panDuanCodeUrl;
	private String number;
	/**
	 * True while a countdown is shown. afterTextChanged cancels the timer only when this is set.
	 */
	private boolean ising = false;
	/**
	 * -1 until the first countdown starts, and set to 60 by sendVerifyCode.
	 */
	private long resendSecond = -1;
	private ImageButton back_bt;                //返回按钮
	
    private BaseTextResponserHandle btrh;
    
	/**
	 * Runs on the main thread for each timer tick. Starting from 60, the first tick shows 59, the
	 * 59th shows 1, and the 60th finds 1 (not above 1), stops the timer and restores the label.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (resendSecond > 1) {
				ising = true;
				tv_get_code
						.setText(new StringBuilder(String.valueOf(--resendSecond))
								.append("s重新发送").toString());
				tv_get_code.setEnabled(false);
				tv_get_code.setClickable(false);
			} else {
				// Only timer ticks send these messages, so task and timer are already set here.
				task.cancel();
				timer.cancel();
				tv_get_code.setEnabled(true);
				ising = false;
				tv_get_code.setText("重发验证码");
				tv_get_code.setEnabled(true);
				tv_get_code.setClickable(true);
			}

		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_psw_one);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread and drops queued ticks, so that the handler does not touch views
		// after destroy.
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		btrh = new BaseTextResponserHandle(this);
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);    
		et_code = (EditText) findViewById(R.id.et_code);   
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		bt_next_step = (Button) findViewById(R.id.bt_next_step);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		back_bt = (ImageButton)findViewById(R.id.back_button);
		tv_no_code = (TextView) findViewById(R.id.tv_no_code);
		tv_no_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );   //给textview添加下划线
		//改变title内容
		TextView mt = (TextView) findViewById(R.id.title_textview);
		mt.setText("忘记密码");
		setonClick();
		// This listener replaces the one setonClick gave back_bt, because a view keeps a single
		// click listener.
		ImageButton back_button = (ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		
	}
	/**
	 * 添加监听事件
	 */
	public void setonClick() {
		et_phone_number.addTextChangedListener(this);
		et_phone_number.setOnFocusChangeListener(this);
		et_code.setOnFocusChangeListener(this);
		tv_get_code.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		bt_next_step.setOnClickListener(this);
		tv_get_code.setOnClickListener(this);
		back_bt.setOnClickListener(this);
		tv_no_code.setOnClickListener(this);
		
	}
	/**
	 * 弹框提示
	 */
	public void showDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage(
						"发送短信：zlcz#6-20位数字、字母新密码到10690000000直接找回密码")
				.setPositiveButton("短信找回",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
					
								Intent sendIntent = new Intent(Intent.ACTION_SENDTO); 
								// Opens the SMS composer with the recipient and a body prefix
								// filled in. Nothing is sent without the user.
								sendIntent.setData(Uri.parse("smsto:10690000000")); 
								sendIntent.putExtra("sms_body", "zlcz#");  
								startActivity(sendIntent);    

							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.show();
	}
	/**
	 * 判断手机号码是否正确
	 * @return boolean
	 */
	public boolean checkNumber() {
		// number is also set by the next-step request from the field's current text.
		number = et_phone_number.getText().toString();
		// Checks run in order: empty, contains a space, then format through
		// SpecialBookingActivity.jugdePhone. Only a format failure moves focus back to the field.
		if(Utils.isStringEmpty(number)){
			ApplicationUtils.showToastShortError(this, "电话号码不能为空");
			return false;
	    }else if(hasKongge(number)){
	    	ApplicationUtils.showToastShortError(this, "电话号码不能有空格");
	    	return false;
	    }else if(!SpecialBookingActivity.jugdePhone(number)){
	    	et_phone_number.setFocusable(true);
			et_phone_number.setFocusableInTouchMode(true);
			et_phone_number.requestFocus();
			ApplicationUtils.showToastShortError(this, "请输入正确的手机号");
	    	return false;
	    }
		else{
			return true;
		}
	}
	/**
	 * 点击事件处理
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			et_phone_number.setText("");   //清空手机号码
			et_phone_number.setFocusableInTouchMode(true);
			et_phone_number.setFocusable(true);
			et_phone_number.requestFocus();
			break;
		case R.id.tv_get_code:            //获取验证码
			if(checkNumber()){
				// The returned URL is kept so that onSuccess can tell this reply apart from the
				// verification reply.
				getCodeUrl = UserClient.findPswgetCode(this, btrh, number);
			}
			break;
		case R.id.tv_no_code:            //收不到短信
			showDialog();
			break;
		case R.id.bt_next_step:            //下一步
			// Unlike tv_get_code, this path only checks for empty fields and does not run
			// checkNumber.
			if(Utils.isStringEmpty(et_phone_number.getText().toString())){
				ApplicationUtils.showToastShortError(this, "请输入电话号码");
			}
			else if(Utils.isStringEmpty(et_code.getText().toString())){
				ApplicationUtils.showToastShortError(this, "请输入验证码");
			}
			else {
				number = et_phone_number.getText().toString();
				panDuanCodeUrl = UserClient.panDuanCode(this, btrh, number, et_code.getText().toString());
			}
			
			break;

		case R.id.back_button:              //返回
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取验证码的时候进行等待
	 */
	public void sendVerifyCode() {
		tv_get_code.setEnabled(false);
		resendSecond = 60;
		// Cancels any earlier timer so that two timers never decrement resendSecond together.
		if (timer != null) {
			timer.cancel();
		}
		// A daemon timer thread, so the task cannot update views itself and posts to mHandler
		// instead.
		timer = new Timer(true);
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		// The first tick comes after one second and then one every second.
		timer.schedule(task, 1000, 1000);
	}
	/**
	 * 请求返回的结果
	 */
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		if(!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")){
			MyLog.d("test", "忘记密码"+ responseString);
			if(apiUrl.equals(getCodeUrl)){
				BaseReqMode rbm = JSONObject.parseObject(responseString, BaseReqMode.class);
				if (rbm != null) {
					if (rbm.isOk()) {
						// A code counts as sent only if isOk holds and the data field is
						// non-empty.
						if (!TextUtils.isEmpty(rbm.data)) {
							sendVerifyCode();
							ApplicationUtils.showToastShortError(this, "获取验证码成功");
						} else {
							ApplicationUtils.showToastShortError(this, "获取验证码失败");
						}
					} 
					else {
						ApplicationUtils.showToastShortError(this, rbm.getDetail());
					}
				} else {
					ApplicationUtils.showToastShortError(this, "获取验证码失败");
				}
			}else{
				BaseReqMode rbm = JSONObject.parseObject(responseString, BaseReqMode.class);
				if (rbm != null) {
					if (rbm.isOk()) {
						Intent intent = new Intent();
						intent.setClass(this, FindPswTwoActivity.class);
						// The extra carries the number that was verified, and is only added once
						// a number has been stored.
						if(!TextUtils.isEmpty(number)) {
							intent.putExtra("tologinumber", number);
						}
						startActivity(intent);

					} else {
						ApplicationUtils.showToastShortError(this, "验证码错误，请重新输入");
					}
				} else {
					ApplicationUtils.showToastShortError(this, null);
				}
			}
		}else{
		    ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
    	  }
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		ApplicationUtils.showToastNetWorkErrorShort();
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any edit resets a running countdown. A non-empty field enables the get-code label and
		// shows the delete icon, and an empty one disables the label and hides the icon.
		if(s.toString().length()>0){
			if(ising){
				task.cancel();
				timer.cancel();
				tv_get_code.setEnabled(true);
				ising = false;
				tv_get_code.setText("获取验证码");
				tv_get_code.setEnabled(true);
				tv_get_code.setClickable(true);
			}
			tv_get_code.setEnabled(true);
			iv_delete.setVisibility(View.VISIBLE);
			
		}else{
			if(ising){
				task.cancel();
				timer.cancel();
				tv_get_code.setEnabled(true);
				ising = false;
				tv_get_code.setText("获取验证码");
				tv_get_code.setEnabled(true);
				tv_get_code.setClickable(true);
			}
			tv_get_code.setText("获取验证码");
			tv_get_code.setEnabled(false);
			iv_delete.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The next-step button is re-evaluated only on focus gain, from the trimmed text of the
		// other field, not while typing.
		if(v == et_phone_number && hasFocus){
			if(et_code.getText().toString().trim().length()>0){
				bt_next_step.setEnabled(true);
			}else{
				bt_next_step.setEnabled(false);
			}
		}else if(v == et_code && hasFocus){
			if(et_phone_number.getText().toString().trim().length()>0){
				bt_next_step.setEnabled(true);
			}else{
				bt_next_step.setEnabled(false);
			}
		}
	}
	public static boolean hasKongge(String s){
		// True when the string contains at least one " " character; other whitespace is not
		// checked. For example, "138 0000" gives true.
		return s.indexOf(" ") == -1 ? false : true;
	}
}
