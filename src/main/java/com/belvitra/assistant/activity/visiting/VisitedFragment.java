/*
 * Shows one tab of visited customers in a pull-to-refresh list with pinned sections, and handles
 * what is done with them: opening a detail screen, calling a client or broker, recording the
 * contact result and confirming a visit with a verification code. The tab comes from the "type"
 * argument and becomes sourceWay, which the adapter, the detail intent action and the analytics
 * events all read. Requests go through VisitedClient with this fragment as the response listener.
 * Each call returns a URL that is kept in a field, so onSuccess and onFailure can tell which
 * request answered. Dialogs are held in fields because one callback opens them and another closes
 * them.
 */
package com.belvitra.assistant.activity.visiting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.me.FindPswOneActivity;
import com.belvitra.assistant.activity.visiting.adapter.ConfirmVisitedListAdapterNew;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.constant.BroadcastAction;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.ConfirmVisitedMode;
import com.belvitra.assistant.reqdatamode.ConfirmVisitedMode.ConfirmVisitedData;
import com.belvitra.assistant.reqdatamode.RepVisitingMode.VisitingObj;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.widget.ContactResultDialog;
import com.belvitra.assistant.widget.DialogManager;
import com.belvitra.assistant.widget.VerificaitonDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own listener for list child clicks, refresh, focus and network replies, so every
 * request result arrives in onSuccess or onFailure below.
 */
