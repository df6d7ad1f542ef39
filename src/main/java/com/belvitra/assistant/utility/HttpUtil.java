/*
 * Builds and sends the app's HTTP requests to its server. Each API method fills a RequestParams
 * form and passes REMOTE_HOST plus an endpoint path to get or post, which log the URL and hand it
 * to one shared async client that reports back through the caller's response handler. Most of
 * these methods also send the key returned by AppPref.getKey. File uploads take a separate path:
 * uploadFile starts a thread that calls postimg, which sends a multipart form with its own
 * blocking client and reports the outcome through Handler messages. getResponseData reads a whole
 * response entity into a byte array.
 */
package com.belvitra.assistant.utility;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.asyncloopj.http.AsyncHttpClient;
import com.asyncloopj.http.AsyncHttpResponseHandler;
import com.asyncloopj.http.RequestParams;
import com.belvitra.assistant.activity.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Every member is static except getResponseData, which needs an instance to be called.
 */
public class HttpUtil {
	public static final String DEFAULT_HOST = "http://service.assistant.example:85";
	public static final String HOST_ROOT_DIR = "/hoss-projectAssistant/hoss/projectAssistant";
	public static final int HTTP_TIME_OUT = 10 * 1000;

	public static final String HTTP_CHARSET = "UTF-8";

	public static final int PAGENUMBER = 10;
	public static final int START_PAGE = 0;

	public static final String DENY_LOADING_IMG="DENY_LOADING_IMG";
	
	/**
	 * Public and not final, and each request method reads it at call time, so a new value affects
	 * only requests sent after the change.
	 */
	public static String REMOTE_HOST = DEFAULT_HOST;

	/**
	 * Endpoint paths are relative to HOST_ROOT_DIR and get no host until a request method prepends
	 * REMOTE_HOST; for example, login posts to REMOTE_HOST + HOST_ROOT_DIR + "/login.do".
	 */
	public static String LOGIN_URL = HOST_ROOT_DIR + "/login.do";
	
	public static String INDEXNUM_URL = HOST_ROOT_DIR + "/homePage.do";
	

	public static String LOGOUT_URL = HOST_ROOT_DIR + "/logout.do";
	
	public static String GET_FILING_LIST_URL = HOST_ROOT_DIR + "/getFilingClients.do";
	
	public static String GET_FILING_LIST_FOR_KEYWORD_URL = HOST_ROOT_DIR + "/getFilingClientsSearching.do";
	
	public static String FILING_URL = HOST_ROOT_DIR + "/commitFilingClients.do";
	
	public static String AGAINFILING_URL = HOST_ROOT_DIR + "/autoFilingClients.do";
	
	public static String GET_CLIENT_DETAIL = HOST_ROOT_DIR + "/getClientDetail.do";
	
	public static String GET_CLIENT_IDENTIFYCODE = HOST_ROOT_DIR + "/createUpperSideIdentifyCode.do";
	
	public static String GET_CLIENT_UPPERSIDECODE = HOST_ROOT_DIR + "/getUppersideCode.do";
	
	public static String GET_CONFIRM_VISIT_LIST_URL = HOST_ROOT_DIR + "/getVisitingClients.do";
	public static String GET_REFUND_LIST_URL=HOST_ROOT_DIR + "/getWaitRefundClients.do";
	                                                                   
	public static String CONFIRM_VISITED_URL = HOST_ROOT_DIR + "/checkVisitingClientVerifyCode.do";
	
	public static String CONFIRM_VISITED_CONTACT_RESULT_URL = HOST_ROOT_DIR + "/visitConfirmStatus.do";
	
	public static String GET_CONFIRM_VISIT_LIST_URL_FOR_KEYWORD = HOST_ROOT_DIR + "/getVisitingClientsSearching.do";
	
	public static String GET_DEAL_DETAIL = HOST_ROOT_DIR + "/getDealSupplementDetail.do";
	
	public static String GET_CONFIRM_BOOKING_LIST_URL = HOST_ROOT_DIR + "/getGroupBuyClients.do";
	
	public static String GET_CONFIRM_BOOKING_LISTFOR_KEYWORD__URL = HOST_ROOT_DIR + "/getGroupBuyClientsSearching.do";
	
