/*
 * Second step of password recovery: it takes a new password for the phone number passed in the
 * launching intent's "tologinumber" extra, checks it locally, and submits it through
 * UserClient.findPswConfirm. The text watcher keeps the submit button enabled only while the field
 * has text, and the eye icon switches the field between plain and masked display. The response
 * callbacks parse the reply into BaseReqMode; on success the screen opens LoginActivity with the
 * same number and finishes.
 */
package com.belvitra.assistant.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.LoginActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.UserClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;

/**
 * 找回密码-设置密码
 */
public class FindPswTwoActivity extends Activity implements View.OnClickListener,TextWatcher,
ITextResponseListener{
	private Button bt_setpsw;
	private EditText et_psw;
	private ImageView forget_pswthree_change;
	
	private BaseTextResponserHandle btrh;
	private String setPswUrl;
	/**
	 * initView replaces this with the "tologinumber" intent extra, which is null when the extra is
	 * absent; onSuccess forwards it only when TextUtils.isEmpty is false.
	 */
	private String loginnumber="";//登陆的手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_psw_two);
		initView();
	}

	private void initView() {
		et_psw=(EditText) findViewById(R.id.et_psw);
		et_psw.addTextChangedListener(this);
		
		forget_pswthree_change=(ImageView) findViewById(R.id.forget_pswthree_change);
		forget_pswthree_change.setOnClickListener(this);
		
		bt_setpsw=(Button) findViewById(R.id.bt_setpsw);
		bt_setpsw.setOnClickListener(this);
		
		loginnumber=getIntent().getStringExtra("tologinumber");
		// The handler is given this activity, so its onSuccess and onFailure receive the
		// findPswConfirm reply.
		btrh=new BaseTextResponserHandle(this);
		
		((TextView) findViewById(R.id.title_textview)).setText("设置密码");
		ImageButton back_button=(ImageButton) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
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
		// Any non-empty text enables the button and gives it the orange background; clearing the
		// field disables it again, so an empty password never reaches the onClick checks.
		if (s.length()>0) {
			System.out.println("567555577677889");
			bt_setpsw.setEnabled(true);
			bt_setpsw.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_x));
		}else {
			System.out.println("0000000000000000");
			bt_setpsw.setEnabled(false);
			bt_setpsw.setBackgroundDrawable(getResources().getDrawable(R.drawable.qiang_ready));
			
		}
	}
	/**
	 * False means the field is masked; each tap on the eye icon flips it after the display has
	 * been switched.
	 */
	private boolean isShowPsw = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pswthree_change:
			if (!isShowPsw) {
				// 显示
				et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				forget_pswthree_change.setBackgroundResource(R.drawable.openeye);
			} else {
				// 隐藏
				et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
				forget_pswthree_change.setBackgroundResource(R.drawable.closeeye);

			}
			// 光标移到末尾
			Editable etable = et_psw.getText();
			// Puts the caret back at the end of the text after the display switch, so typing
			// continues where it left off.
			Selection.setSelection(etable, etable.length());
			isShowPsw = (!isShowPsw) ? true : false;
			// 最后重新让EditText也重新绘制一下框框
			et_psw.postInvalidate();
			break;
			
		case R.id.bt_setpsw:
			String passwordStr= et_psw.getText().toString();
			
			// The checks run in order and stop at the first failure: hasKongge, then a length
			// under 6 (for example "abc12", 5 characters, gets the length toast), then
			// verifyPwdFormat, where true rejects the password with the too-simple toast.
			if (FindPswOneActivity.hasKongge(passwordStr)) {
				MyLog.d("有空格");
				
				et_psw.setFocusable(true);
				et_psw.setFocusableInTouchMode(true);
				et_psw.requestFocus();
				
				
				ApplicationUtils.showToastShortError(this, "输入的新密码有空格");
			} else {
				if (passwordStr.length() < 6) {
					et_psw.setFocusable(true);
					et_psw.setFocusableInTouchMode(true);
					et_psw.requestFocus();
					ApplicationUtils.showToastShortError(this, "密码长度须在6\u201420位之间");
				} else {

					if (ApplicationUtils.verifyPwdFormat(passwordStr.trim())) {
						ApplicationUtils.showToastShortError(this, "密码过于简单，请重新输入");
						
					} else {
						// Only a password that passes every check is sent, together with the
						// number from the intent; the reply comes back through btrh.
						setPswUrl = UserClient.findPswConfirm(this,btrh,
								loginnumber, et_psw.getText().toString());
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// A body not shaped like a JSON object, such as an empty string or an HTML page, gets the
		// generic error toast before fastjson tries to parse it.
		if (TextUtils.isEmpty(responseString)
				|| !responseString.startsWith("{")
				|| !responseString.endsWith("}")) {
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),
					null);
			return;
		}
		BaseReqMode rbm = JSONObject.parseObject(responseString,
				BaseReqMode.class);
		if (rbm == null) {
			ApplicationUtils.showToastShortError(this, null);
			return ;
		}

		// When isOk is false the server's detail text is shown and the user stays on this screen
		// to retry.
		if (!rbm.isOk()) {
			ApplicationUtils.showToastShortError(this, rbm.getDetail());
			return ;
		}
		ApplicationUtils.showToastShortError(this, "修改密码成功");
		// 到登陆界面
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// Forwards the number under the same extra key that was used to launch this screen.
		if (!TextUtils.isEmpty(loginnumber)) {
			intent.putExtra("tologinumber", loginnumber);
		}
		startActivity(intent);
		// Finishing removes this screen from the back stack, so pressing back on the login screen
		// does not return here.
		finish();
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// A transport failure only shows the network-error toast; the typed password stays in the
		// field for another try.
		ApplicationUtils.showToastNetWorkErrorShort();
	}


}
