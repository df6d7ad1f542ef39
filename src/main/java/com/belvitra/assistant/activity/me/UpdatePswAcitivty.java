/*
 * Password change screen: the user types the current password and a new one, which are checked
 * against each other and against the password stored by AppPref before UserClient.updatePsw sends
 * them. The confirm button is disabled while a request is in flight, and both response callbacks
 * enable it again. The activity is also the focus listener for both fields, the text watcher for
 * the old field only, and the click listener for back, clear, eye toggle and confirm. A successful
 * reply saves the new password in AppPref, so later changes compare against it, and closes the
 * screen.
 */
package com.belvitra.assistant.activity.me;

import android.app.Activity;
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
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.UserClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码
 */
public class UpdatePswAcitivty extends Activity implements View.OnClickListener,
		ITextResponseListener, View.OnFocusChangeListener,TextWatcher {
	private static final String TAG = "UpdatePswAcitivty";

	private Button comfirm;
	private EditText oldPsw;
	private EditText newPsw;
	/**
	 * Clear icon for the old-password field; afterTextChanged shows it only while that field has
	 * text.
	 */
	private ImageView delete;
	/**
	 * Eye icon that switches masking on the new-password field only.
	 */
	private ImageView change;
	private String updatePswUrl;

	private BaseTextResponserHandle btrh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepsw);
		comfirm = (Button) findViewById(R.id.comfirm);
		comfirm.setOnClickListener(this);
		oldPsw = (EditText) findViewById(R.id.oldPsw);
		oldPsw.setOnFocusChangeListener(this);
		// Only oldPsw gets the text watcher, so afterTextChanged always concerns the old field and
		// its clear icon.
		oldPsw.addTextChangedListener(this);
		newPsw = (EditText) findViewById(R.id.newPsw);
		newPsw.setOnFocusChangeListener(this);
		change = (ImageView) findViewById(R.id.change);

		change = (ImageView) findViewById(R.id.change);
		change.setOnClickListener(this);
		delete = (ImageView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		ImageButton back_bt = (ImageButton) findViewById(R.id.back_button);
		back_bt.setOnClickListener(this);
		((TextView) findViewById(R.id.title_textview)).setText("修改密码");
		btrh = new BaseTextResponserHandle(this);
	}

	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// The button is enabled again before any check, so every return path below leaves it
		// usable.
		comfirm.setEnabled(true);
		if (TextUtils.isEmpty(responseString)
				|| !responseString.startsWith("{")
				|| !responseString.endsWith("}")) {
			// Replies not shaped like a JSON object get the generic error toast and are not
			// parsed.
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),
					null);
			return;
		}
		MyLog.d("test", "apiurl、、、、、、、" + apiUrl);
		BaseReqMode rbm = JSONObject.parseObject(responseString,
				BaseReqMode.class);
		if (rbm == null) {
			ApplicationUtils.showToastShortError(this, null);
			return;
		}

		// When isOk is false the server's detail text is shown and the screen stays open for
		// another attempt.
		if (!rbm.isOk()) {
			ApplicationUtils.showToastShortError(this, rbm.getDetail());

		} else {
			ApplicationUtils.showToastShortError(UpdatePswAcitivty.this,
					"修改密码成功");
			// Saves the trimmed new password so that the old-password check in onClick matches it
			// next time.
			AppPref.savePassword(this, newPsw.getText().toString().trim());
			finish();
		}

	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Also enables the button again, so a network failure still allows a retry.
		comfirm.setEnabled(true);
		ApplicationUtils.showToastNetWorkErrorShort();
	}

	// 是否显示密码
	private boolean isShowPsw = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.delete:
			// setText also fires afterTextChanged, which hides the icon in the same way.
			oldPsw.setText("");
			delete.setVisibility(View.GONE);
			break;
		case R.id.change:
			if (!isShowPsw) {
				// 显示
				newPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				change.setBackgroundResource(R.drawable.openeye);
			} else {
				// 隐藏
				newPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
				change.setBackgroundResource(R.drawable.closeeye);

			}
			// 光标移到末尾
			Editable etable = newPsw.getText();
			// Puts the caret back at the end of the new password after the display switch.
			Selection.setSelection(etable, etable.length());
			isShowPsw = (!isShowPsw) ? true : false;
			// 最后重新让EditText也重新绘制一下框框
			newPsw.postInvalidate();
			break;
		case R.id.comfirm:
			String old = oldPsw.getText().toString();
			String newp = newPsw.getText().toString();

			// Checks run in order and return at the first failure: old password empty, old
			// password per hasKongge, new password empty, new password per hasKongge, then old
			// password not equal to the AppPref password. Each failure focuses its field and marks
			// it with setError.
			if (Utils.isStringEmpty(old)) {

				oldPsw.setFocusable(true);
				oldPsw.setFocusableInTouchMode(true);
				oldPsw.requestFocus();
				oldPsw.setError("旧密码不能为空");
				return;
			}

			if (FindPswOneActivity.hasKongge(old)) {
				MyLog.d("有空格");

				oldPsw.setFocusable(true);
				oldPsw.setFocusableInTouchMode(true);
				oldPsw.requestFocus();

				oldPsw.setError("输入的旧密码有空格");
				return;
			}
			if (Utils.isStringEmpty(newp)) {
				newPsw.setFocusable(true);
				newPsw.setFocusableInTouchMode(true);
				newPsw.requestFocus();
				newPsw.setError("新密码不能为空");
				return;
			}
			if (FindPswOneActivity.hasKongge(newp)) {
				MyLog.d("有空格");

				newPsw.setFocusable(true);
				newPsw.setFocusableInTouchMode(true);
				newPsw.requestFocus();

				newPsw.setError("输入的新密码有空格");
				return;
			}
			// Compares the raw old text with the locally saved password, so a wrong old password
			// is caught before any request is sent.
			if (!old.equals(AppPref
					.getPassword(this))) {

				oldPsw.setFocusable(true);
				oldPsw.setFocusableInTouchMode(true);
				oldPsw.requestFocus();

				oldPsw.setError("输入的旧密码错误");
				return;
			}
			// The remaining checks use toasts instead: old and new passwords the same (for example
			// both "abc123"), a new password shorter than 6 characters, and then a true result
			// from verifyPwdFormat, which rejects the password as too simple.
			if (old.equals(newp)) {
				ApplicationUtils.showToastShortError(UpdatePswAcitivty.this,
						"新密码与旧密码相同");
			} else {

				if (newp.length() < 6) {
					newPsw.setFocusable(true);
					newPsw.setFocusableInTouchMode(true);
					newPsw.requestFocus();
					ApplicationUtils.showToastShortError(
							UpdatePswAcitivty.this, "密码长度须在6\u201420位之间");
				} else {
					if (ApplicationUtils.verifyPwdFormat(newp.trim())) {
						ApplicationUtils.showToastShortError(
								UpdatePswAcitivty.this, "密码过于简单，请重新输入");
					} else {
						// 请求期间禁用确认按钮
						comfirm.setEnabled(false);

						// Because the button was just disabled, repeated taps cannot send
						// duplicate requests until onSuccess or onFailure enables it again.
						updatePswUrl = UserClient.updatePsw(this, btrh,
								old, newp);

					}

				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focusing either field enables confirm only if the other field has non-blank text;
		// focusing oldPsw while newPsw holds only spaces leaves the button as it is. Focus changes
		// never disable the button.
		if (oldPsw == v) {
			if (hasFocus) {
				if (newPsw.getText().toString().trim().length()>0){
					comfirm.setEnabled(true);	
				}
			}
		}else if (newPsw == v) {
			if (hasFocus) {
				if (oldPsw.getText().toString().trim().length()>0){
					comfirm.setEnabled(true);	
				}
			}
		}
		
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
		// Shows the clear icon whenever the old field has any character, spaces included.
		if (s.toString().length()>0){
			delete.setVisibility(View.VISIBLE);
		}else {
			delete.setVisibility(View.GONE);
		}
	}

}