	public static String CONFIRM_BOOKING_URL = HOST_ROOT_DIR + "/generateReceipt.do";
	public static String FAST_CONFIRM_BOOKING_URL=HOST_ROOT_DIR+"/fastcreatgenerateReceipt.do";
	public static String RECORD_CLIENT = HOST_ROOT_DIR + "/createGroupBuyClient.do";
	public static final String FIN2BUY="4";
	public static final String ONLIEN="3";
	public static final int POS_RELATE=12;
	
	public static String GET_CONFIRM_DEALING_LIST_URL = HOST_ROOT_DIR + "/getDealingClients.do";
	
	public static String DEAL_ACTION_URL = HOST_ROOT_DIR + "/commitDealingClient.do";
	
	public static String GET_REFUND_INFO_URL=HOST_ROOT_DIR+"/getClientRefundInfo.do";
	
	public static String REFUND_ACTION_URL=HOST_ROOT_DIR+"/commitRefundClient.do";
	
	public static String COMFIRMDEALING_RELATE_CLIENT=HOST_ROOT_DIR+"/commitClientRelationship.do";
	
	public static String GETBANKLIST=HOST_ROOT_DIR+"/getBankList.do";
	
	public static String GET_CONFIRM_DEALING_LIST_FOR_KEYWORD_URL = HOST_ROOT_DIR + "/getDealingClientsSearching.do";
	
	public static String GET_NEW_CUSTOMER_LIST_URL = HOST_ROOT_DIR + "/getNewCustomer";
	
	public static String NEW_CUSTOMER_VISITED = HOST_ROOT_DIR + "/incContactVisited";
	
	public static String CONTACT_NEW_CUSTOMER = HOST_ROOT_DIR + "/incContactCount";
	
	public static final String REQUEST_KEY_PAGESIZE = "page";
	
	public static final String REQUEST_KEY_PAGENO = "size";
	
	public static String SUBSCRIP_LIST_URL=HOST_ROOT_DIR + "/getBookedClients.do";
	
	public static String SUBSCRIP_ACTION_URL=HOST_ROOT_DIR + "/createBooked.do";
	
	public static String SUBSCRIP_UPDATE_URL=HOST_ROOT_DIR + "/updateBooked.do";
	
	public static String SUBSCRIP_ADD_URL=HOST_ROOT_DIR + "/supplyBooked.do";
	
	public static String SUBSCRIP_DETAIL_URL=HOST_ROOT_DIR + "/getBookedDetail.do";
	
	public static String UPDATE_PSW_URL=HOST_ROOT_DIR + "/modifyPassword.do";
	
	public static String FIND_PSW_GETCODE_URL=HOST_ROOT_DIR + "/verify.do?";
	
	public static String FIND_PSW_JUDGE_CODE=HOST_ROOT_DIR + "/yz.do?";
	
	public static String FIND_PSW_CONFORM=HOST_ROOT_DIR + "/forget.do?";
	
	public static String FILE_UPLOAD_URL=HOST_ROOT_DIR + "/uploadFile.do";
	
	public static String GET_HOUSE_TYPE=HOST_ROOT_DIR + "/getProjectTypeList.do";
	
	public static String GET_PROJECT_TYPE=HOST_ROOT_DIR + "/getProjectList.do";
	
	public static String GET_CLIENT_TYPE=HOST_ROOT_DIR + "/getBrokerTypeOfSociety.do";
	
	public static String SET_PROJECT_URL=HOST_ROOT_DIR + "/changeProject.do?";
	
	public static String GET_REFRESH_URL=HOST_ROOT_DIR + "/findReceiptDetail.do";
	
	public static String GET_BAR_CODE_URL=HOST_ROOT_DIR + "/generateBarcode.do";
	
	public static String UPDATE_RECEIPTD_ETAIL=HOST_ROOT_DIR + "/updateReceiptDetail.do";
	
	public static String GET_BOOKING_INFO=HOST_ROOT_DIR + "/getGroupBuyInfo.do";
	
	public static String GET_PIC=HOST_ROOT_DIR + "/download.do";
	/**
	 * Upload type codes; uploadFile sends all of them as decimal strings except 7 and 9, which are
	 * replaced by the named types below.
	 */
	public static final int UPLOADFILE_TYPE_NON = 0;
	