public class VisitedFragment extends Fragment 
		implements OnChildClickListener, 
		OnClickListener, 
		OnRefreshListener<PinnedSectionListView>, 
		ITextResponseListener,
		OnFocusChangeListener
{

	public static final String TAG = "VisitedActivity";
	/**
	 * Request code for the phone call; onActivityResult shows the contact result dialog when a
	 * result with this code comes back.
	 */
	public static final int INTENT_REQCODE_CALL = 0;
	/********************************* variable definition *********************************/
	private  ViewSwitcher emptyvs;
	// pulltoRefreshListView
	private PullToRefreshListViewPinned mPullRefreshListView;
	/**
	 * Inner list taken from the pull-to-refresh wrapper; the adapter and the item click listener
	 * are set on it, not on the wrapper.
	 */
	private PinnedSectionListView listView;
	/**上次展开的group*/
	private int lastExpandedPosition = -1;
	
	/**
	 * Built with this fragment and sourceWay; the contact handlers index its groupData by group
	 * position.
	 */
	private ConfirmVisitedListAdapterNew adapter;
	private Button backButton;
	private Context context;	
	/**
	 * Response handler wrapping this fragment; every VisitedClient call receives it, so replies
	 * come back to onSuccess and onFailure.
	 */
	private BaseTextResponserHandle bt;
	private VerificaitonDialog verifyDialog;
	Button verifyButton;
	private EditText verifyEditText;
	/**
	 * Derived from the tab type in onCreateView; stays 0 when the type has no case.
	 */
	private int sourceWay = 0;

	private ContactResultDialog dialog;
	/************* loadingDialog *************/
	private Dialog loadingDialog;
	
	/**
	 * URL returned by the last contact-result request; replies are matched by comparing their
	 * apiUrl with it.
	 */
	String vCResultUrl = null;
	/**
	 * URL returned by the last visit confirmation request, matched the same way in onSuccess and
	 * onFailure.
	 */
	String confirmVisitedUrl;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Bundle bundle = getArguments();
		bt = new BaseTextResponserHandle(this);
		MyLog.d(TAG, "选择的是哪个Tab:"+bundle.getInt("type"));
		// Maps the tab type to sourceWay: 0 gives 2, 1 gives 1, 2 gives 0 and 4 gives 4; any other
		// type, such as 3, leaves the default 0.
		int typeSwitch = bundle.getInt("type");
		switch(typeSwitch)
		{
		case 0:
			sourceWay = 2;
			break;
		case 1:
			sourceWay = 1;
			break;
		case 2:
			sourceWay = 0;
			break;
		case 4:
			sourceWay = 4;
			break;
		default:
			break;
			
		}
		
		// sourceWay must be set before initViews, because the adapter and the click handler read
		// it there.
		View confirmView = inflater.inflate(R.layout.activity_confirm_visited, null);
		initViews(confirmView);
		return confirmView;
	}



	private void initViews(View confirmView)
	{
		emptyvs = (ViewSwitcher)confirmView.findViewById(R.id.empty_view);

		mPullRefreshListView = (PullToRefreshListViewPinned) confirmView.findViewById(R.id.listView);
		listView = mPullRefreshListView.getRefreshableView();
		// The list shows this ViewSwitcher while the adapter is empty, and the adapter is also
		// given it.
		listView.setEmptyView(emptyvs);
		
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(this);
		// Stamps the pull header with the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
		DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		adapter = new ConfirmVisitedListAdapterNew(this, sourceWay);
		adapter.setEmptyView(emptyvs);
		listView.setAdapter(adapter);
		adapter.setPullRefreshListView(mPullRefreshListView);
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(1==sourceWay)
					MobclickAgent.onEvent(getActivity(), "click_social_visit_customer");
				else if(2==sourceWay)
					MobclickAgent.onEvent(getActivity(), "click_agent_visit_customer");
				// The click position is one ahead of the adapter index here, so position 3 reads
				// adapter item 2.
				int i = position-1;
				Intent myiIntent = new Intent(getActivity(), VisitlingDetailActivity.class);
				// The intent action tells the detail screen which tab opened it: sourceWay 2, 1
				// and 4 each get their own action, and any other value gets the last one.
				if(2==sourceWay)
				{
					myiIntent.setAction("VisitedFragment1");
				}
				else if(1==sourceWay)
				{
					myiIntent.setAction("VisitedFragment2");
				}else if(4==sourceWay){
					myiIntent.setAction("VisitedFragment4");
				}
				else
				{
					myiIntent.setAction("VisitedFragment3");
				}
				// Only items of type 0 open the detail screen; clicks on other item types do
				// nothing.
				if(adapter.getItem(i).getType()==0){
					
					myiIntent.putExtra("item", adapter.getItem(i).getClientObj());
					myiIntent.putExtra("name", adapter.getItem(i).getClientObj().getClientName());
					myiIntent.putExtra("phone", adapter.getItem(i).getClientObj().getClientPhone());
					myiIntent.putExtra("id", adapter.getItem(i).getClientObj().getFollowId());
					myiIntent.putExtra("sourceWay", sourceWay);
					getActivity().startActivity(myiIntent);
				}
			}
			
		});
		TextView tv = (TextView)emptyvs.findViewById(R.id.text_status);
		if(sourceWay == 2)
		{
			tv.setText("暂无客户即将到访");
		}
		else if(sourceWay == 1)
		{
			tv.setText("暂无客户即将到访");
		}
		else if(sourceWay == 3)
		{
			tv.setText("暂无客户即将到访");
		}else {
			tv.setText("暂无客户即将到访");
		}
	}
	
	/**
	 * 联系结果对话框点击事件监听 
	 *  1、稍后联系，关闭对话框，不进行操作
	 *  2、修改日程，调用修改日程的接口
	 *  3、推迟，调用推迟的接口
	 *  4、无意向，调用无意向的接口
	 */
	public class ContactResultButtonListener implements OnClickListener{
		/** 点击的是哪个position **/
		public int position = -1;
		public ContactResultButtonListener(int position){this.position = position;}
		/** onclick **/
		@Override
		public void onClick(View v) {
			// A negative position means no group was given, so the click does nothing.
			if(this.position >= 0){
				String followID = adapter.groupData.get(this.position).getFollowId();
				// Each result other than contact-later shows a loading dialog and sends its action
				// string for this follow id; the returned URL is stored so the reply can be
				// matched.
				switch(v.getId()){
				/* 稍后联系 -- 关闭对话框 */
				case R.id.contactResult_contactLater:
					dialog.dismiss();
					break;
				/* 修改日程 */
				case R.id.contactResult_change:
					loadingDialog = DialogManager.showLoadingDialog(context, "正在处理中");
					vCResultUrl = VisitedClient.contactVisitedCustomer(context, bt, followID, "change_schdule");
					break;
				/* 推迟 */
				case R.id.contactResult_late:
					loadingDialog = DialogManager.showLoadingDialog(context, "正在处理中");
					vCResultUrl = VisitedClient.contactVisitedCustomer(context, bt, followID, "delay");
					break;
				/* 无意向 */
				case R.id.contactResult_noInterest:
							loadingDialog = DialogManager.showLoadingDialog(context, "正在处理中");
							vCResultUrl = VisitedClient.contactVisitedCustomer(context, bt, followID, "no_intention");
						break;
				}
			}
		}
	}
	
	@Override
	public boolean onChildClick(
			ExpandableListView parent, 
			View v, 
			int groupPosition,
			int childPosition,
			long id
			){ 
		String phoneNumber = "";
		/* childPosition为0时打电话给客户 */
		if(childPosition == 0)phoneNumber = adapter.groupData.get(groupPosition).getClientPhone();
		/* 否则打电话给中介 */
		else phoneNumber = adapter.groupData.get(groupPosition).getBrokerPhone();
		
		/* 弹出联系结果对话框 */
		dialog = new ContactResultDialog(context);
		Button contactLaterButton = (Button)dialog.layout.findViewById(R.id.contactResult_contactLater);
		Button changeButton = (Button)dialog.layout.findViewById(R.id.contactResult_change);
		Button lateButton = (Button)dialog.layout.findViewById(R.id.contactResult_late);
		Button noInterestButton = (Button)dialog.layout.findViewById(R.id.contactResult_noInterest);
		// One listener carrying groupPosition serves all four buttons, so every result applies to
		// the group that was called.
		ContactResultButtonListener listener = new ContactResultButtonListener(groupPosition);
		contactLaterButton.setOnClickListener(listener);
		changeButton.setOnClickListener(listener);
		lateButton.setOnClickListener(listener);
		noInterestButton.setOnClickListener(listener);
		// Neither back nor an outside tap closes the dialog, so it stays open until one of its
		// buttons is pressed.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		/* 拨打电话 */
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// The dialog is built here but not shown; onActivityResult shows it when the call activity
		// returns.
		startActivityForResult(intent, INTENT_REQCODE_CALL);
		// The millisecond timestamp makes each recording name distinct per call: a client named X
		// called at 1700000000000 ms gives X_1700000000000.
		String stamp = String.valueOf(System.currentTimeMillis());
		//通知开始录音
		Intent bIntent = new Intent();
		bIntent.setAction(BroadcastAction.Start_Record.toString());
		bIntent.putExtra("file_name", adapter.groupData.get(groupPosition).getClientName() + "_" + stamp);
		context.sendBroadcast(bIntent);
		
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Only the call request code is handled; it shows the contact result dialog built in
		// onChildClick.
		case INTENT_REQCODE_CALL: dialog.show(); break;
		}
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	/**
	 * 发送网络请求-确认到访
	 */
	private void verify(String number, VisitingObj visitingObjTemp){
		// The returned URL is kept so the reply to this confirmation can be recognised.
		confirmVisitedUrl = VisitedClient.confirmVisited(context, bt, visitingObjTemp.getFollowId(), number);
		MyLog.d("输入的验证码" + number);
		/* 销毁验证码对话框 */
		if (verifyDialog != null) {
			verifyDialog.dismiss();	
			loadingDialog=DialogManager.showLoadingDialog(context, "正在处理中");
			loadingDialog.show();
		}
	}

	/************* 记住临时传递的VisitingObj *************/
	VisitingObj visitingObjTemp;
	/**
	 * 弹出验证码对话框
	 */
	public void confirmVisited(final VisitingObj visitingObj){
		// Kept for onSuccess, which reads this client's name and phone for the confirmation
		// message.
		this.visitingObjTemp=visitingObj;
		verifyDialog = new VerificaitonDialog(context);
		verifyDialog.show();
		// The views are looked up on the dialog's layout after show().
		verifyEditText = (EditText)verifyDialog.layout.findViewById(R.id.verificationCodeDialog_editText);
		verifyEditText.setOnFocusChangeListener(this);
		verifyButton = (Button)verifyDialog.layout.findViewById(R.id.dialog_paymentPick_button_posonce);
		verifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                MobclickAgent.onEvent(VisitedFragment.this.getActivity(), "finish_visit_confirm_win");
				String s=verifyEditText.getText().toString();
				// Input is rejected when it is the text null in any letter case, when it is empty,
				// or when hasKongge returns true; each case puts an error on the field and sends
				// nothing.
				if(s.equalsIgnoreCase("null")){
					verifyEditText.setError("填写的验证码为null");
				}else if(TextUtils.isEmpty(s)){
					verifyEditText.setError("填写的验证码为空");
				}else if(FindPswOneActivity.hasKongge(s)){
					MyLog.d("有空格");
					verifyEditText.setError("填写的验证码有空格");
				}else{
					// The button stays disabled until onSuccess or onFailure for the confirm URL
					// enables it again, so repeated taps send only one request.
					verifyButton.setEnabled(false);
					verify(s,visitingObj);
				}
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
		// Do work to refresh the list here.
		adapter.reloadData();
		// Switches the empty view to its first child while the reload runs.
		emptyvs.setDisplayedChild(0);
		
	}	
	
	
	@Override
	public void onResume() {
		// Data reloads on every resume, including the first display.
		adapter.reloadData();
		super.onResume();
        MobclickAgent.onResume(this.getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this.getActivity());
	}



	@Override
	public void onSuccess(String apiUrl, int statusCode, String responseString) {
		// The loading dialog is closed first on any reply, whichever request it belongs to.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		
		// Only a body that starts with { and ends with } is parsed; anything else shows the
		// generic error toast.
		if(!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}"))
		{
			if(apiUrl.equals(confirmVisitedUrl)){
				if(verifyButton!=null){
					verifyButton.setEnabled(true);
				}
				MyLog.d("test", "验证码onSuccess/"+responseString);
				ConfirmVisitedMode reqBaseMode = JSONObject.parseObject(responseString, ConfirmVisitedMode.class);
				if(reqBaseMode!=null){
					ConfirmVisitedData confirmVisitedData=reqBaseMode.getData();
					if(confirmVisitedData!=null){
						// A reply with data and an ok status counts as a confirmed visit; a reply
						// with data but without ok is treated as a wrong code.
						if(reqBaseMode.isOk()){
							AlertDialog alertDialog;
							String number=visitingObjTemp.getClientPhone();
							StringBuilder sb=new StringBuilder();
							// Masks the middle of the phone number by keeping the first three
							// characters and everything from index 7 on: 12345678901 becomes
							// 123****8901, and numbers of seven characters or fewer are shown
							// unchanged.
							if(number!=null&&number.length()>7){
								sb.append(number.substring(0,3)+"****"+(number.subSequence(7, number.length())));	
							}else{
								sb.append(number);
							}
							// Tab 4 only gets a toast and a reload; the other tabs show the
							// protection message and reload when it is dismissed.
							if(sourceWay == 4){
								Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
								adapter.reloadData();
							}else{
								String message="已成功提交，"+(visitingObjTemp.getClientName()+" ("+sb.toString()+")")+" 已进入到访保护,保护期"+confirmVisitedData.getVisitedProtectDays()+"天";
								alertDialog=new AlertDialog.Builder(context)
								.setMessage(message)
								.setPositiveButton("知道了",null).create();
								alertDialog.show();
								alertDialog.setOnDismissListener(new OnDismissListener(){
									@Override
									public void onDismiss(DialogInterface dialog) {
										adapter.reloadData();
									}
								});
							}
						}else{
							AlertDialog alertDialog;
							alertDialog=new AlertDialog.Builder(context)
							.setMessage("您输入的验证码有误,请重新输入")
							.setPositiveButton("知道了",null).create();
							alertDialog.show();
						}
					
					}else{
						ApplicationUtils.showToastShortError(context, reqBaseMode.getDetail());
					}
				}else{
					ApplicationUtils.showToastShortError(context, null);
				}
				// The adapter is notified after every parsed confirmation reply, whichever branch
				// ran.
				adapter.notifyDataSetChanged();			
			}
			
			// Checked apart from the confirm URL, so a reply runs only the branch whose stored URL
			// it matches.
			if(apiUrl.equals(vCResultUrl))
			{
				/* 销毁对话框 */
				if(dialog != null){
					dialog.dismiss();
				}
				/* 提示成功 */
				BaseReqMode baseResponse = JSONObject.parseObject(responseString, BaseReqMode.class);
				if(baseResponse != null){
					// On success the list reloads; when the server refuses, its detail text is
					// shown and the list is left as it is.
					if(baseResponse.isOk()){
						Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
						adapter.reloadData();
					}
					else{
						ApplicationUtils.showToastShortError(context, baseResponse.getDetail());
					}
				}
			}
		}
		else 
		{
			ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
		}
		
	}

	@Override
	public void onFailure(String apiUrl, int statusCode, String responseString) {
		// Any failed request first shows the network error toast, before the URL-specific handling
		// below.
		ApplicationUtils.showToastNetWorkErrorShort();
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		// Re-enables the confirm button so the code can be entered again after a failed request.
		if(apiUrl.equals(confirmVisitedUrl)){
			if(verifyButton!=null){
				verifyButton.setEnabled(true);
			}
		}
		if(apiUrl.equals(vCResultUrl))
		{
			if(dialog != null){
				dialog.dismiss();
			}
			ApplicationUtils.showToastNetWorkErrorShort();
			Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Logs an analytics event when the verification field gains focus; focus changes on other
		// views are ignored.
		if(hasFocus && v == verifyEditText){
                MobclickAgent.onEvent(VisitedFragment.this.getActivity(), "input_visit_captcha_win");
		}
		
	}
	
}
