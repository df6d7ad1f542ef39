/*
 * Collects real-name verification details (name, ID type and number, bank, bank city, branch name,
 * card number) and posts them to the server. When the ID field loses focus with a well-formed
 * number, a cert-number lookup runs, and its URL is saved in checkCertNoUrl. onSuccess uses that
 * URL to tell the lookup reply, which can fill in and lock the name row, apart from the submit
 * reply, which closes the screen. certType is set from the ID-type popup, picks the format rules
 * in checkCardcode, and is sent as a string. AppPref.getIsnon_cooperative decides whether project
 * and follow ids or "-1" are sent.
 */
package com.belvitra.assistant.activity.unBooking;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.me.Activity_MyBankCard_Type;
import com.belvitra.assistant.activity.refunding.EditBankCityActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.widget.DialogManager;

public class AuthenticatActivity extends BaseActivity implements View.OnClickListener, ITextResponseListener, View.OnFocusChangeListener {
	/**
	 * Request code for the city picker; onActivityResult matches on it when the result is
	 * RESULT_OK.
	 */
	public static final int		CITY_EDI				=	191;
	/**
	 * Request code for the bank picker; onActivityResult does not check it and reads the bank
	 * result by result code 20 instead.
	 */
	private static final int				INTENT_GETBANKNAME	=	100;	
	private BaseTextResponserHandle btrh;	
	private Dialog loadingDialog,editDialog,identityDialog;
	private ImageView iv_delete;
	private View rl_name,view_identity;
	private TextView tv_card,tv_bank,tv_name,tv_city;
	private PopupWindow payTypePop;
	private EditText et_name,et_cardcode,tv_bankhang,et_backcode;
	/**
	 * Set only from the city picker's result and sent as-is by submit, so it stays empty until a
	 * city is chosen.
	 */
	private String cityId="";
	private String followId="";
	private String clientId="";
	private String phone;
	/**
	 * The onClick labels map 0 to mainland second-generation ID, 1 to Hong Kong, 2 to Macau and 3
	 * to Taiwan; the default 0 applies mainland rules before any choice.
	 */
	private int  certType=0;//证件类型
	/**
	 * Holds the URL returned by the latest checkCertNo call; empty until the first lookup.
	 */
	private String checkCertNoUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticat);
		((TextView) findViewById(R.id.title_textview)).setText("实名认证");
		initView();
	}

	private void initView() {
		// followId is sent only when AppPref.getIsnon_cooperative is true; otherwise "-1" goes in
		// its place.
		followId=getIntent().getStringExtra("followId");
		clientId=getIntent().getStringExtra("clientId");
		phone=getIntent().getStringExtra("phone");
		// One handler serves both the lookup and the submit request, so replies for both arrive in
		// onSuccess and onFailure.
		btrh = new BaseTextResponserHandle(AuthenticatActivity.this);
		rl_name = findViewById(R.id.rl_name);
		rl_name.setOnClickListener(this);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText(getIntent().getStringExtra("name"));
		View rl_card = findViewById(R.id.rl_card);
		rl_card.setOnClickListener(this);
		tv_card = (TextView)findViewById(R.id.tv_card);
		View rl_bank = findViewById(R.id.rl_bank);
		rl_bank.setOnClickListener(this);
		tv_bank = (TextView)findViewById(R.id.tv_bank);
		View rl_city = findViewById(R.id.rl_city);
		rl_city.setOnClickListener(this);
		tv_city = (TextView)findViewById(R.id.tv_city);
		tv_bankhang = (EditText)findViewById(R.id.tv_bankhang);
		// Adds the last-character Chinese filter to the branch name field.
		checkbankhang();
		et_cardcode = (EditText)findViewById(R.id.et_cardcode);
		// Losing focus here triggers the cert-number lookup in onFocusChange.
		et_cardcode.setOnFocusChangeListener(this);
		Button bt_comfirm = (Button)findViewById(R.id.bt_comfirm);
		bt_comfirm.setOnClickListener(this);
		ImageButton back_button = (ImageButton)findViewById(R.id.back_button);
		back_button.setOnClickListener(this);
		view_identity = findViewById(R.id.view_identity);
		et_backcode = (EditText)findViewById(R.id.et_backcode);
		et_cardcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit re-enables the name row that a successful lookup disabled, so a name
				// fetched for one number is not locked to another.
				rl_name.setEnabled(true);
			}
		});

		
	}
	/**
	 * 判断输入框只能输入汉字。
	 */
	private void checkbankhang() {
		tv_bankhang.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}			
			@Override
			public void afterTextChanged(Editable s) {
				// Only the final character is tested. Typing "a" after "中" gives "中a", and the "a"
				// is deleted. The deletion fires afterTextChanged again, so trailing non-matching
				// characters keep being removed until a match or an empty field.
				if (s.length()>0) {
					//[\u4e00-\u9fa5]中文正则
					String reg = "[\u4e00-\u9fa5]";
					String tempstr=s.toString().substring(s.toString().length()-1, s.toString().length());
					if (!tempstr.matches(reg)) {
						s.delete(s.length()-1, s.length());
					} 
				}
			
			}
		});
}
	/**
	 * 判断证件号输入输号是否符合规则
	 * @param isSubmit 是否是提交
	 */
	private boolean checkCardcode(boolean isSubmit) {
		// isSubmit only controls whether toasts appear. An empty field still returns false on
		// every rule branch because of the length checks.
		boolean isOk = false;
		String s = et_cardcode.getText().toString();
		if (isSubmit && TextUtils.isEmpty(s)) {
			ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入证件号");
		} else {
			// matches() must cover the whole string, so exactly 18 characters pass: 17 digits plus
			// a digit or x/X, e.g. "11010119900101123X".
			if (certType ==0) {
				if (s.length()<18) {
					if (isSubmit) {
						ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
					}
					return isOk;
				} else {
					//验证身份证是否符合规则的正则表达式
					String reg = "\\d{17}(\\d|x|X)$";
					if (!s.matches(reg)) {
						if (isSubmit) {
							ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
						}
						return isOk;
					} 
				}
			} else if (certType ==1) {
				// Hong Kong rule: exactly 8 characters, one letter then 7 digits, e.g. "A1234567".
				if (s.length() > 8|| s.length() < 8) {
					if (isSubmit) {
						ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
					}
					return isOk;
				} else {
					//验证香港是否符合规则的正则表达式
					
					String startStr = s.substring(0,1);
					//英文
					String regEg = "[a-zA-Z]";
					if (!startStr.toString().matches(regEg)) {
						if (isSubmit) {
							ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
						}
						return isOk;
					} else {
						String endStr = s.substring(1, s.length());
						//数字
						String regNum = "^\\d+$";
						if (!endStr.toString().matches(regNum)) {
							if (isSubmit) {
								ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
							}
							return isOk;
						}
					} 
				}
			} else if (certType ==2) {
				// Macau rule: exactly 8 digits.
				if (s.length() > 8|| s.length() < 8) {
					if (isSubmit) {
						ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
					}
					return isOk;
				} else {
					//验证澳门是否符合规则的正则表达式
					String regNum = "^\\d+$";
					if (!s.toString().matches(regNum)) {	
						if (isSubmit) {
							ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
						}
						return isOk;
					}	
				}			
			}else if (certType ==3) {
				// Taiwan rule: exactly 10 characters, one letter then 9 digits, e.g. "A123456789".
				if (s.length() > 10|| s.length() < 10) {
					if (isSubmit) {
						ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
					}
					return isOk;
				} else {
					//验证台湾是否符合规则的正则表达式
					
					String startStr = s.substring(0,1);
					//英文
					String regEg = "[a-zA-Z]";
					if (!startStr.toString().matches(regEg)) {
						if (isSubmit) {
							ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
						}
						return isOk;
					} else {
						String endStr = s.substring(1, s.length());
						//数字
						String regNum = "^\\d+$";
						if (!endStr.toString().matches(regNum)) {
							if (isSubmit) {
								ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入正确的证件号");
							}
							return isOk;
						}
					} 
				}
			}
			// Reached when every check for the selected type passed, or when certType is none of 0
			// to 3.
			isOk = true;
		}
		return isOk;
	}
	
	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		// A body that is not wrapped in braces is reported as an error before any JSON parsing.
		if(TextUtils.isEmpty(responseString)||!responseString.startsWith("{")||!responseString.endsWith("}")){
			ApplicationUtils.showToastShortError(MyApplication.getInstance(),null);
	          return;
		}

		// Lookup replies are told apart from submit replies only by comparing the request URL with
		// the one saved in onFocusChange.
		if (apiUrl.equals(checkCertNoUrl)) {
			BaseReqMode baseReqMode=JSON.parseObject(responseString, BaseReqMode.class);
			if (baseReqMode.isOk()) {
				JSONObject parseObject=JSON.parseObject(baseReqMode.data);
				if (parseObject!=null) {
					String clientName=parseObject.getString("clientName");
					if (!TextUtils.isEmpty(clientName)) {
						tv_name.setText(clientName);
						// Keeps the server's name and locks the row until the ID text changes or
						// the field's focus changes.
						rl_name.setEnabled(false);
					}
				}
			}
			// Lookup replies never reach the submit handling; a non-ok lookup shows nothing.
			return;
		}
		// Any other URL counts as the submit reply: success closes the screen, otherwise the
		// server's detail is shown.
		BaseReqMode reqBaseMode = JSONObject.parseObject(responseString, BaseReqMode.class);
		if(reqBaseMode!=null&&reqBaseMode.isOk()){
			ApplicationUtils.showToastShort(this,"认证成功");
			finish();
		}else{
			ApplicationUtils.showToastShort(this, reqBaseMode.getDetail());
		}
		
	}
	
	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Used for failures of both the lookup and the submit request.
		if(loadingDialog!=null)loadingDialog.dismiss();
		ApplicationUtils.showToastNetWorkErrorShort();
	}
	
	
	/**
	 * 选择证件类型
	 */
	private void showIdentity() {
		View pickpayPopView = View.inflate(this, R.layout.view_identity_dialog, null);
		TextView tv_two = (TextView) pickpayPopView.findViewById(R.id.tv_two);
		tv_two.setOnClickListener(this);
		TextView tv_xianggang = (TextView) pickpayPopView.findViewById(R.id.tv_xianggang);
		tv_xianggang.setOnClickListener(this);
		TextView tv_aomen = (TextView) pickpayPopView.findViewById(R.id.tv_aomen);
		tv_aomen.setOnClickListener(this);
		TextView tv_taiwan = (TextView) pickpayPopView.findViewById(R.id.tv_taiwan);
		tv_taiwan.setOnClickListener(this);
	    // A new popup is built on each tap. Its focusable, outside-touchable setup with a
	    // background drawable lets a tap outside dismiss it, and the item taps go to onClick.
	    payTypePop = new PopupWindow(pickpayPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		payTypePop.setBackgroundDrawable(new BitmapDrawable());
		payTypePop.setOutsideTouchable(true);
		payTypePop.setFocusable(true);
		payTypePop.showAsDropDown(view_identity);
	}
	/**
	 * 修改姓名
	 */	
	public void selectPicDialog(){	
		// Each call builds a fresh dialog and rebinds et_name and iv_delete, which onClick reads,
		// to the newest dialog's views.
		editDialog = new Dialog(this, R.style.DefaultDialog);
		View exitView = View.inflate(this, R.layout.view_editname_dialog, null);
		iv_delete = (ImageView) exitView.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		et_name = (EditText) exitView.findViewById(R.id.et_name);
		// Editing starts from the name currently shown.
		et_name.setText(tv_name.getText().toString());
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies the same last-character Chinese filter as the branch field, and shows
				// the clear icon only while text remains.
				if (s.length() > 0) {
					iv_delete.setVisibility(View.VISIBLE);
					//[\u4e00-\u9fa5]中文正则
					String reg = "[\u4e00-\u9fa5]";
					String tempstr=s.toString().substring(s.toString().length()-1, s.toString().length());
					if (!tempstr.matches(reg)) {
						s.delete(s.length()-1, s.length());
					} 
				} else {
					iv_delete.setVisibility(View.INVISIBLE);
				}
			}
		});
		TextView tv_cancle = (TextView) exitView.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		TextView tv_comfirm = (TextView) exitView.findViewById(R.id.tv_comfirm);
		tv_comfirm.setOnClickListener(this);

		editDialog.setContentView(exitView);
		editDialog.setCancelable(true);
		editDialog.setCanceledOnTouchOutside(true);
		editDialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_name) {
			selectPicDialog();
		} else if (id == R.id.rl_card) {
			showIdentity();
		} else if (id == R.id.rl_bank) {
			Intent intent = new Intent();
			intent.setClass(this, Activity_MyBankCard_Type.class);
			// The bank picker answers with result code 20 and a "bankcard_name" extra, read in
			// onActivityResult.
			startActivityForResult(intent, INTENT_GETBANKNAME);
		} else if (id == R.id.rl_city) {
			Intent cityIntent = new Intent(this, EditBankCityActivity.class);
			startActivityForResult(cityIntent, CITY_EDI);
		} else if (id == R.id.bt_comfirm) {
			// The ID check runs first with toasts, then checkSubmit, which names only the first
			// empty bank field.
			if(checkCardcode(true)&&checkSubmit()){
				submit();
			}
		} else if (id == R.id.tv_cancle) {
			if (editDialog != null)
				editDialog.dismiss();
		} else if (id == R.id.tv_comfirm) {
			String str = et_name.getText().toString();
			// An empty name keeps the dialog open so the user can fix it.
			if (TextUtils.isEmpty(str)) {
				ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入姓名");
			} else {
				tv_name.setText(str);
				if (editDialog != null)
					editDialog.dismiss();
			}
		} else if (id == R.id.iv_delete) {
			et_name.setText("");
		} else if (id == R.id.back_button) {
			finish();
		} else if (id == R.id.tv_two) {//二代
			// Changing the type does not re-check an entered number; that happens on submit or the
			// next focus loss.
			certType=0;
			payTypePop.dismiss();
			tv_card.setText("二代身份证");
		} else if (id == R.id.tv_xianggang) {//香港
			certType=1;
			payTypePop.dismiss();
			tv_card.setText("香港身份证");
		} else if (id == R.id.tv_aomen) {//澳门
			certType=2;
			payTypePop.dismiss();
			tv_card.setText("澳门身份证");
		} else if (id == R.id.tv_taiwan) {//台湾
			certType=3;
			payTypePop.dismiss();
			tv_card.setText("台湾身份证");
		}
		// After most taps, a non-empty ID field gives up focus. If it had focus,
		// onFocusChange(false) runs and may start a lookup. The name-confirm button is left out.
		if (id!=R.id.tv_comfirm) {
			if (!TextUtils.isEmpty(et_cardcode.getText().toString().trim())) {
				et_cardcode.clearFocus();
			}
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		// The loading dialog is dismissed in onSuccess or onFailure.
		loadingDialog = DialogManager.showLoadingDialog(this, "正在提交");
		MyLog.d("tester", "姓名="+tv_name.getText().toString().trim());
		// When the flag is false, "-1" is sent for both project id and followId; otherwise the
		// saved project id and the intent's followId are sent.
		if (!AppPref.getIsnon_cooperative(this)) {
			VisitedClient.postAuthenticat(this, btrh, "-1", "-1", clientId, tv_name.getText().toString().trim(), phone,
					certType+"", et_cardcode.getText().toString().trim(), tv_bank.getText().toString().trim(), cityId,
					tv_bankhang.getText().toString().trim(), et_backcode.getText().toString().trim());
		} else {
			VisitedClient.postAuthenticat(this, btrh, AppPref.getProjectId(this), followId, clientId,
					tv_name.getText().toString().trim(), phone, certType+"",
					et_cardcode.getText().toString().trim(), tv_bank.getText().toString().trim(), cityId,
					tv_bankhang.getText().toString().trim(), et_backcode.getText().toString().trim());
		}
	}
    
	/**
	 * Checks bank, city, branch name and card number in that order and returns true only when all
	 * four are non-blank.
	 */
	private boolean checkSubmit(){
		
		if(TextUtils.isEmpty(tv_bank.getText().toString().trim())){
			ApplicationUtils.showToastShort(MyApplication.getInstance(), "请选择开户银行");
		}else if(TextUtils.isEmpty(tv_city.getText().toString().trim())){
			ApplicationUtils.showToastShort(MyApplication.getInstance(), "请选择开户行所在城市");
		}else if (TextUtils.isEmpty(tv_bankhang.getText().toString().trim())) {
			ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入开户行名称");
		}else if (TextUtils.isEmpty(et_backcode.getText().toString().trim())) {
			ApplicationUtils.showToastShort(MyApplication.getInstance(), "请输入银行卡号");
		} else {
			return  true;
		}
		return false;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == CITY_EDI) {
				// 返回格式为 "城市id/城市名"
				String result[] = data.getAction().split("/");
				String idStr = result[0];
				tv_city.setText(result[1]);
				cityId=idStr;
			}
		} else if (resultCode == 20) {
			String bankName = data.getStringExtra("bankcard_name");
			tv_bank.setText(bankName);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Any focus change, gained or lost, re-enables the name row.
		rl_name.setEnabled(true);
		if (!hasFocus) {
			// Validates silently; a lookup is sent only for a well-formed number, and its URL is
			// kept so onSuccess can route the reply.
			if (checkCardcode(false)) {
				if (!AppPref.getIsnon_cooperative(this)) {
					checkCertNoUrl = VisitedClient.checkCertNo(this, btrh, "-1", "-1", clientId, et_cardcode.getText().toString().trim());
				} else {
					checkCertNoUrl = VisitedClient.checkCertNo(this, btrh, AppPref.getProjectId(this), followId, clientId, et_cardcode.getText().toString().trim());
				}
			}
		}
	}
	
}