	public static final int UPLOADFILE_TYPE_RECEIPT = 1;
	
	public static final int UPLOADFILE_TYPE_CONTRACT = 2;
	
	public static final int UPLOADFILE_TYPE_STATEMENT = 3;//对账单
	
	public static final int UPLOADFILE_TYPE_PERSONALID = 4;
	
	public static final int UPLOADFILE_TYPE_BANKCARD = 5;
	
	public static final int UPLOADFILE_TYPE_VOICERECORD = 6;
	
	public static final int UPLOADFILE_TYPE_CONFIRMATION = 7;
	
	public static final int UPLOADFILE_TYPE_SUBSCRIP = 8;
	
	public static final int UPLOADFILE_TYPE_PAYRODUCT = 9;//专门用于收款产品的上传图片
	/**
	 * Sent as the "type" part instead of the number 7 when uploadFile is called with
	 * UPLOADFILE_TYPE_CONFIRMATION.
	 */
	public static final String CONFIRMATION_TYPE_OLDCONTRACT="deal_list";//确认单上传时使用的类型
	
	/**
	 * Sent as the "type" part instead of the number 9 when uploadFile is called with
	 * UPLOADFILE_TYPE_PAYRODUCT.
	 */
	public static final String BUSINESS_TYPE_PAYPRODUCT="agreement_img";//收款产品上传时使用的类型
	
	public static final String BUSINESS_TYPE_COMFIRM="1";
	
	public static final String BUSINESS_TYPE_REFUND="2";
	public static final String BUSINESS_TYPE_OLDCONTRACT="4";
	
	public static final String BUSINESS_TYPE_RELATE="3";
	
	public static final String BUSINESS_TYPE_SUBSCRIP="5";
	
	public static final int CONTACT_NEW_CUSTOMER_REMOVE = 0;
	
	public static final int CONTACT_NEW_CUSTOMER_REMAIN = 1;
	
	public static final int CONTACT_NEW_CUSTOMER_BOOKVISIT = 2;
	
	public static final int CONTACT_VISITED_CUSTOMER_CONTACTLATER = 0;
	
	public static final int CONTACT_VISITED_CUSTOMER_CHANGE = 1;
	
	public static final int CONTACT_VISITED_CUSTOMER_LATE = 2;
	
	public static final int CONTACT_VISITED_CUSTOMER_NOINTEREST = 3;
	
	public static final int FILING_ACTION_TYPE_FAIL = 0;
	
	public static final int FILING_ACTION_TYPE_PASS = 1;
	
	public static final String VERSION = "1.5";

	public static final String KUAIQIAN_POS="1";
	public static final String QITA_POS="2";
	public static final String QITA_POS_ZERO="0";
	
