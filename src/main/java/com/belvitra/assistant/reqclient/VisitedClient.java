/*
 * Builds and sends the HTTP requests for visit confirmation, filing, booking, subscription, deal,
 * refund, coupon, real-name checks and payment products, with one static method per call. Each
 * method takes a Context and a response handler. Most methods fill a RequestParams, or a few build
 * a query string by hand. The request then goes to the get or post helper inherited from
 * ApiRequestClient, and most methods return the URL they used. The class holds no state between
 * calls. Each call reads its inputs fresh: the session key from AppPref, the base address from
 * HttpUtil.REMOTE_HOST, and in two methods the stored project type or project id, so no call
 * depends on another having run first.
 */
package com.belvitra.assistant.reqclient;

import android.content.Context;
import android.text.TextUtils;

import com.asyncloopj.http.AsyncHttpResponseHandler;
import com.asyncloopj.http.RequestParams;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.api.ApiRequestClient;
import com.belvitra.assistant.reqdatamode.ComfirmCommitMode;
import com.belvitra.assistant.reqdatamode.CouponMode;
import com.belvitra.assistant.reqdatamode.ReqDealingClientsMode;
import com.belvitra.assistant.reqdatamode.ReqRefundClientMode;
import com.belvitra.assistant.reqdatamode.ReqWaitComfirmClientMode;
import com.belvitra.assistant.reqdatamode.SubscripBean;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.MyLog;

import java.util.ArrayList;

/**
 * Every member here is static except one private instance method. The class adds no instance
 * fields to ApiRequestClient, so callers use it as VisitedClient.method(...) without creating an
 * object.
 */
public class VisitedClient extends ApiRequestClient {
    private final static String TAG = "UserClient";
    /**
     * This is a fixed base used only by forceUpdate, and it does not go through
     * HttpUtil.REMOTE_HOST. It already ends in "?", so forceUpdate appends "domain=..." directly
     * with no separator of its own.
     */
    private final static String FORCEUPDATE = "http://service.example:85/hoss-projectAssistant/hoss/projectAssistant/update/getReleaseInfo.do?";

    /**
     * 确认到访是否成功
     *
     * @param responseHandler
     * @param context
     * @param followId
     * @param verifyCode
     */
    public static String confirmVisited(Context context, AsyncHttpResponseHandler responseHandler, String followId,
                                        String verifyCode) {
        // Posts followId and verifyCode with the session key to the confirm-visit endpoint. It
        // returns that endpoint's URL without the query. The "?" + params in the log line only
        // builds readable log text; post receives params separately.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("verifyCode", verifyCode);
        // The key is read from AppPref through the application instance on every call, and nothing
        // in this class caches it. Most methods below do the same, so a change to the stored key
        // affects the next request of any kind.
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_VISITED_URL, params, responseHandler);
        MyLog.d("test", "到访确认是否成功" + HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_VISITED_URL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_VISITED_URL;
    }

