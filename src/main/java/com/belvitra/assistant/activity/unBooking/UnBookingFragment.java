/*
 * Shows a fragment list of clients who have not yet been reported, fetched 10 at a time and
 * grouped under month headers, with pull-to-refresh and endless loading. Every request shares one
 * response handler, and onSuccess and onFailure route each reply by comparing its URL with the URL
 * stored when the request was sent. List replies land in unBookingClientItemList, which initData
 * regroups into contentDatalist, the list the adapter displays. A client's identity check stores
 * the client in a field, and the reply then opens either the purchase screen or a dialog asking
 * for real-name verification.
 */
package com.belvitra.assistant.activity.unBooking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.SpecialBookingActivity;
import com.belvitra.assistant.activity.me.bean.ChangeProjectMode;
import com.belvitra.assistant.activity.unBooking.adapter.UpBookingListViewAdapter;
import com.belvitra.assistant.activity.unBooking.bean.CheckIdentityMode;
import com.belvitra.assistant.activity.unBooking.bean.ReqItemUnbooking;
import com.belvitra.assistant.activity.unBooking.bean.UpBookingMode;
import com.belvitra.assistant.activity.widget.adapter.CommonUnbookingEndlessAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.ConfirmationClient;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.widget.DialogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 未报备列表
 */