	/**
	 * One client instance serves every get and post call here, which is why cancelRequest can
	 * cancel requests started by any of these methods.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static String GROUPHOUSETYPE=HOST_ROOT_DIR+"/queryFinanceGroupBug.do";
	
	public static String AUTHENTICAT=HOST_ROOT_DIR+"/addSqbAuthentication.do"; //实名认证
	
	public static String UNBOOKING_LIST_PARTNER=HOST_ROOT_DIR+"/qryPresellSqbPartnerList.do"; //超级经纪人版预售宝合作伙伴备案中列表
	public static String UNBOOKING_LIST_C=HOST_ROOT_DIR+"/qryPresellSqbSocialList.do"; //预售宝客户备案中列表
	public static String UNBOOKING_LIST_NATURE=HOST_ROOT_DIR+"/qryPresellSqbNatureList.do"; //预售宝自然人客户备案中列表
	public static String UNBOOKING_LIST_OTHER=HOST_ROOT_DIR+"/qryPresellSqbOtherList.do"; //预售宝其他合作伙伴备案中列表
	
	public static String NO_RECORD_CLIENT=HOST_ROOT_DIR+"/presellSqbCreate.do";//重点客户无认证预售宝备案
	
	
	
	/**
	 * Same path as PRODUCTDETAIL, just as GETSQBBINDBANKINFO and QUERYBANK share one path, so
	 * either name reaches the same endpoint.
	 */
	public static String GETSQBPRODUCTDETAIL=HOST_ROOT_DIR+"/getSqbProductDetail.do";//获取产品详情
	public static String GETSQBBINDBANKINFO=HOST_ROOT_DIR+"/getSqbBindBankInfo.do";//获取绑定银行卡
	public static String GETSQBPRODUCTSEARCH=HOST_ROOT_DIR+"/qryPresellSqbList.do";//获取搜索客户列表 
	public static String GETSQBPRODUCTNUMBER=HOST_ROOT_DIR+"/getSqbStatistics.do";//获取预售宝客户备案客户数量
	public static String CHECKIDENTITY=HOST_ROOT_DIR+"/checkSqbAuthentication.do";//查询实名认证
	public static String GETPRODUCTDETAIL=HOST_ROOT_DIR+"/getBuySqbDetail.do";//获取预定单详情列表 
	public static String PAYPRODUCT=HOST_ROOT_DIR+"/qrySqbProductList.do";//获取产品列表
	public static String GREATEOEDERNUMBER=HOST_ROOT_DIR+"/addBuySqbOrder.do";//生成订单号
	public static String SQLCLIENTDETAIL=HOST_ROOT_DIR+"/getSqbCustomerDetail.do";//客户详情列表 
	public static String COMMITPAYSQBDETAIL=HOST_ROOT_DIR+"/submitSqbOrder.do";//收款宝订单提交 
	public static String REFRESHPAYSQBDETAIL=HOST_ROOT_DIR+"/getSqbCollectionDetail.do";//刷新收款宝列表
	public static String PRODUCTDETAIL=HOST_ROOT_DIR+"/getSqbProductDetail.do";//获取产品详情
	public static String QUERYBANK=HOST_ROOT_DIR+"/getSqbBindBankInfo.do";//获取绑定银行卡
	public static String CANCLEBUY=HOST_ROOT_DIR+"/cancleSqbBuy.do";//取消预售宝
	public static String PRODUCTPAY=HOST_ROOT_DIR+"/getSqbHandlePayMoeny.do";//查询已垫款金额
	 public static String TGBGROUPBUYDETAIL=HOST_ROOT_DIR+"/tgbGroupBuyDetail.do";//团购详情
	 public static String REDEEMFUNDQUERY=HOST_ROOT_DIR+"/redeemFundQuery.do";//资金划转查询
	 public static String REDEEMFUNDCOMMIT=HOST_ROOT_DIR+"/redeemFundCommit.do";//资金划转
	 public static String GETPRESELLSQB=HOST_ROOT_DIR+"/getPresellSqb.do";//获取预售宝
	 public static String GETHOUSELIST=HOST_ROOT_DIR+"/getHousesList.do";//获取房源列表
	 public static String CHECKCERTNO=HOST_ROOT_DIR+"/checkCertNo.do";//验证身份证
 public static String SUBMITRECEIPTINFO=HOST_ROOT_DIR+"/submitReceiptInfo.do";//其他付款方式下定
 public static String GETVISITEDHISTORY=HOST_ROOT_DIR+"/getVisitedHistory.do";//验证码列表
 public static String USECOUPON=HOST_ROOT_DIR+"/useCoupon.do";//使用优惠券
	 
	 
	/**
	 * Logs the full URL and passes the request unchanged to the shared client; the result reaches
	 * the caller only through the response handler.
	 */
	public static void get(Context context, String action,
			RequestParams params, AsyncHttpResponseHandler response) {
		Log.i("HttpUtil", action);
		client.get(action, params, response);
	}

	/**
	 * Same as get but sends a POST, so the params travel as form fields.
	 */
	public static void post(Context context, String action,
			RequestParams params, AsyncHttpResponseHandler response) {
		Log.i("HttpUtil", action);
		client.post(action, params, response);
	}
	
	/**
	 * The true argument lets requests already in progress for this context be interrupted as well
	 * as those still waiting.
	 */
	public static void cancelRequest(Context context) {
		client.cancelRequests(context, true);
	}
	
	/**
	 * Unlike most calls here, sends no stored key: only the two credentials go in the form.
	 */
	public static void login(Context context, AsyncHttpResponseHandler response, String account, String password) {
		RequestParams params = new RequestParams();
		
		params.put("username", account);
		params.put("password", password);
		
		post(context, REMOTE_HOST + LOGIN_URL, params, response);
	}
	