    /**
     * 获取到访确认列表
     *
     * @param responseHandler
     * @param context
     * @param projectId
     * @param status
     */
    public static void getConfirmVisitList(Context context, AsyncHttpResponseHandler responseHandler, String projectId,
                                           int status) {
        // Returns nothing, so the response handler is the caller's only result.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        // status arrives as an int and is turned into text by concatenation. For example, 2 is
        // sent as "2".
        params.put("status", status + "");
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        // version is the fixed text "1.5" here and in many later methods. From postAuthenticat
        // onward, the same text is sent under the name versionCode instead.
        params.put("version", "1.5");
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_VISIT_LIST_URL, params, responseHandler);
        MyLog.d("UserClient", "得到到访确认列表" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_VISIT_LIST_URL + "?" + params);
    }

    //退款列表
    public static void getfundList(Context context, AsyncHttpResponseHandler responseHandler, String projectId, String keyword) {
        // Posts projectId and keyword to the refund-list endpoint. keyword is put as given, with
        // no null or empty check, unlike getConfirmDealingList further down. Like
        // getConfirmVisitList, this returns nothing.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("keyword", keyword);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_REFUND_LIST_URL, params, responseHandler);
        MyLog.d("UserClient", "得到退款列表" + HttpUtil.REMOTE_HOST + HttpUtil.GET_REFUND_LIST_URL + "?" + params);
    }

    private void tempTestingProjectId() {
        int consumer = 12;
    }

    /**
     * 根据关键字获取到访确认列表
     *
     * @param responseHandler
     * @param context
     * @param projectId
     * @param keyword
     */
    public static String getConfirmVisitListForKeyword(Context context, AsyncHttpResponseHandler responseHandler,
                                                       String projectId, String keyword) {
        // Same four fields as getfundList (projectId, keyword, key, version), but sent to the
        // keyword variant of the visit-confirmation list. This method writes no log line and
        // returns the bare endpoint URL.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("keyword", keyword);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_VISIT_LIST_URL_FOR_KEYWORD, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_VISIT_LIST_URL_FOR_KEYWORD;
    }

    /**
     * 查看成交详情
     * @param context
     * @param responseHandler
     * @param followId follow订单号
     * @return
     */
    public static String getDealdetail(Context context, AsyncHttpResponseHandler responseHandler, String followId, String flag) {
        // Posts followId and flag with key and version to the deal-detail endpoint. flag is passed
        // through unchecked, so whatever text the caller gives reaches the server.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("flag", flag);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_DEAL_DETAIL, params, responseHandler);
        MyLog.d("test", "查看成交详情" + HttpUtil.REMOTE_HOST + HttpUtil.GET_DEAL_DETAIL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_DEAL_DETAIL;
    }

    /**
     * 查看认购详情
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @return
     */
    public static String getSubscripDetail(Context context, AsyncHttpResponseHandler responseHandler, String followId, String houseTypeId, String clientId, String projectId, String bookedId) {
        // Posts followId, clientId, projectId and bookedId with key and version to the
        // subscription-detail endpoint, then returns that endpoint without the query.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("clientId", clientId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("projectId", projectId);
        params.put("bookedId", bookedId);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.SUBSCRIP_DETAIL_URL, params, responseHandler);
        MyLog.d("test", "查看认购详情" + HttpUtil.REMOTE_HOST + HttpUtil.SUBSCRIP_DETAIL_URL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.SUBSCRIP_DETAIL_URL;
    }

    /**
     * 提交电话结果
     *
     * @param responseHandler
     * @param context
     * @param followId
     * @param status
     */
    public static String contactVisitedCustomer(Context context, AsyncHttpResponseHandler responseHandler, String followId,
                                                String status) {
        // status is text given by the caller and sent exactly as is, unlike getConfirmVisitList,
        // which converts an int.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("status", status);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_VISITED_CONTACT_RESULT_URL, params,
                responseHandler);
        MyLog.d("提交电话结果" + HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_VISITED_CONTACT_RESULT_URL
                + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_VISITED_CONTACT_RESULT_URL;
    }

    /**
     * 得到报备列表
     *
     * @param responseHandler
     * @param context
     * @return
     */
    public static String getFilingList(Context context, AsyncHttpResponseHandler responseHandler, String projectId, String status, int page) {
        // Requests the filing list for a project. size is always "10", and page is the caller's
        // int as text, so page 3 is sent as "3".
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("size", "10");
        params.put("page", page + "");
        // A null status leaves the status field out entirely. An empty string is still sent,
        // because only null is checked here.
        if (status != null) {
            params.put("status", status);
        }
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_FILING_LIST_URL,
                params, responseHandler);
        MyLog.d("test", status + "获取报备列表-----" + HttpUtil.REMOTE_HOST + HttpUtil.GET_FILING_LIST_URL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_FILING_LIST_URL;
    }

    /**
     * 根据关键字获取报备列表
     *
     * @param responseHandler
     * @param context
     * @param keyword
     * @return
     */
    public static String getFilingListForKeyword(Context context, AsyncHttpResponseHandler responseHandler, String projectId,
                                                 String keyword) {
        // Only projectId and key are always present. Unlike getFilingList, no version, page or
        // size is sent.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        // The keyword is added when it is non-null, so an empty keyword is still posted as an
        // empty value. getConfirmDealingList instead skips both null and empty.
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_FILING_LIST_FOR_KEYWORD_URL,
                params, responseHandler);
        MyLog.d("根据关键字获取报备列表-----" + HttpUtil.REMOTE_HOST + HttpUtil.GET_FILING_LIST_FOR_KEYWORD_URL
                + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_FILING_LIST_FOR_KEYWORD_URL;
    }

    /**
     * 根据关键字获取成交确认列表
     *
     * @param responseHandler
     * @param context
     * @param keyword
     * @return
     */
    public static String getDealListForKeyword(Context context, AsyncHttpResponseHandler responseHandler, String projectId,
                                               String keyword) {
        // Same null-only keyword rule as getFilingListForKeyword, but this one posts to the
        // keyword endpoint of the deal-confirmation list.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_DEALING_LIST_FOR_KEYWORD_URL,
                params, responseHandler);
        MyLog.d("根据关键字获取报备列表-----" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_DEALING_LIST_FOR_KEYWORD_URL
                + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_DEALING_LIST_FOR_KEYWORD_URL;
    }

    /**
     * 报备
     *
     * @param responseHandler
     * @param context
     * @return
     */
    public static String filingAction(Context context, AsyncHttpResponseHandler responseHandler, int type,
                                      String ids) {
        // type is an int sent as text, for example 1 becomes "1". ids goes out as one string under
        // the plural name followIds, and this method neither splits nor joins it.
        RequestParams params = new RequestParams();
        params.put("type", type + "");
        params.put("followIds", ids);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.FILING_URL, params, responseHandler);
        MyLog.d("test", "报备-----" + HttpUtil.REMOTE_HOST + HttpUtil.FILING_URL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.FILING_URL;

    }

    /**
     * 再次报备
     *
     * @param responseHandler
     * @param ids
     * @return
     */
    public static String againfilinAction(Context context, AsyncHttpResponseHandler responseHandler, String ids) {
        // Posts the same followIds string as filingAction, with no type field, to the re-filing
        // endpoint.
        RequestParams params = new RequestParams();
        params.put("followIds", ids);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.AGAINFILING_URL, params, responseHandler);
        MyLog.d("test", "再次报备-----" + HttpUtil.REMOTE_HOST + HttpUtil.AGAINFILING_URL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.AGAINFILING_URL;
    }

    //获取客户的详细信息
    public static String getClientDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                         String ids, String status, ArrayList<ReqWaitComfirmClientMode.BuyOverBean> buyOverList) {
        // Fetches one follow record's detail from GET_CLIENT_DETAIL. The four sibling methods
        // below post to this same endpoint. All of them send followId, key, version and status,
        // and they differ in the followStatus value and in the extra field or per-record map they
        // add.
        RequestParams params = new RequestParams();
        params.put("followId", ids);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("status", status);
        // followStatus "3" is added only when status is "2". Writing "2".equals(status) means a
        // null status does not throw; it just leaves followStatus out.
        if ("2".equals(status))
            params.put("followStatus", "3");
        // Each BuyOverBean becomes its own bracketed key built from its followId. For example,
        // followId "77" gives the key "buyOverMap[77]" with that bean's buyOverStatus as the
        // value. A null or empty list adds no keys.
        if (buyOverList != null && buyOverList.size() > 0) {
            for (ReqWaitComfirmClientMode.BuyOverBean b : buyOverList) {
                params.put("buyOverMap[" + b.getFollowId() + "]", b.getBuyOverStatus());
            }
        }
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL, params, responseHandler);
        MyLog.d("test", "获取客户的详细信息" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL;
    }

    //获取下定列表的客户详细
    public static String getBookingClientDetail(Context context, AsyncHttpResponseHandler responseHandler, String ids,
                                                String status, ArrayList<ReqWaitComfirmClientMode.BuyOverBean> buyOverList, String sourceWayStatus) {
        RequestParams params = new RequestParams();
        params.put("followId", ids);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("status", status);
        // Unlike getClientDetail, followStatus "3" is always sent, whatever status holds, and
        // sourceWayStatus is added as given.
        params.put("followStatus", "3");
        params.put("sourceWayStatus", sourceWayStatus);
        // Builds buyOverMap[...] keys from the list exactly as getClientDetail does. A null or
        // empty list adds nothing.
        if (buyOverList != null && buyOverList.size() > 0) {
            for (ReqWaitComfirmClientMode.BuyOverBean b : buyOverList) {
                params.put("buyOverMap[" + b.getFollowId() + "]", b.getBuyOverStatus());
            }
        }
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL, params, responseHandler);
        MyLog.d("test", "获取下定客户的详细信息" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL;
    }

    //获取退款客户详细
    public static String getRefundClientDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                               String ids, String status, ArrayList<ReqRefundClientMode.RefundOver> buyOverList) {
        RequestParams params = new RequestParams();
        params.put("followId", ids);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("status", status);
        // This variant always sends followStatus "6". Its per-record loop uses the refundOverMap
        // prefix and each RefundOver's refundOverStatus. For example, followId "5" gives the key
        // "refundOverMap[5]".
        params.put("followStatus", "6");
        if (buyOverList != null && buyOverList.size() > 0) {
            for (ReqRefundClientMode.RefundOver b : buyOverList) {
                params.put("refundOverMap[" + b.getFollowId() + "]", b.getRefundOverStatus());
            }
        }
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL, params, responseHandler);
        MyLog.d("test", "获取客户的详细信息" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL;
    }

    //获取成交客户的详细
    public static String getDealClientDetail(Context context, AsyncHttpResponseHandler responseHandler, String ids,
                                             String status, ArrayList<ReqDealingClientsMode.DealOverBean> buyOverList, String dealStatus) {
        RequestParams params = new RequestParams();
        params.put("followId", ids);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("status", status);
        // This variant always sends followStatus "5" and passes dealStatus through. Its loop
        // builds dealOverMap keys, so a DealOverBean with followId "9" gives "dealOverMap[9]"
        // carrying its dealOverStatus.
        params.put("followStatus", "5");
        params.put("dealStatus", dealStatus);
        if (buyOverList != null && buyOverList.size() > 0) {
            for (ReqDealingClientsMode.DealOverBean b : buyOverList) {
                params.put("dealOverMap[" + b.getFollowId() + "]", b.getDealOverStatus());
            }
        }
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL, params, responseHandler);
        MyLog.d("test", "获取客户的详细信息" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL;
    }

    //获取认购客户的详细
    public static String getSubscripClientDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                                 String ids, String status, String flag) {
        RequestParams params = new RequestParams();
        params.put("followId", ids);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("status", status);
        // This variant always sends followStatus "4". The flag argument is sent under the name
        // bookedStatus, and no per-record map is built.
        params.put("followStatus", "4");
        params.put("bookedStatus", flag);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL, params, responseHandler);
        MyLog.d("test", "获取客户的详细信息" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_DETAIL;
    }

    /**
     * 获取到访验证码
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @param clientPhone
     * @return
     */
    public static String getClientIdentifyCode(Context context, AsyncHttpResponseHandler responseHandler, String followId,
                                               String clientPhone) {
        // The query is built by plain concatenation instead of RequestParams, so get receives null
        // params. The returned string is the full URL that was requested, including the key.
        // Values are appended exactly as given; no encoding happens in this method.
        String pathurl = HttpUtil.REMOTE_HOST
                + HttpUtil.GET_CLIENT_IDENTIFYCODE + "?followId=" + followId + "&clientPhone=" + clientPhone
                + "&key=" + AppPref.getKey(MyApplication.getInstance());
        get(context, pathurl, null, responseHandler);
        MyLog.d("test", "请求上行验证码" + pathurl);
        return pathurl;
    }

    /**
     * 获取上行验证码
     *
     * @param context
     * @param responseHandler
     * @param clientPhone     客户电话号码
     * @return
     */
    public static String getIdentifyCodePhone(Context context, AsyncHttpResponseHandler responseHandler, String clientPhone) {
        // Same hand-built query pattern as getClientIdentifyCode, carrying only clientPhone and
        // key. It returns the full URL used.
        String pathUrl = HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_UPPERSIDECODE + "?clientPhone=" + clientPhone +
                "&key=" + AppPref.getKey(MyApplication.getInstance());
        get(context, pathUrl, null, responseHandler);
        MyLog.d("test", "请求上行验证码电话号码" + pathUrl);
        return pathUrl;
    }

    /**
     * 提交下定确认
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @param clientName
     * @param clientPhone
     * @param form
     * @param contractPicId
     * @param buyTime
     * @return
     */
    public static String confirmBooking(Context context, AsyncHttpResponseHandler responseHandler, String followId,
                                        String clientName, String clientPhone, ComfirmCommitMode form, String contractPicId,
                                        String buyTime, String supplement, String isFixInfo, CouponMode.CouponBean couponBean, String belvitraCouponId, String isNewGroupBuy, String insOfferVasId) {
        // Posts a booking confirmation from the caller's values plus four fields read from form:
        // projectTypeId, payType, receivedAmount and contractNo. clientName and form must be
        // non-null, because clientName.trim() and the form getters run before anything is sent; a
        // null there throws a NullPointerException.
        RequestParams params = new RequestParams();
        params.put("insOfferVasId", insOfferVasId);
        params.put("followId", followId);
        // Only the name is trimmed, so " abc " goes out as "abc". The phone and the other text
        // fields are sent untouched.
        params.put("clientName", clientName.trim());
        params.put("clientPhone", clientPhone);
        params.put("projectTypeId", form.getProjectTypeId());
        params.put("payType", form.getPayType());
        params.put("receivedAmount", form.getReceivedAmount());
        params.put("contractNo", form.getContractNo());
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("contractPicId", contractPicId);
        params.put("version", "1.5");
        params.put("contractTime", buyTime);
        params.put("supplement", supplement);

        params.put("isNewGroupBuy", isNewGroupBuy);

        // With a null couponBean, all five coupon fields are omitted. belvitraCouponId, isFixInfo and
        // isNewGroupBuy are sent either way.
        if (couponBean != null) {
            params.put("couponId", couponBean.getCouponId());
            params.put("couponNum", couponBean.getCouponNum());
            params.put("couponMoney", couponBean.getCouponMoney());
            params.put("couponTitle", couponBean.getCouponTitle());
            params.put("couponMoneyValue", couponBean.getCouponMoneyValue());
        }
        params.put("isFixInfo", isFixInfo);
        params.put("belvitraCouponId", belvitraCouponId);

        MyLog.d("test", "提交下定确认" + HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_BOOKING_URL + "?" + params);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_BOOKING_URL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.CONFIRM_BOOKING_URL;
    }

    /**
     * 客户的下定详情
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @param clientName
     * @param clientPhone
     * @return
     */
    public static String getBookingDetail(Context context, AsyncHttpResponseHandler responseHandler, String followId,
                                          String clientName, String clientPhone) {
        // Posts followId, clientName and clientPhone to GET_BOOKING_INFO. getBookingInfo further
        // down reaches the same endpoint through get, with followId and version instead of name
        // and phone.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("clientName", clientName);
        params.put("clientPhone", clientPhone);
        MyLog.d("test", "下定详情" + HttpUtil.REMOTE_HOST + HttpUtil.GET_BOOKING_INFO + "?" + params);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_BOOKING_INFO, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_BOOKING_INFO;
    }

    /**
     * 快速生成收据号
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @param clientName
     * @param clientPhone
     * @param form
     * @param contractPicId
     * @param buyTime
     * @return
     */
    public static String fastConfirmBooking(Context context, AsyncHttpResponseHandler responseHandler, String followId,
                                            String clientName, String clientPhone, ComfirmCommitMode form, String contractPicId, String buyTime) {
        // Sends the same core booking fields as confirmBooking, but without supplement, coupon
        // fields, isFixInfo, belvitraCouponId, isNewGroupBuy or insOfferVasId, and posts them to
        // the fast-confirm endpoint. clientName and form must again be non-null for the trim and
        // the getters.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("clientName", clientName.trim());
        params.put("clientPhone", clientPhone);
        params.put("projectTypeId", form.getProjectTypeId());
        params.put("payType", form.getPayType());
        params.put("receivedAmount", form.getReceivedAmount());
        params.put("contractNo", form.getContractNo());
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("contractPicId", contractPicId);
        params.put("version", "1.5");
        params.put("contractTime", buyTime);
        MyLog.d("test", "快速生成收据号" + HttpUtil.REMOTE_HOST + HttpUtil.FAST_CONFIRM_BOOKING_URL + "?" + params);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.FAST_CONFIRM_BOOKING_URL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.FAST_CONFIRM_BOOKING_URL;
    }

    /**
     * 得到房源类型
     *
     * @param context
     * @param responseHandler
     * @return
     */
    public static String getHouseType(Context context, AsyncHttpResponseHandler responseHandler, String projectId, String couponId, String followId) {
        // A get whose params are passed separately. The returned string is the endpoint plus "?"
        // and the params' string form, the same text the log line shows. couponId and followId are
        // put as given.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("couponId", couponId);
        params.put("followId", followId);
        MyLog.d("test", "得到房源类型" + HttpUtil.REMOTE_HOST + HttpUtil.GET_HOUSE_TYPE + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_HOUSE_TYPE, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_HOUSE_TYPE + "?" + params;
    }

    /**
     * 获得转下定的房源类型
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @return
     */
    public static String getGroupHouseType(Context context, AsyncHttpResponseHandler responseHandler, String followId) {
        // Same get-and-return pattern as getHouseType, carrying only key and followId.
        RequestParams params = new RequestParams();
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("followId", followId);
        MyLog.d("test", "得到转下定房源类型" + HttpUtil.REMOTE_HOST + HttpUtil.GROUPHOUSETYPE + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GROUPHOUSETYPE, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GROUPHOUSETYPE + "?" + params;
    }

    //首页数量接口
    public static String getIndexNum(Context context, AsyncHttpResponseHandler responseHandler, String projectId) {
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        // The key here is read through the passed context rather than MyApplication's instance, so
        // this method depends on the context argument where the others do not.
        params.put("key", AppPref.getKey(context));
        MyLog.d("test", "首页" + HttpUtil.REMOTE_HOST + HttpUtil.INDEXNUM_URL + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.INDEXNUM_URL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.INDEXNUM_URL + "?" + params;
    }

    /**
     * 获取退款信息
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @return
     */
    public static String getRefundInfo(Context context, AsyncHttpResponseHandler responseHandler, String followId) {
        // Posts followId with key and version to the refund-info endpoint and returns the endpoint
        // without the query.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        MyLog.d("test", "获取退款信息" + HttpUtil.REMOTE_HOST + HttpUtil.GET_REFUND_INFO_URL + "?" + params);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_REFUND_INFO_URL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_REFUND_INFO_URL;
    }

    /**
     * 提交退款信息
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @param amount
     * @param bankName
     * @param cityId
     * @param bankCardNo
     * @param name
     * @param comments
     * @param bankCardPicId
     * @param idCardPicId
     * @return
     */
    public static String refundAction(Context context, AsyncHttpResponseHandler responseHandler, String followId,
                                      String amount, String bankName, String cityId, String bankCardNo,
                                      String name, String comments, String bankCardPicId, String idCardPicId, String handWritePicId, String clientName) {
        // followId, amount, key, clientName and version are always sent. The bank block and
        // comments are each optional and are decided independently of each other.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("amount", amount);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("clientName", clientName);
        params.put("version", "1.5");
        // Bank details go out only when bankName is non-empty. When they do, cityId, bankCardNo,
        // name and both picture ids are sent as given, even if some are empty. For example,
        // bankName "" with comments "ok" posts just the five base fields plus comments.
        if (!TextUtils.isEmpty(bankName)) {
            params.put("bankName", bankName);
            params.put("cityId", cityId);
            params.put("bankCardNo", bankCardNo);
            params.put("name", name);
            params.put("bankCardPicId", bankCardPicId);
            params.put("idCardPicId", idCardPicId);
            // handWritePicId sits inside the bank branch, so it is dropped whenever bankName is
            // empty, even if it has a value. Inside the branch it is skipped when null or empty.
            if (!TextUtils.isEmpty(handWritePicId))
                params.put("handWritePicId", handWritePicId);
        }
        // comments is checked on its own and skipped when null or empty.
        if (!TextUtils.isEmpty(comments))
            params.put("comments", comments);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.REFUND_ACTION_URL, params, responseHandler);
        MyLog.d("test", "提交退款信息" + HttpUtil.REMOTE_HOST + HttpUtil.REFUND_ACTION_URL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.REFUND_ACTION_URL;
    }

    /**
     * 转下定 关联客户
     *
     * @param context
     * @param responseHandler
     * @param clientId
     * @param relationship
     * @param relateName
     * @param relatePhone
     * @return
     */
    public static String relateClient(Context context, AsyncHttpResponseHandler responseHandler,
                                      String clientId, String relationship, String relateName, String relatePhone, String idCardPicIds) {
        // Several arguments are renamed when sent: clientId goes out as followId, relationship as
        // relationIdentity, relateName as linkedName and relatePhone as linkedPhone. relateName is
        // trimmed, so it must not be null.
        RequestParams params = new RequestParams();
        params.put("followId", clientId);
        params.put("relationIdentity", relationship);
        params.put("linkedName", relateName.trim());
        params.put("linkedPhone", relatePhone);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("idCardPicIds", idCardPicIds);
        MyLog.d("UserClient", "请求：" + HttpUtil.COMFIRMDEALING_RELATE_CLIENT + params.toString());
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.COMFIRMDEALING_RELATE_CLIENT, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.COMFIRMDEALING_RELATE_CLIENT;
    }

    /**
     * 成交确认
     *
     * @param context
     * @param responseHandler
     * @param customerId       关联号
     * @param customerName     客户名字
     * @param clientPhone      客户电话号码
     * @param contractNum      合同编号
     * @param amount           合同金额
     * @param buildNo          楼栋
     * @param roomNo           房号
     * @param space            房产面积
     * @param constructionType 成交分类
     * @param note             备注
     * @param chinapid         身份证
     * @param brokerType       经纪人类型
     * @param houseTypeId      房源类型id
     * @param contractTime     签约日期
     * @return
     */
    public static String dealAction(Context context, AsyncHttpResponseHandler responseHandler,
                                    String customerId, String customerName, String clientPhone, String contractNum, String amount, String buildNo, String roomNo, String space,
                                    String constructionType, String note, String chinapid, String brokerType, String houseTypeId, String contractTime,
                                    String oldCustomerNo,String oldCustomerNoId,String dealSureObjId) {
        // Several arguments are renamed when sent: customerId becomes followId, amount becomes
        // contractAmount, space becomes dealArea, constructionType becomes dealType, note becomes
        // comments and chinapid becomes idcard. The rest keep their names.
        RequestParams params = new RequestParams();
        params.put("followId", customerId);
        params.put("clientName", customerName);
        params.put("clientPhone", clientPhone);
        params.put("contractNo", contractNum);
        params.put("contractAmount", amount);
        params.put("buildNo", buildNo);
        params.put("roomNo", roomNo);
        params.put("dealArea", space);
        params.put("dealType", constructionType);
        params.put("comments", note);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("idcard", chinapid);
        params.put("brokerType", brokerType);
        params.put("contractTime", contractTime);
        params.put("version", "1.5");
        // projectTypeId is added only for a non-null houseTypeId. An empty string is still sent.
        if (houseTypeId != null)
            params.put("projectTypeId", houseTypeId);

        // The two old-customer fields and dealSureObjId are put unconditionally, whatever their
        // values.
        params.put("oldCustomerNo",oldCustomerNo);
        params.put("oldCustomerNoId",oldCustomerNoId);
        params.put("dealSureObjId",dealSureObjId);

        MyLog.d("UserClient", "成交确认" + HttpUtil.REMOTE_HOST + HttpUtil.DEAL_ACTION_URL + params.toString());
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.DEAL_ACTION_URL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.DEAL_ACTION_URL;
    }

    /**
     * 认购操作；flag 为 "1" 时修改，为 "2" 时补充资料
     *
     * @param context
     * @param responseHandler
     * @param flag
     * @param subscripBean
     * @param followId
     * @return
     */
    public static String subscripAction(Context context, AsyncHttpResponseHandler responseHandler,
                                        String flag, SubscripBean subscripBean, String followId, String isBookedCount, String bookedId) {
        // Every subscription field except followId, bookedId and isBookedCount comes from
        // subscripBean, so it must be non-null. After filling params, the method picks one of
        // three endpoints by flag and returns the one it posted to.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("bookedAmount", subscripBean.getBookedAmount());
        params.put("bookedTime", subscripBean.getBookedTime());
        params.put("brokerId", subscripBean.getBrokerId());
        // buildNo is copied to a local so the trimmed form is what gets put. For example, "12幢"
        // becomes "12". A value without that trailing character passes through unchanged. The
        // isEmpty check lets null and empty values through untouched and keeps a null away from
        // endsWith.
        String buildNo = subscripBean.getBuildNo();
        // 去掉楼栋号末尾的“幢”
        if (!TextUtils.isEmpty(buildNo) && buildNo.endsWith("幢")) {
            buildNo = buildNo.substring(0, buildNo.length() - 1);
        }
        params.put("buildNo", buildNo);
        params.put("clientInfoId", subscripBean.getClientInfoId());
        // 关联号
        params.put("followId", subscripBean.getFollowId());
        params.put("groupBuyId", subscripBean.getGroupBuyId());
        // 身份证号码
        params.put("idcardNo", subscripBean.getIdcardNo());
        // 楼盘id
        params.put("projectId", subscripBean.getProjectId());
        // 房源类型id
        params.put("projectTypeId", subscripBean.getProjectTypeId());
        // 定金协议编号
        params.put("protocolId", subscripBean.getProtocolId());
        // 备注
        params.put("remark", subscripBean.getRemark());
        // 房产面积
        params.put("roomArea", subscripBean.getRoomArea());
        // 房号
        params.put("roomNo", subscripBean.getRoomNo());
        // 户型
        params.put("roomType", subscripBean.getRoomType());

        params.put("bookedAmount", subscripBean.getBookedAmount());

        params.put("bookedProtocol", subscripBean.getBookedProtocol());
        params.put("bookedFileName", subscripBean.getBookedFileName());

        // bookedId is sent under the plain name id.
        params.put("id", bookedId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        // bookedCount is included only when the stored project type is "2". For any other value,
        // including null, it is left out.
        if ("2".equals(AppPref.getProjecttype(context))) {
            params.put("bookedCount", isBookedCount);
        }
        // SUBSCRIP_ACTION_URL is the default. flag "1" switches to the update endpoint and "2" to
        // the add endpoint, while any other flag, null included, keeps the default. mtag only
        // labels the log line.
        String url = HttpUtil.REMOTE_HOST + HttpUtil.SUBSCRIP_ACTION_URL;
        String mtag = "认购操作";
        if ("1".equals(flag)) {
            url = HttpUtil.REMOTE_HOST + HttpUtil.SUBSCRIP_UPDATE_URL;
            mtag = "修改";
        } else if ("2".equals(flag)) {
            url = HttpUtil.REMOTE_HOST + HttpUtil.SUBSCRIP_ADD_URL;
            mtag = "补充资料";
        }
        post(context, url, params, responseHandler);
        MyLog.d("test", mtag + url + "?" + params.toString());
        return url;
    }

    /**
     * 得到成交确认
     *
     * @param context
     * @param responseHandler
     * @param projectId       楼盘id
     * @param keyword         为空时不传
     * @return
     */
    public static String getConfirmDealingList(Context context, AsyncHttpResponseHandler responseHandler,
                                               String projectId, String keyword) {
        // Here keyword is left out when it is null or empty, because TextUtils.isEmpty covers
        // both. The keyword methods above skip only null.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_DEALING_LIST_URL, params, responseHandler);
        MyLog.d("test", "获取成交确认列表" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_DEALING_LIST_URL + "?" + params);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CONFIRM_DEALING_LIST_URL;
    }

    /**
     * 强制更新
     *
     * @param mContext
     * @param responseHandler
     * @param domain
     * @param versionCode
     * @param os
     * @return
     */
    public static String forceUpdate(Context mContext, AsyncHttpResponseHandler responseHandler, String domain, String versionCode, String os) {
        // Builds the query on FORCEUPDATE, not REMOTE_HOST, and sends no key. For example, domain
        // "a", versionCode "10" and os "android" give FORCEUPDATE followed by
        // "domain=a&versionCode=10&os=android", which is both requested and returned.
        String httpUrl = FORCEUPDATE + "domain=" + domain + "&versionCode=" + versionCode + "&os=" + os;
        get(mContext, httpUrl, null, responseHandler);
        MyLog.d("test", "强制更新" + httpUrl);
        return httpUrl;
    }

    /**
     * 请求银行数据
     */
    public static String getBankList(Context mContext, AsyncHttpResponseHandler responseHandler) {
        // A get on the bank-list endpoint with null params and no key. The returned URL is exactly
        // the one requested.
        String httpUrl = HttpUtil.REMOTE_HOST + HttpUtil.GETBANKLIST;
        get(mContext, httpUrl, null, responseHandler);
        MyLog.d("UserClient", "请求银行" + httpUrl);
        return httpUrl;
    }


    /**
     * 获取楼盘类型
     *
     * @param context
     * @param responseHandler
     * @return
     */
    public static String getProject(Context context, AsyncHttpResponseHandler responseHandler) {
        // Sends only the key through get and returns the URL with the query, as logged.
        RequestParams params = new RequestParams();
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        MyLog.d("test", "得到楼盘类型" + HttpUtil.REMOTE_HOST + HttpUtil.GET_PROJECT_TYPE + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_PROJECT_TYPE, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_PROJECT_TYPE + "?" + params;
    }

    /**
     * 设置楼盘
     *
     * @param context
     * @param responseHandler
     * @param projectId
     * @return
     */
    public static String setProject(Context context, AsyncHttpResponseHandler responseHandler, String projectId) {
        // Posts projectId with key. No log line is written, and the returned URL carries no query.
        RequestParams params = new RequestParams();
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("projectId", projectId);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.SET_PROJECT_URL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.SET_PROJECT_URL;
    }

    /**
     * 获取经纪人类型
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @return
     */
    public static String getClientType(Context context, AsyncHttpResponseHandler responseHandler, String followId) {
        // The request carries only key and version, and the returned string includes both.
        RequestParams params = new RequestParams();
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        MyLog.d("test", "得到经纪人类型" + HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_TYPE + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_TYPE, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_CLIENT_TYPE + "?" + params;
    }

    /**
     * 刷新得到快钱下定的详情
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @return
     */
    public static String getRefresh(Context context, AsyncHttpResponseHandler responseHandler, String followId) {
        // A get on the refresh endpoint with key, followId and version. It returns the URL with
        // its query.
        RequestParams params = new RequestParams();
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("followId", followId);
        params.put("version", "1.5");
        MyLog.d("test", "刷新得到块钱详情" + HttpUtil.REMOTE_HOST + HttpUtil.GET_REFRESH_URL + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_REFRESH_URL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_REFRESH_URL + "?" + params;
    }

    /**
     * 快钱确认提交
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @param posInfos
     * @param supplement
     * @return
     */
    public static String updateReceiptDetail(Context context, AsyncHttpResponseHandler responseHandler, String followId,
                                             String posInfos, String supplement) {
        // Although it submits posInfos and supplement, this goes through the inherited get helper
        // rather than post. posInfos is a single string that this method does not parse.
        RequestParams params = new RequestParams();
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("followId", followId);
        params.put("posInfos", posInfos);
        params.put("version", "1.5");
        params.put("supplement", supplement);
        MyLog.d("test", "快钱下定提交" + HttpUtil.REMOTE_HOST + HttpUtil.UPDATE_RECEIPTD_ETAIL + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.UPDATE_RECEIPTD_ETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.UPDATE_RECEIPTD_ETAIL + "?" + params;
    }

    /**
     * 生成条形码
     *
     * @param context
     * @param responseHandler
     * @param barCode         条形码
     * @return
     */
    public static String generateBarcode(Context context, AsyncHttpResponseHandler responseHandler, String barCode) {
        // A get with key, barCode and version. It returns the URL with its query.
        RequestParams params = new RequestParams();
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("barCode", barCode);
        params.put("version", "1.5");
        MyLog.d("test", "生成条形码" + HttpUtil.REMOTE_HOST + HttpUtil.GET_BAR_CODE_URL + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_BAR_CODE_URL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_BAR_CODE_URL + "?" + params;
    }

    /**
     * 获得下定客户的详细信息
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @return
     */
    public static String getBookingInfo(Context context, AsyncHttpResponseHandler responseHandler, String followId) {
        // Reads the booking detail through get using followId. getBookingDetail above posts to the
        // same endpoint with name and phone instead.
        RequestParams params = new RequestParams();
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("followId", followId);
        params.put("version", "1.5");
        MyLog.d("test", "得到下定详细信息" + HttpUtil.REMOTE_HOST + HttpUtil.GET_BOOKING_INFO + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_BOOKING_INFO, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_BOOKING_INFO + "?" + params;
    }

    /**
     * 根据id获取图片
     *
     * @param context
     * @param responseHandler
     * @param id
     * @return
     */
    public static String getPic(Context context, AsyncHttpResponseHandler responseHandler, String id) {
        // Only id and version are sent. Unlike the methods around it, this request carries no key.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("version", "1.5");
        MyLog.d("test", "根据id获取图片" + HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" + params;
    }

    /**
     * 其他付款方式下定提交
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @param posInfos
     * @param posAttachId
     * @return
     */
    public static String submitReceiptInfo(Context context, AsyncHttpResponseHandler responseHandler,
                                           String followId, String posInfos, String posAttachId, String supplement) {
        // Like updateReceiptDetail, this submission goes through get. posAttachId is its extra
        // field, and supplement is sent as given.
        RequestParams params = new RequestParams();
        params.put("followId", followId);
        params.put("posInfos", posInfos);
        params.put("posAttachId", posAttachId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("supplement", supplement);
        MyLog.d("test", "其他付款方式下定" + HttpUtil.REMOTE_HOST + HttpUtil.SUBMITRECEIPTINFO + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.SUBMITRECEIPTINFO, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.SUBMITRECEIPTINFO + "?" + params;
    }

    /**
     * 确认到访客户历史验证码列表
     *
     * @param context
     * @param responseHandler
     * @param clientId
     * @return
     */
    public static String historyConfirmVisited(Context context, AsyncHttpResponseHandler responseHandler,
                                               String clientId, String projectId) {
        // page and size are always "0" and "1000", so callers cannot choose a different page or
        // size.
        RequestParams params = new RequestParams();
        params.put("clientId", clientId);
        params.put("projectId", projectId);
        params.put("page", "0");
        params.put("size", "1000");
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        MyLog.d("shejian", "验证码列表" + HttpUtil.REMOTE_HOST + HttpUtil.GETVISITEDHISTORY + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GETVISITEDHISTORY, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GETVISITEDHISTORY + "?" + params;
    }

    /**
     * Sends a coupon number against a follow record, together with projectTypeId, payType and
     * isNewGroupBuy, through get. It returns the URL with its query.
     */
    public static String useCoupon(Context context, AsyncHttpResponseHandler responseHandler,
                                   String couponNum, String followId, String projectTypeId, String payType, String isNewGroupBuy) {
        RequestParams params = new RequestParams();
        params.put("couponNum", couponNum);
        params.put("followId", followId);
        params.put("projectTypeId", projectTypeId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("version", "1.5");
        params.put("payType", payType);
        params.put("isNewGroupBuy", isNewGroupBuy);
        MyLog.d("shejian", "使用优惠券" + HttpUtil.REMOTE_HOST + HttpUtil.USECOUPON + "?" + params);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.USECOUPON, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.USECOUPON + "?" + params;
    }

    /**
     * 推荐客户
     *
     * @param context
     * @param responseHandler
     * @param clientName
     * @param clientPhone
     * @param projectId
     */
    public static void recordClient(Context context, AsyncHttpResponseHandler responseHandler,
                                    String clientName, String clientPhone, String projectId) {
        // Posts the new client's name and phone with projectId. Nothing is returned and nothing is
        // logged.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("clientName", clientName);
        params.put("clientPhone", clientPhone);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.RECORD_CLIENT, params, responseHandler);
    }

    /**
     * Posts houseId, client name and phone, and ngUpOfferId to NO_RECORD_CLIENT, a different
     * endpoint from recordClient's RECORD_CLIENT. Nothing is returned.
     */
    public static void getPresellSqb(Context context, AsyncHttpResponseHandler responseHandler,
                                     String clientName, String clientPhone, String houseId, String ngUpOfferId) {
        RequestParams params = new RequestParams();
        params.put("houseId", houseId);
        params.put("version", "1.5");
        params.put("clientName", clientName);
        params.put("clientPhone", clientPhone);
        params.put("ngUpOfferId", ngUpOfferId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.NO_RECORD_CLIENT, params, responseHandler);
    }

    /**
     * 实名
     *
     * @param context
     * @param responseHandler
     * @param projectId
     * @param followId
     * @param clientId
     * @param clientName
     * @param clientPhone
     */
    public static void postAuthenticat(Context context, AsyncHttpResponseHandler responseHandler,
                                       String projectId, String followId, String clientId, String clientName, String clientPhone, String certType, String certNo,
                                       String bankName, String cityId, String openFullBank, String bankCardNo) {
        // Every certificate and bank field is put as given, with none of the empty checks
        // refundAction applies. This is the first method to label the version "versionCode".
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("clientId", clientId);
        params.put("clientName", clientName);
        params.put("clientPhone", clientPhone);
        params.put("followId", followId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("versionCode", "1.5");
        params.put("certType", certType);
        params.put("certNo", certNo);
        params.put("bankName", bankName);
        params.put("cityId", cityId);
        params.put("openFullBank", openFullBank);
        params.put("bankCardNo", bankCardNo);
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.AUTHENTICAT, params, responseHandler);
    }

    /**
     * 获取订单详情
     *
     * @param context
     * @param responseHandler
     * @param vasOrderId
     * @return
     */
    public static String getProductDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                          String vasOrderId) {
        // A get by vasOrderId. From here to the end of the class, the version is sent as
        // versionCode.
        RequestParams params = new RequestParams();
        params.put("vasOrderId", vasOrderId);
        params.put("versionCode", "1.5");
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.PRODUCTDETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.PRODUCTDETAIL + "?" + params;
    }

    /**
     * 实名检查接口
     *
     * @param context
     * @param responseHandler
     * @param projectId
     * @param followId
     * @param clientId
     * @param certNo
     * @return
     */
    public static String checkCertNo(Context context, AsyncHttpResponseHandler responseHandler,
                                     String projectId, String followId, String clientId, String certNo) {
        // A get that sends the certificate number together with the project, follow and client
        // ids.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("versionCode", "1.5");
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        params.put("followId", followId);
        params.put("clientId", clientId);
        params.put("certNo", certNo);
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.CHECKCERTNO, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.CHECKCERTNO + "?" + params;
    }

    /**
     * 得到绑定银行卡数据
     *
     * @param context
     * @param responseHandler
     * @param userId
     * @return
     */
    public static String getBindBackInfo(Context context, AsyncHttpResponseHandler responseHandler,
                                         String userId) {
        // A get keyed by userId rather than followId.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("versionCode", "1.5");
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.QUERYBANK, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.QUERYBANK + "?" + params;
    }

    /**
     * 用户取消快钱房购买
     *
     * @param context
     * @param responseHandler
     * @param vasOrderId
     * @return
     */
    public static String getCancleSqbBuy(Context context, AsyncHttpResponseHandler responseHandler,
                                         String vasOrderId) {
        // Posts vasOrderId and returns the endpoint without the query.
        RequestParams params = new RequestParams();
        params.put("vasOrderId", vasOrderId);
        params.put("versionCode", "1.5");
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.CANCLEBUY, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.CANCLEBUY;
    }

    /**
     * 获取快钱房选择列表
     *
     * @param context
     * @param responseHandler
     * @param projectId
     * @param houseId
     * @return
     */
    public static String getSqbProductList(Context context, AsyncHttpResponseHandler responseHandler,
                                           String projectId, String houseId) {
        // A get with projectId and houseId. It returns the URL with its query.
        RequestParams params = new RequestParams();
        params.put("houseId", houseId);
        params.put("projectId", projectId);
        params.put("versionCode", "1.5");
        params.put("houseId", houseId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.PAYPRODUCT, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.PAYPRODUCT + "?" + params;
    }

    /**
     * 生成支付订单接口
     *
     * @param context
     * @param responseHandler
     * @param projectId
     * @param followId
     * @param houseId
     * @param clientId
     */
    public static void postBuySqbOrder(Context context, AsyncHttpResponseHandler responseHandler,
                                       String projectId, String clientId, String followId, String offerId, String protocolId, String protocolPicId, String clientPhone, String houseId) {
        // The argument order is projectId, clientId, followId, offerId, protocolId, protocolPicId,
        // clientPhone, houseId. All are strings, so swapping clientId and followId at a call site
        // compiles and sends each under the other's name.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("clientId", clientId);
        params.put("followId", followId);
        params.put("clientPhone", clientPhone);
        params.put("offerId", offerId);
        params.put("protocolId", protocolId);
        params.put("protocolPicId", protocolPicId);
        params.put("versionCode", "1.5");
        params.put("houseId", houseId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.GREATEOEDERNUMBER, params, responseHandler);
    }

    /**
     * 获取产品详情
     *
     * @param context
     * @param responseHandler
     * @param projectId
     * @param followId
     * @param houseId
     * @param clientId
     */
    public static String getSqbProductDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                             String projectId, String followId, String clientId, String houseId) {
        // A get with projectId, followId, clientId and houseId.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("versionCode", "1.5");
        params.put("followId", followId);
        params.put("clientId", clientId);
        params.put("houseId", houseId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.GETPRODUCTDETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.GETPRODUCTDETAIL + "?" + params;
    }

    /**
     * 获取客户详情
     *
     * @param context
     * @param responseHandler
     * @param followId
     */
    public static String getSqblistDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                          String followId) {
        // A get on SQLCLIENTDETAIL keyed by followId. getNoSqblistDetail reaches the same endpoint
        // keyed by userId and mainOrderId instead.
        RequestParams params = new RequestParams();
        params.put("versionCode", "1.5");
        params.put("followId", followId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.SQLCLIENTDETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.SQLCLIENTDETAIL + "?" + params;
    }

    /**
     * Uses the same endpoint as getSqblistDetail, but identifies the record by userId and by
     * ngInsOfferMain, which is sent as mainOrderId. No followId is sent.
     */
    public static String getNoSqblistDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                            String userId, String ngInsOfferMain) {
        RequestParams params = new RequestParams();
        params.put("versionCode", "1.5");
        params.put("userId", userId);
        params.put("mainOrderId", ngInsOfferMain);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.SQLCLIENTDETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.SQLCLIENTDETAIL + "?" + params;
    }

    /**
     * 提交支付购买详情
     *
     * @param context
     * @param responseHandler
     * @param followId
     */
    public static String commitPaySqbDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                            String followId, String projectId, String orderId) {
        // Posts projectId, followId and orderId. The returned string still appends "?" and the
        // params' string form, unlike most post methods, which return the bare endpoint.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("versionCode", "1.5");
        params.put("followId", followId);
        params.put("orderId", orderId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.COMMITPAYSQBDETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.COMMITPAYSQBDETAIL + "?" + params;
    }

    /**
     * 刷新支付详情
     *
     * @param context
     * @param responseHandler
     * @param followId
     * @param projectId
     * @param orderId
     * @return
     */
    public static String refreshPaySqbDetail(Context context, AsyncHttpResponseHandler responseHandler,
                                             String followId, String orderId, String projectId) {
        // The argument order is followId, orderId, projectId, which differs from
        // commitPaySqbDetail's followId, projectId, orderId. All three are strings, so the
        // compiler cannot catch a swapped call.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("versionCode", "1.5");
        params.put("followId", followId);
        params.put("orderId", orderId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.REFRESHPAYSQBDETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.REFRESHPAYSQBDETAIL + "?" + params;
    }

    /**
     * 产品支付
     *
     * @param context
     * @param responseHandler
     * @return
     */
    public static String productPay(Context context, AsyncHttpResponseHandler responseHandler, String orderId) {
        // A get with only orderId, key and version.
        RequestParams params = new RequestParams();
        params.put("versionCode", "1.5");
        params.put("orderId", orderId);
        params.put("key", AppPref.getKey((MyApplication.getInstance())));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.PRODUCTPAY, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.PRODUCTPAY + "?" + params;
    }

    /**
     * 获取团购详情
     *
     * @param context
     * @param responseHandler
     * @param insOfferVasId
     * @param projectTypeId
     * @return
     */
    public static String getRefundDetail(Context context, AsyncHttpResponseHandler responseHandler, String insOfferVasId, String projectTypeId) {
        // A get on TGBGROUPBUYDETAIL with insOfferVasId and projectTypeId.
        RequestParams params = new RequestParams();
        params.put("versionCode", "1.5");
        params.put("insOfferVasId", insOfferVasId);
        params.put("projectTypeId", projectTypeId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.TGBGROUPBUYDETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.TGBGROUPBUYDETAIL + "?" + params;
    }


    /**
     * 检测是否能用优惠券
     *
     * @param context
     * @param responseHandler
     * @param insOfferVasId
     */
    public static String canUseCoupon(Context context, AsyncHttpResponseHandler responseHandler, String insOfferVasId) {
        // Reaches the same TGBGROUPBUYDETAIL endpoint as getRefundDetail, sending insOfferVasId
        // without projectTypeId.
        RequestParams params = new RequestParams();
        params.put("versionCode", "1.5");
        params.put("insOfferVasId", insOfferVasId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.TGBGROUPBUYDETAIL, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.TGBGROUPBUYDETAIL + "?" + params;
    }


    /**
     * 查询赎回详情
     *
     * @param context
     * @param responseHandler
     * @param insOfferVasId
     * @return
     */
    public static String getFundRedemptionDeatil(Context context, AsyncHttpResponseHandler responseHandler, String insOfferVasId) {
        RequestParams params = new RequestParams();
        params.put("versionCode", "1.5");
        params.put("insOfferVasId", insOfferVasId);
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        // projectId is not an argument here. It is read from AppPref through the passed context,
        // so it carries whatever AppPref holds at call time.
        params.put("projectId", AppPref.getProjectId(context));
        get(context, HttpUtil.REMOTE_HOST + HttpUtil.REDEEMFUNDQUERY, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.REDEEMFUNDQUERY + "?" + params;
    }

    /**
     * Posts insOfferVasId to the redemption-commit endpoint. Like commitPaySqbDetail, it returns
     * the URL with "?" and the params appended.
     */
    public static String commitFundRedemption(Context context, AsyncHttpResponseHandler responseHandler, String insOfferVasId) {
        RequestParams params = new RequestParams();
        params.put("insOfferVasId", insOfferVasId);
        params.put("versionCode", "1.5");
        params.put("key", AppPref.getKey(MyApplication.getInstance()));
        post(context, HttpUtil.REMOTE_HOST + HttpUtil.REDEEMFUNDCOMMIT, params, responseHandler);
        return HttpUtil.REMOTE_HOST + HttpUtil.REDEEMFUNDCOMMIT + "?" + params;
    }


}