public class UnBookingFragment extends Fragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<PinnedSectionListView>, AdapterView.OnItemClickListener,
        ITextResponseListener, CommonUnbookingEndlessAdapter.ILoadNextListener {

    private static final String TAG = "BookingActivity";
    private Context context;
    private ImageButton right_imgview;
    private PinnedSectionListView confirmBookingListview;
    private PullToRefreshListViewPinned pullToRefreshListView;
    private ViewSwitcher emptyvs;
    private UpBookingListViewAdapter adapter;
    private CommonUnbookingEndlessAdapter commonEndlessAdapter;
    /**
     * Copied from the "type" argument; sourceWay is then set to the same value and drives the
     * request, the adapter and the visibility of the special-booking button.
     */
    private int typeSwitch;
    private int sourceWay = 0;
    /**
     * Stays empty unless a request assigns it; onSuccess and onFailure compare each reply URL
     * against it.
     */
    private String getProjectUrl = "";
    private BaseTextResponserHandle btrh;
    /**
     * The client whose identity check is in flight, set by identityCheck and read by the check
     * reply and the verification dialog.
     */
    private UpBookingMode.UnBookingClientItem unBookingClientItem;
    /**
     * Created only by identityCheck; dismissed by onSuccess or onFailure whichever reply arrives.
     */
    private Dialog loadingDialog;
    /**
     * Page of the last list request; onSuccess reads it to choose between replacing and appending
     * rows, so it must match the request in flight.
     */
    private int pageIndex = 0;
    /**
     * Same list instance handed to the adapter's constructor; initData clears and refills it in
     * place rather than replacing it.
     */
    private ArrayList<UpBookingMode.ContentData> contentDatalist = new ArrayList<>();
    /**
     * URL returned by the last checkIdenty call, used to recognise the identity reply.
     */
    private String identityCheckUrl = "";
    /**
     * Every client loaded across all pages, in server order; its size drives the next page number.
     */
    ArrayList<UpBookingMode.UnBookingClientItem> unBookingClientItemList = new ArrayList<>();

    private Dialog checkDialog = null;            //请先实名认证的弹框

    /**
     * Requires an arguments bundle carrying an int "type"; without arguments getArguments()
     * returns null and the call throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        typeSwitch = getArguments().getInt("type");
        sourceWay = typeSwitch;
        View confirmView = inflater.inflate(R.layout.activity_confirm_booking_new, null);
        initViews(confirmView);
        return confirmView;
    }

    private void initViews(View confirmView) {
        btrh = new BaseTextResponserHandle(this);
        emptyvs = (ViewSwitcher) confirmView.findViewById(R.id.empty_view);
        pullToRefreshListView = (PullToRefreshListViewPinned) confirmView.findViewById(R.id.confirmBooking_endlessListview);
        confirmBookingListview = pullToRefreshListView.getRefreshableView();
        confirmBookingListview.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        confirmBookingListview.setEmptyView(emptyvs);
        View rightImgview = confirmView.findViewById(R.id.img_rightview);
        rightImgview.setOnClickListener(this);
        sourceWay = typeSwitch;
        // Only source type 3 shows the special-booking button; every other type hides it.
        if (sourceWay == 3) {
            rightImgview.setVisibility(View.VISIBLE);
        } else {
            rightImgview.setVisibility(View.GONE);
        }

        // The endless adapter wraps the sectioned adapter and reports to this fragment when the
        // list end is reached, but it is only attached to the list once the first page arrives.
        adapter = new UpBookingListViewAdapter(UnBookingFragment.this, sourceWay, contentDatalist);
        commonEndlessAdapter = new CommonUnbookingEndlessAdapter(getActivity(), adapter, this);
        adapter.setEmptyView(emptyvs);
        adapter.setPullToRefreshListView(pullToRefreshListView);
        TextView emptyTv = (TextView) emptyvs.findViewById(R.id.text_status);
        emptyTv.setText("暂无客户");
        // The first page is requested as soon as the views exist.
        pageIndex = 0;
        reloadloadData(pageIndex);
    }


    /**
     * Stores the page in the field first so the reply handler knows which page it is processing.
     */
    private void reloadloadData(int pageIndex) {
        this.pageIndex = pageIndex;
        // Puts the empty view back on its first child for the duration of the request; the replies
        // switch it to child 1 when nothing can be shown.
        emptyvs.setDisplayedChild(0);

        ConfirmationClient.getUnBookingList(context, btrh, AppPref.getProjectId(context), sourceWay, pageIndex);
    }

    /**
     * Both 215 and a successful return from the special-booking screen (230, started in onClick)
     * reload from page 0, discarding the rows already shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 215) {
                MyLog.d("test", "requestCode/" + requestCode + "resultCode/" + resultCode + "刷新");
                pageIndex = 0;
                reloadloadData(pageIndex);
            }
            if (requestCode == 230) {
                pageIndex = 0;
                reloadloadData(pageIndex);
            }
        }
    }

    /**
     * Reacts to flags in MyApplication that other screens set to request a refresh of this list.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);

        if (MyApplication.refreshUnBooking) {
            // Opens the detail screen for the stored client and clears only the detail flag;
            // refreshUnBooking stays true, so the next resume, after returning from the detail
            // screen, takes the else branch and reloads page 0.
            if (MyApplication.refreshUnBookingClientDetail) {
                UpBookingMode.UnBookingClientItem item = MyApplication.unBookingClientItem;
                MyApplication.refreshUnBookingClientDetail = false;
                Intent intent = new Intent();
                intent.putExtra("name", item.getClientName());
                intent.putExtra("phone", item.getClientPhone());
                intent.putExtra("id", item.getFollowId());
                intent.putExtra("clientId", item.getClientId());
                intent.putExtra("ifexpire", item.getIfexpire());
                intent.setClass(context, UnBookingDetailActivity.class);
                startActivity(intent);

            } else {
                // Clearing the flag before reloading stops every later resume from reloading
                // again.
                MyApplication.refreshUnBooking = false;
                pageIndex = 0;
                reloadloadData(pageIndex);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(context);
    }

    /**
     * Records which tab the tap came from: source 2 counts as the agent tab and every other source
     * as the social tab.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (2 == sourceWay) {
            MobclickAgent.onEvent(MyApplication.getInstance(), "click_visit_agent_tab");
        } else {
            MobclickAgent.onEvent(MyApplication.getInstance(), "click_visit_social_tab");
        }

        // Only rows of type 0 carry a client; items of any other type, or objects that are not
        // ReqItemUnbooking, are ignored.
        Object object = parent.getAdapter().getItem(position);
        if (null != object && object instanceof ReqItemUnbooking) {
            ReqItemUnbooking reqItemConfirm = (ReqItemUnbooking) object;
            if (reqItemConfirm.getType() == 0) {
                UpBookingMode.UnBookingClientItem item = reqItemConfirm.getWaitClientItem();
                Intent intent = new Intent();
                intent.putExtra("name", item.getClientName());
                intent.putExtra("phone", item.getClientPhone());
                intent.putExtra("id", item.getFollowId());
                intent.putExtra("clientId", item.getClientId());
                intent.putExtra("ifexpire", item.getIfexpire());
                intent.setClass(context, UnBookingDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Stamps the pull-to-refresh header with the current date and time in abbreviated form, then
     * reloads from page 0.
     */
    @Override
    public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
        String label = DateUtils.formatDateTime(MyApplication.getInstance(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pageIndex = 0;
        reloadloadData(pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_rightview://特殊报备
                Intent intent = new Intent(context, SpecialBookingActivity.class);
                intent.setAction("unbooking");
                // Request code 230 makes onActivityResult reload the list once the special booking
                // succeeds.
                startActivityForResult(intent, 230);
                break;

            default:
                break;


        }

    }

    /**
     * Handles replies to the list request, the identity check and the project request, picking the
     * branch by URL; a body that is empty or not wrapped in braces gets only a generic error
     * toast.
     */
    @Override
    public void onSuccess(String apiUrl, int statusCode, String responseString) {
        if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {
            // Any pending loading dialog is closed before parsing, whichever request this reply
            // belongs to.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // Looks for the current project among the returned projects; a project whose status
            // marks it closed gets a warning dialog whose continue button still opens special
            // booking, while any other project opens it directly.
            if (getProjectUrl.equals(apiUrl)) {
                ChangeProjectMode obj = JSONObject.parseObject(responseString, ChangeProjectMode.class);
                if (obj != null) {
                    if (obj.isOk()) {
                        ArrayList<ChangeProjectMode.ChangeProjectObj> cityObjList = obj.getData();
                        if (cityObjList != null && cityObjList.size() > 0) {
                            for (ChangeProjectMode.ChangeProjectObj changeProjectObj : cityObjList) {
                                if (AppPref.getProjectId(getActivity()).equals(changeProjectObj.getProjectId())) {
                                    if ("项目结案".equals(changeProjectObj.getProjectStatus())) {
                                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("友情提醒").setMessage("本项目已结案").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                MobclickAgent.onEvent(getActivity(), "click_add_book_customer");
                                                Intent intent = new Intent(getActivity(), SpecialBookingActivity.class);
                                                startActivity(intent);
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                        dialog.show();
                                    } else {
                                        Intent intent = new Intent(getActivity(), SpecialBookingActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    } else {
                        ApplicationUtils.showToastShortError(getActivity(), obj.getDetail());
                    }
                } else {
                    ApplicationUtils.showToastShortError(getActivity(), null);
                }
            } else if (identityCheckUrl.equals(apiUrl)) {
                CheckIdentityMode resp = JSONObject.parseObject(responseString, CheckIdentityMode.class);
                if (resp != null) {
                    if (resp.isOk()) {
                        CheckIdentityMode.CheckIdentityBean bean = resp.getData();
                        if (bean != null) {
                            // "0" means the client has not passed real-name verification, so the
                            // dialog offering verification is shown instead of the purchase
                            // screen.
                            if ("0".equals(bean.getIsAuthentication())) {      //未实名认证过
                                selectPicDialog();
                            } else {         //已实名认证过
                                // The client is stored globally and the host activity starts the
                                // purchase screen for result 318, so that result goes to the
                                // activity's onActivityResult, not this fragment's.
                                MyApplication.unBookingClientItem = unBookingClientItem;
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), BuySqbActivity.class);
                                intent.putExtra("clientId", unBookingClientItem.getClientId());
                                intent.putExtra("followId", unBookingClientItem.getFollowId());
                                getActivity().startActivityForResult(intent, 318);
                            }
                        } else {
                            ApplicationUtils.showToastShortError(context, resp.getDetail());
                        }
                    } else {
                        ApplicationUtils.showToastShortError(context, resp.getDetail());
                    }
                } else {
                    ApplicationUtils.showToastShortError(context, "验证失败");
                }
            } else {
                adapter.showEmptyView();
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }
                if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {
                    UpBookingMode resp = JSONObject.parseObject(responseString, UpBookingMode.class);
                    if (resp != null) {
                        if (resp.isOk()) {
                            // When the reply's data field is empty, no rows change and the endless
                            // adapter is not told anything.
                            if (!TextUtils.isEmpty(resp.data)) {

                                ArrayList<UpBookingMode.UnBookingClientItem> unBookingClientItems = resp.getData();
                                if (unBookingClientItems != null && unBookingClientItems.size() > 0) {
                                    // Page 0 replaces all stored clients; the endless adapter is
                                    // attached on the first such reply, and later reloads only
                                    // notify the adapter.
                                    if (pageIndex == 0) {
                                        unBookingClientItemList.clear();
                                        unBookingClientItemList.addAll(unBookingClientItems);
                                        initData(unBookingClientItemList);
                                        if (confirmBookingListview.getAdapter() == null) {
                                            confirmBookingListview.setAdapter(commonEndlessAdapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Later pages append to the stored clients, and initData
                                        // rebuilds every section from the full list, so a month
                                        // split across two pages merges into one section.
                                        unBookingClientItemList.addAll(unBookingClientItems);
                                        initData(unBookingClientItemList);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // A page shorter than 10 means the server has no more rows, so
                                    // the endless adapter stops asking for more; exactly 10 keeps
                                    // it loading.
                                    if (unBookingClientItems.size() < 10) {
                                        commonEndlessAdapter.appendDataEnd(false);
                                    } else {
                                        commonEndlessAdapter.appendDataEnd(true);
                                    }
                                    // Hands the rebuilt sections to the adapter after every
                                    // non-empty page.
                                    adapter.initDatalist(contentDatalist);
                                } else {//没有更多报备客户
                                    // An empty page also ends endless loading; on page 0 it clears
                                    // every row and switches the empty view to its "no clients"
                                    // child.
                                    commonEndlessAdapter.appendDataEnd(false);//没获取到数据不显示"正在载入"提示
                                    if (pageIndex == 0) {
                                        unBookingClientItemList.clear();
                                        contentDatalist.clear();
                                        adapter.initDatalist(contentDatalist);
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (pageIndex == 0 && emptyvs != null) {
                                        emptyvs.setDisplayedChild(1);
                                    }
                                }
                            }
                        } else {
                            ApplicationUtils.showToastShortError(context, resp.getDetail());
                        }
                    } else {
                        ApplicationUtils.showToastShortError(context, null);
                    }
                } else {
                    ApplicationUtils.showToastShortError(context, "数据错误");
                }
            }
        } else {
            ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
        }
    }

    /**
     * Splits the clients into month sections by walking them in order and starting a new section
     * whenever yearMonth differs from the previous client's. Example: months A, A, B give two
     * sections, A with 2 clients and B with 1; A, B, A give three, because only neighbours are
     * compared.
     */
    private void initData(ArrayList<UpBookingMode.UnBookingClientItem> unBookingClientItems) {
        if (contentDatalist != null && contentDatalist.size() > 0) {
            contentDatalist.clear();
        }
        UpBookingMode.ContentData contentData = null;
        String temp = "";
        for (UpBookingMode.UnBookingClientItem unBookingClientItem : unBookingClientItems) {
            String time = unBookingClientItem.getYearMonth();
            // Before any section exists the else branch opens the first one, so contentData is
            // never null when a client is added to it.
            if (!"".equals(temp)) {
                if (!time.equals(temp)) {
                    contentData = new UpBookingMode.ContentData();
                    contentData.setTime(time);
                    contentData.setClients(new ArrayList<UpBookingMode.UnBookingClientItem>());
                    contentData.getClients().add(unBookingClientItem);
                    contentDatalist.add(contentData);
                    temp = time;
                } else {
                    // Same month as the previous client, so the client joins the section that is
                    // still open.
                    contentData.getClients().add(unBookingClientItem);
                }
            } else {
                contentData = new UpBookingMode.ContentData();
                contentData.setTime(time);
                contentData.setClients(new ArrayList<UpBookingMode.UnBookingClientItem>());
                contentData.getClients().add(unBookingClientItem);
                contentDatalist.add(contentData);
                temp = time;
            }

        }

    }

    /**
     * Stops the refresh spinner and closes the loading dialog after any failed request.
     */
    @Override
    public void onFailure(String apiUrl, int statusCode, String responseString) {
        ApplicationUtils.showToastNetWorkErrorShort();
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        // Only a failed list request switches the empty view to its second child; failed identity
        // and project requests leave the list as it is.
        if (!getProjectUrl.equals(apiUrl) && !identityCheckUrl.equals(apiUrl) && emptyvs != null) {
            emptyvs.setDisplayedChild(1);
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void endlessLoadNextPage() {
        // The next page follows the clients loaded so far (header rows not counted), 10 a page.
        pageIndex = (int) Math.ceil(unBookingClientItemList.size() / 10 * 1.0);
        MyLog.d("sjb", "数据=" + adapter.getCount() + "页数=" + pageIndex);
        reloadloadData(pageIndex);
    }

    /**
     * 校验客户是否已实名认证
     */
    public void identityCheck(UpBookingMode.UnBookingClientItem item) {
        // Saved for the reply and for the verification dialog, both of which read the field, not
        // the argument.
        unBookingClientItem = item;
        loadingDialog = DialogManager.showLoadingDialog(getActivity(), "正在验证");
        // When the non-cooperative preference is false, the check sends "-1" for project and
        // follow ids together with the stored house id; otherwise it sends the project and follow
        // ids with "-1" as the house id.
        if (!AppPref.getIsnon_cooperative(getActivity())) {
            identityCheckUrl = ConfirmationClient.checkIdenty(getActivity(), btrh, "-1",
                    "-1", item.getClientId(), AppPref.getNoCooperativeHouseId(getActivity()));

        } else {
            identityCheckUrl = ConfirmationClient.checkIdenty(getActivity(), btrh, AppPref.getProjectId(getActivity()),
                    item.getFollowId(), item.getClientId(), "-1");
        }
    }


    /**
     * 弹出是否去实名认证的弹框
     *
     */
    public void selectPicDialog() {
        // Builds a custom two-button dialog; cancel only closes it, while confirm closes it and
        // opens the verification screen.
        checkDialog = new Dialog(getActivity(), R.style.DefaultDialog);
        View exitView = View.inflate(getActivity(), R.layout.view_normol_dialog, null);
        ((TextView) exitView.findViewById(R.id.tv_title)).setText("请先进行实名认证");
        ((TextView) exitView.findViewById(R.id.tv_content)).setText("实名认证通过后，才可购买数钱宝产品");
        TextView tv_cancle = (TextView) exitView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDialog != null) {
                    checkDialog.dismiss();
                }
            }
        });
        TextView tv_comfirm = (TextView) exitView.findViewById(R.id.tv_comfirm);
        // Passes the client saved by identityCheck, so that method must have run before this
        // dialog is shown.
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDialog != null) {
                    checkDialog.dismiss();
                }
                    Intent intent = new Intent();
                    intent.putExtra("phone", unBookingClientItem.getClientPhone());
                    intent.putExtra("followId", unBookingClientItem.getFollowId());
                    intent.putExtra("clientId", unBookingClientItem.getClientId());
                    intent.putExtra("name", unBookingClientItem.getClientName());
                    intent.setClass(getActivity(), AuthenticatActivity.class);
                getActivity().startActivity(intent);
            }
        });
        checkDialog.setContentView(exitView);
        // The user can also dismiss the dialog with back or by touching outside it, which has the
        // same effect as cancel.
        checkDialog.setCancelable(true);
        checkDialog.setCanceledOnTouchOutside(true);
        checkDialog.show();
    }
}