	/**
	 * Reads the key through the passed context, whereas the other methods use
	 * MyApplication.getInstance(); the request goes out as a GET.
	 */
	public static void getIndexNum(Context context, AsyncHttpResponseHandler response, String currentProjectId) {
		RequestParams params = new RequestParams();

		params.put("projectId", currentProjectId);
		params.put("key", AppPref.getKey(context));
		System.out.println("返回各个模块数" + INDEXNUM_URL);
		get(context, REMOTE_HOST + INDEXNUM_URL, params, response);
	}
	
	/**
	 * Sends only the caller's tokenKey and not the stored key.
	 */
	public static void logout(Context context, AsyncHttpResponseHandler response, String tokenKey) {
		RequestParams params = new RequestParams();
		
		params.put("tokenKey", tokenKey);
		
		post(context, REMOTE_HOST + LOGOUT_URL, params, response);
	}
	
	/**
	 * Paging values are forwarded as the caller's strings without checks, so any parsing or range
	 * rules belong to the server.
	 */
	public static void getFilingList(Context context, AsyncHttpResponseHandler response, String projectId, String page, String size, String filingType) {
		RequestParams params = new RequestParams();

		params.put("projectId", projectId);
		params.put("page", page);
		params.put("size", size);
		params.put("filingType", filingType);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));

		post(context, REMOTE_HOST + GET_FILING_LIST_URL, params, response);
	}
	
	public static void getConfirmVisitList(Context context, AsyncHttpResponseHandler response, String projectId, String page, String size, int sourceWay) {
		RequestParams params = new RequestParams();

		params.put("projectId", projectId);
		params.put("page", page);
		params.put("size", size);
		// Appending "" turns the int into its decimal text, so sourceWay 2 is sent as "2".
		params.put("sourceWay", sourceWay + "");
		params.put("key", AppPref.getKey(MyApplication.getInstance()));

		post(context, REMOTE_HOST + GET_CONFIRM_VISIT_LIST_URL, params, response);
	}
	/**
	 * Sent as a GET; apart from that and the endpoint it builds the same params as
	 * getConfirmDealingList.
	 */
	public static void getConfirmBookingList(Context context, AsyncHttpResponseHandler response, String projectId, String index, String maxsize,String keyWordStr) {
		RequestParams params = new RequestParams();
		// TextUtils.isEmpty is true for both null and "", so in either case no keyWord field is
		// sent at all rather than an empty one.
		if(!TextUtils.isEmpty(keyWordStr)){
			params.put("keyWord", keyWordStr);
		}
		params.put("projectId", projectId);
		params.put("page", index);
		params.put("size", maxsize);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		System.out.println("下定确认列表" + GET_CONFIRM_BOOKING_LIST_URL);
		get(context, REMOTE_HOST + GET_CONFIRM_BOOKING_LIST_URL, params, response);
	}
	
	/**
	 * Same parameter rules as getConfirmBookingList, but sent as a POST.
	 */
	public static void getConfirmDealingList(Context context, AsyncHttpResponseHandler response, String projectId, String index, String maxsize,String keyWordStr) {
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(keyWordStr)){
			params.put("keyWord", keyWordStr);
		}
		params.put("projectId", projectId);
		params.put("page", index);
		params.put("size", maxsize);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));

		post(context, REMOTE_HOST + GET_CONFIRM_DEALING_LIST_URL, params, response);
	}
	
	
	public static void getNewCustomerList(Context context, AsyncHttpResponseHandler response, String tokenKey) {
		RequestParams params = new RequestParams();
		
		params.put("tokenKey", tokenKey);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));

		post(context, REMOTE_HOST + GET_NEW_CUSTOMER_LIST_URL, params, response);
	}
	
	
	/**
	 * The type is sent as decimal text, for example FILING_ACTION_TYPE_PASS becomes "1"; ids goes
	 * out unchanged as followIds, so the caller decides how several ids are joined.
	 */
	public static void filingAction(Context context, AsyncHttpResponseHandler response, int type, String ids) {
		RequestParams params = new RequestParams();
		
		params.put("type", type + "");
		params.put("followIds", ids);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		
		post(context, REMOTE_HOST + FILING_URL, params, response);
	}
	
	/**
	 * The verifyCode is forwarded as given; checking it is left to the server.
	 */
	public static void confirmVisited(Context context, AsyncHttpResponseHandler response, String followId, String verifyCode) {
		RequestParams params = new RequestParams();
		
		params.put("followId", followId);
		params.put("verifyCode", verifyCode);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		
		post(context, REMOTE_HOST + CONFIRM_VISITED_URL, params, response);
	}
	
    public static void getHouseType(Context context, AsyncHttpResponseHandler response, String currentProjectId) {
		
		RequestParams params = new RequestParams();
		params.put("projectId", currentProjectId);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		System.out.println("得到房源类型" + GET_HOUSE_TYPE);
		get(context, REMOTE_HOST + GET_HOUSE_TYPE, params, response);
		
	}
	
	/**
	 * The argument names differ from the server field names: customerId goes out as followId,
	 * houseNum as roomNum, space as dealArea, constructionType as dealType and note as comments.
	 */
	public static void dealAction(Context context, AsyncHttpResponseHandler response, 
			String customerId, String customerName, String clientPhone, String contractNum,
			String amount, String houseNum, String space, String constructionType, String note) {
		RequestParams params = new RequestParams();
		
		params.put("followId", customerId);
		params.put("clientName", customerName);
		params.put("clientPhone", clientPhone);
		params.put("contractNo", contractNum);
		params.put("contractAmount", amount);
		params.put("roomNum", houseNum);
		params.put("dealArea", space);
		params.put("dealType", constructionType);
		params.put("comments", note);
		params.put("key", AppPref.getKey(MyApplication.getInstance()));
		System.out.println("成交确认提交" + DEAL_ACTION_URL);
		post(context, REMOTE_HOST + DEAL_ACTION_URL, params, response);
	}
	
	
	/**
	 * Runs the upload on a new thread so the blocking call in postimg stays off the caller's
	 * thread; the caller learns the outcome only from messages on handler: what 0 carries the
	 * response text, what 1 means failure.
	 */
	public static void uploadFile(Context context,final Handler handler, final String followId,final int type,String path,String businessType){
		// Only the path of this File is passed on; postimg builds its own File from that path.
		final File file = new File(path);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// confirmation and pay-product uploads send a named type instead of the number
					if(UPLOADFILE_TYPE_CONFIRMATION==type){
						HttpUtil.postimg(REMOTE_HOST + FILE_UPLOAD_URL, file.getPath(), followId,CONFIRMATION_TYPE_OLDCONTRACT,businessType,handler);
					}else if(UPLOADFILE_TYPE_PAYRODUCT==type){
						HttpUtil.postimg(REMOTE_HOST + FILE_UPLOAD_URL, file.getPath(), followId,BUSINESS_TYPE_PAYPRODUCT,businessType,handler);
					}else{
							// Every other code goes out as its decimal text, for example
							// UPLOADFILE_TYPE_RECEIPT becomes "1".
							HttpUtil.postimg(REMOTE_HOST + FILE_UPLOAD_URL, file.getPath(), followId,type+"",businessType,handler);
						
					}
					
				} catch (ClientProtocolException e) {
					// All three exception types end the same way: an empty message with what 1,
					// with no obj or data, so the handler cannot tell them apart.
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
				
			}
		
		}).start();
	
	}

	/**
	 * Blocks until the server replies and throws protocol, I/O and JSON exceptions to its caller;
	 * uploadFile is the caller that turns them into what 1 messages.
	 */
	public static String postimg(String urlServer, String pathToOurFile,String followId, String type, String businessType, Handler handler) throws ClientProtocolException, IOException, JSONException {
		// One Message is taken at the start and filled in by whichever branch runs; the what 0 and
		// what 1 branches below test the same resEntity value, so this message is sent at most
		// once.
		Message msg=handler.obtainMessage();

		// A fresh client for each upload, separate from the shared async client; the finally block
		// shuts down its connection manager even when execute throws.
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, 
		HttpVersion.HTTP_1_1);

		MyLog.d("test","开始上传");
		HttpPost httppost = new HttpPost(urlServer);
		File file = new File(pathToOurFile);
		
		String bookedFileName = file.getName();

		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file);
		// followId is sent only when it is neither null nor empty, while file, type and
		// businessType are always added.
		if(!TextUtils.isEmpty(followId)){
			ContentBody followIdBody=new StringBody(followId);
			mpEntity.addPart("followId", followIdBody);
		}
		
		ContentBody typeBody = new StringBody(String.valueOf(type));
		ContentBody businessTypeBody=new StringBody(businessType);
		// These part names, together with followId, are the form fields the upload endpoint
		// receives.
		mpEntity.addPart("file", cbFile);
		mpEntity.addPart("type", typeBody);
		mpEntity.addPart("businessType", businessTypeBody);
		
		httppost.setEntity(mpEntity);
		MyLog.d("executing request " + httppost.getRequestLine());
		
		// The try covers the network call, so the shutdown in finally runs whether the request
		// completes or throws.
		try {
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();

		MyLog.d("通信:" + response.getStatusLine());
		String path = "";
		// Whether what 0 is sent depends only on a response body being present; the status line is
		// only logged.
		if (resEntity != null) {
			// The whole body is read and decoded as UTF-8 before consumeContent releases the
			// entity below.
			String json= EntityUtils.toString(resEntity, "utf-8");
			MyLog.d("上传结果："+json);
			// The handler gets the raw JSON text in obj, plus a Bundle holding the type string and
			// the file's last path segment, for example "b.jpg" for a path ending in "/a/b.jpg",
			// so it can tell which upload finished.
			msg.what=0;
			msg.obj=json;
			Bundle data = new Bundle();
			data.putString("type", type);
			data.putString("bookedFileName", bookedFileName);
			msg.setData(data);
			handler.sendMessage(msg);
			
		}
		// If a body exists it was already reported above and is released here; with no body the
		// else branch sends what 1 with no obj.
		if (resEntity != null) {
			resEntity.consumeContent();
		}else{
			msg.what=1;
			handler.sendMessage(msg);
		}

		// The returned string carries no upload result; callers get the outcome only through the
		// handler message.
		return path;
		} finally {
		httpclient.getConnectionManager().shutdown();
		}
		}
	/**
	 * Used both as the read chunk size and as the starting buffer capacity when the content length
	 * is unknown.
	 */
	protected static final int BUFFER_SIZE = 4096;
	/**
	 * Returns null when the entity is null or its content stream is null; otherwise returns the
	 * bytes read, which may be fewer than the full body if the thread is interrupted.
	 */
	byte[] getResponseData(final HttpEntity entity) throws IOException {
        if (entity == null) return null;
        
        byte[] responseBody = null;
        InputStream instream = entity.getContent();
        if (instream != null) {
            // HttpEntity reports a negative length when the length is unknown; a length above
            // Integer.MAX_VALUE is rejected because the buffer is sized and indexed with int.
            long contentLength = entity.getContentLength();
            if (contentLength > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }
            try {
                ByteArrayBuffer buffer;
                // A known length sets the starting capacity, for example 1200 bytes gives a buffer
                // of 1200; a length of -1 starts at 4096 and the buffer grows as chunks are
                // appended.
                if (contentLength >= 0) {
                    buffer = new ByteArrayBuffer((int)contentLength);
                } else {
                    buffer = new ByteArrayBuffer(BUFFER_SIZE);
                }
                try {
                    // Each pass reads up to 4096 bytes. The loop stops at end of stream or once
                    // the current thread is interrupted, and in that case the chunk just read is
                    // dropped without being appended.
                    byte[] tmp = new byte[BUFFER_SIZE];
                    int l, count = 0;
                    // stop reading once the thread has been interrupted
                    while ((l = instream.read(tmp)) != -1 && !Thread.currentThread().isInterrupted()) {
                        count += l;
                        buffer.append(tmp, 0, l);
                    }
                } finally {
                    // Closing in finally frees the stream even when a read throws.
                    instream.close();
                }
                responseBody = buffer.toByteArray();
            } catch (OutOfMemoryError e) {
                System.gc();
                throw new IOException("File too large to fit into available memory");
            }
        }
        return responseBody;
    }
	 
}
