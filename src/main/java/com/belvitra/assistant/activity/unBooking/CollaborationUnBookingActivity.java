/*
 * Shows the user's pre-sale clients as a paged list of time-stamped groups, with pull-to-refresh,
 * endless paging and a keyword search dialog. Every request goes through ConfirmationClient with
 * one shared response handler, and its result comes back to onSuccess or onFailure. Those two
 * methods route on apiUrl: a URL equal to identityCheckUrl is an identity-check result, and any
 * other URL is a list page. List pages are either merged into contentDatalist for the main list
 * or, while isSearch is set, copied into searchContentDatalist for the dialog's list. An identity
 * check must succeed before a client can go on to the buy screen; otherwise the real-name prompt
 * is shown.
 */
package com.belvitra.assistant.activity.unBooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.booking.SpecialBookingActivity;
import com.belvitra.assistant.activity.me.PersonalSettingActivity;
import com.belvitra.assistant.activity.unBooking.adapter.CollaUbookingKeyWordAdapter;
import com.belvitra.assistant.activity.unBooking.adapter.CollaborationUpBookingListViewAdapter;
import com.belvitra.assistant.activity.unBooking.bean.CheckIdentityMode;
import com.belvitra.assistant.activity.unBooking.bean.PresellSqbDtoListMode;
import com.belvitra.assistant.activity.unBooking.bean.PresellSqbDtoListMode.PresellSqbDtoBean;
import com.belvitra.assistant.activity.unBooking.bean.PresellSqbDtoListMode.PresellSqbDtoClientBean;
import com.belvitra.assistant.activity.unBooking.bean.PresellSqbDtoListMode.PresellSqbDtoListBean;
import com.belvitra.assistant.activity.unBooking.bean.PresellSqbDtoListMode.PresellSqbDtoMode;
import com.belvitra.assistant.activity.unBooking.bean.ReqCollaboraItemUnbooking;
import com.belvitra.assistant.activity.widget.adapter.CommonCollaboratEndlessAdapter;
import com.belvitra.assistant.activity.widget.adapter.CommonCollaboratEndlessAdapter.ILoadNextListener;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.ConfirmationClient;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.DialogManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 
 * 
 * @Instructions 合作渠道报备列表
 * 
 */
public class CollaborationUnBookingActivity extends FragmentActivity implements OnClickListener, OnRefreshListener<PinnedSectionListView>, OnItemClickListener, ITextResponseListener, ILoadNextListener ,OnScrollListener{
    
    /**
     * Set to this activity in initViews. It must be assigned before the first reloadloadData call,
     * which passes it to the request.
     */
    private Context context;
    private PullToRefreshListViewPinned pullToRefreshListView;
    private PinnedSectionListView confirmBookingListview;
    
    /**
     * Holds the grouped rows. It is shown through commonEndlessAdapter, which wraps it and calls
     * back endlessLoadNextPage.
     */
    private CollaborationUpBookingListViewAdapter adapter;
    private BaseTextResponserHandle btrh;
    /**
     * Child 0 is shown whenever a request starts. Child 1 is shown when a first page comes back
     * empty or a list request fails.
     */
    private ViewSwitcher emptyvs;
    
    /**
     * Page of the most recent list request, counted from 0. onSuccess and initData read it to
     * choose between replacing and appending data.
     */
    private int pageIndex = 0;
    private String interestRate;
    
    private CommonCollaboratEndlessAdapter commonEndlessAdapter;
    
    /**
     * Every main-list page loaded since the last page-0 response, as groups of clients. initData
     * merges each new page into it.
     */
    private ArrayList<PresellSqbDtoBean> contentDatalist = new ArrayList<PresellSqbDtoBean>();
    private ArrayList<PresellSqbDtoBean> searchContentDatalist = new ArrayList<PresellSqbDtoBean>();
    /**
     * Client whose identity is being checked. identityCheck sets it, and both the buy path and the
     * real-name dialog read it afterwards.
     */
    private PresellSqbDtoClientBean unBookingClientItem;
    /**
     * Empty until identityCheck stores the URL returned by checkIdenty. Any response whose apiUrl
     * equals it is handled as an identity result rather than a list page.
     */
    private String identityCheckUrl = "";
    
    /**
     * Interest rate from the latest list response that carried a page bean. It is null before the
     * first such response.
     */
    public String getInterestRate() {
    
        return interestRate;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_booking_new);
        // Builds the views and starts the page-0 request, so the list starts loading as soon as
        // the activity is created.
        initViews();
    }
    
    private void initViews() {
    
        context = this;
        // The handler takes this activity as its listener, so every request made with btrh reports
        // to onSuccess and onFailure here.
        btrh = new BaseTextResponserHandle(this);
        fill_linl = (RelativeLayout)findViewById(R.id.fill_linl);
        emptyvs = (ViewSwitcher)findViewById(R.id.empty_view);
        pullToRefreshListView = (PullToRefreshListViewPinned)findViewById(R.id.confirmBooking_endlessListview);
        confirmBookingListview = pullToRefreshListView.getRefreshableView();
        confirmBookingListview.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        confirmBookingListview.setEmptyView(emptyvs);
        ImageButton rightImgview = (ImageButton)findViewById(R.id.right_imgview);
        rightImgview.setVisibility(View.VISIBLE);
        rightImgview.setImageResource(R.drawable.main_setting);
        rightImgview.setOnClickListener(this);
        ImageView search_btn = (ImageView)findViewById(R.id.search_btn);
        search_btn.setVisibility(View.VISIBLE);
        search_btn.setOnClickListener(this);
        
        // 添加合作
        ImageButton img_rightview = (ImageButton)findViewById(R.id.img_rightview);
        img_rightview.setOnClickListener(this);
        
        adapter = new CollaborationUpBookingListViewAdapter(this);
        // The wrapper is not put on the list here. onSuccess sets it only when a non-empty page 0
        // arrives.
        commonEndlessAdapter = new CommonCollaboratEndlessAdapter(this, adapter, this);
        adapter.setEmptyView(emptyvs);
        adapter.setPullToRefreshListView(pullToRefreshListView);
        TextView textStatus = (TextView)emptyvs.findViewById(R.id.text_status);
        View topbar = findViewById(R.id.topbar);
        topbar.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.title_textview)).setText("预售数钱宝");
        findViewById(R.id.back_button).setVisibility(View.GONE);
        ImageButton right_imgview = (ImageButton)findViewById(R.id.right_imgview);
        right_imgview.setOnClickListener(this);
        textStatus.setText("暂无客户");
        // First request, with tempKeyWord still empty.
        reloadloadData(0);
    }
    
    /**
     * 加载列表
     * 
     * @param pageNo
     */
    private void reloadloadData(int pageNo) {
    
        // pageIndex is recorded before the request goes out, so the response is matched with the
        // page most recently asked for.
        pageIndex = pageNo;
        emptyvs.setDisplayedChild(0);
        // tempKeyWord is empty except while the search dialog is open, so one request serves both
        // the main list and the keyword search.
        ConfirmationClient.getNonCollaborationSqbList(context, btrh, pageNo, tempKeyWord);
        MyLog.d("sjb", "页数"+pageNo);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled. Request 230 comes from the add-cooperation
        // screen opened in onClick and reloads from page 0.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            // 添加合作列表
                case 230:
                    reloadloadData(0);
                break;
                default:
                break;
            }
        }
    }
    
    @Override
    public void onResume() {
    
        super.onResume();
        MobclickAgent.onResume(context);
        // Both flags live on MyApplication and are set outside this class. Each one is cleared
        // before the reload or the detail screen starts, so the next resume does not repeat the
        // action.
        if (MyApplication.refreshUnBooking) {
            if (MyApplication.refreshUnBookingClientDetail) {
                // The detail screen receives the client that MyApplication.presellSqbDtoClientBean
                // holds, the same field the buy path fills before opening BuySqbActivity.
                PresellSqbDtoClientBean item = MyApplication.presellSqbDtoClientBean;
                MyApplication.refreshUnBookingClientDetail = false;
                
                Intent intent = new Intent();
                intent.putExtra("name", item.getClientName());
                intent.putExtra("phone", item.getClientPhone());
                intent.putExtra("id", item.getFollowId());
                intent.putExtra("clientId", item.getClientId());
                intent.putExtra("ngInsOfferMain", item.getNgInsOfferMain());
                intent.setClass(context, UnBookingDetailActivity.class);
                startActivity(intent);
            }
            MyApplication.refreshUnBooking = false;
            reloadloadData(0);
        }
    }
    
    @Override
    public void onPause() {
    
        super.onPause();
        MobclickAgent.onPause(context);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    
        // Only ReqCollaboraItemUnbooking rows of type 0 open the detail screen. The instanceof
        // test also rejects null, and every other kind of row is ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object != null && object instanceof ReqCollaboraItemUnbooking) {
            ReqCollaboraItemUnbooking reqItemConfirm = (ReqCollaboraItemUnbooking)object;
            if (reqItemConfirm.getType() == 0) {
                PresellSqbDtoClientBean item = reqItemConfirm.getWaitClientItem();
                Intent intent = new Intent();
                intent.putExtra("name", item.getClientName());
                intent.putExtra("phone", item.getClientPhone());
                intent.putExtra("id", item.getFollowId());
                intent.putExtra("clientId", item.getClientId());
                intent.setClass(context, UnBookingDetailActivity.class);
                intent.putExtra("ngInsOfferMain", item.getNgInsOfferMain());
                startActivity(intent);
            }
        }
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
    
        // The label shows the current date and time in abbreviated form. It is set before the
        // reload so the pull header shows when this refresh started.
        String label = DateUtils.formatDateTime(MyApplication.getInstance(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        reloadloadData(0);
    }
    
    @Override
    public void onClick(View v) {
    
        switch (v.getId()) {
        // 右上 添加合作列表
            case R.id.img_rightview:
                // The "nounbooking" action is passed to SpecialBookingActivity. Request code 230
                // makes a RESULT_OK return reload page 0 in onActivityResult.
                Intent intent = new Intent(context, SpecialBookingActivity.class);
                intent.setAction("nounbooking");
                startActivityForResult(intent, 230);
            break;
            case R.id.search_btn:
                this.showSearch();
            break;
            case R.id.right_imgview:
                Intent intent1 = new Intent(context, PersonalSettingActivity.class);
                startActivity(intent1);
            break;
        }
    }
    
    @Override
    public void onSuccess(String apiUrl, int statusCode, String responseString) {
    
        // Bodies that are empty or not wrapped in braces are rejected here, before the request is
        // routed. The dialog and a list refresh are still ended.
        if (TextUtils.isEmpty(responseString) || !(responseString.startsWith("{") && responseString.endsWith("}"))) {
            ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // onRefreshComplete is skipped for identity URLs, because an identity check never
            // starts a pull refresh.
            if (!identityCheckUrl.equals(apiUrl) && pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete();
            }
            return;
        }
        // The loading dialog is dismissed for list and identity responses alike.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (identityCheckUrl.equals(apiUrl)) {
            // 验证身份
            CheckIdentityMode resp = JSONObject.parseObject(responseString, CheckIdentityMode.class);
            if (resp != null) {
                if (resp.isOk()) {
                    CheckIdentityMode.CheckIdentityBean bean = resp.getData();
                    if (bean != null) {
                        if ("0".equals(bean.getIsAuthentication())) {
                            // 未实名认证，弹出提示
                            selectPicDialog();
                        }
                        else {
                            // 跳转购买数钱宝界面
                            MyApplication.presellSqbDtoClientBean = unBookingClientItem;
                            Intent intent = new Intent();
                            intent.setClass(this, BuySqbActivity.class);
                            intent.putExtra("clientId", unBookingClientItem.getClientId());
                            intent.putExtra("followId", unBookingClientItem.getFollowId());
                            startActivityForResult(intent, 318);
                        }
                    }
                    else {
                        ApplicationUtils.showToastShortError(context, resp.detail);
                    }
                }
                else {
                    ApplicationUtils.showToastShortError(context, resp.detail);
                }
            }
            else {
                ApplicationUtils.showToastShortError(context, "验证失败");
            }
            // Identity responses stop here and never touch the list.
            return;
        }
        // Every list response first ends the refresh animation. The branches below then decide
        // what is displayed.
        adapter.showEmptyView();
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        if (TextUtils.isEmpty(responseString) || !(responseString.startsWith("{") && responseString.endsWith("}"))) {
            ApplicationUtils.showToastShortError(context, "数据错误");
            return;
        }
        
        PresellSqbDtoListMode resp = JSONObject.parseObject(responseString, PresellSqbDtoListMode.class);
        if (resp != null) {
            if (resp.isOk()) {
                // An ok response whose data text is empty falls through with no toast and no
                // change to the list.
                if (!TextUtils.isEmpty(resp.data)) {
                    PresellSqbDtoMode presellSqbDtoMode = resp.getData();
                    if (presellSqbDtoMode != null) {
                        PresellSqbDtoListBean presellSqbDtoListBean = presellSqbDtoMode.getPresellSqbDtoList();
                        if (presellSqbDtoListBean != null) {
                            // The rate is updated only when the response carries a page bean.
                            interestRate = presellSqbDtoMode.getInterestRate();
                            ArrayList<PresellSqbDtoBean> unBookingClientItems = presellSqbDtoListBean.getContent();
                            if(!isSearch){
                                if (null != unBookingClientItems && unBookingClientItems.size() > 0) {
                                    if (pageIndex == 0) {
                                        confirmBookingListview.setAdapter(commonEndlessAdapter);
                                        initData(unBookingClientItems);
                                        adapter.initDatalist(contentDatalist);
                                    }
                                    else {
                                        initData(unBookingClientItems);
                                        adapter.initDatalist(contentDatalist);
                                    }
                                    // A page of fewer than 10 clients is the last one.
                                    int received = 0;
                                    // Each group holds several clients, so the page size is the
                                    // sum of the clients in all groups. For example, groups of 4
                                    // and 5 make 9, so false is passed, while 6 and 4 make 10, so
                                    // true is passed.
                                    for (PresellSqbDtoBean group : unBookingClientItems)
                                        received += group.getClients().size();
                                    if (received < 10)
                                        commonEndlessAdapter.appendDataEnd(false);
                                    else
                                        commonEndlessAdapter.appendDataEnd(true);
                                }
                                else {
                                    commonEndlessAdapter.appendDataEnd(false);
                                    if (pageIndex == 0) {
                                        if (emptyvs != null) {
                                            emptyvs.setDisplayedChild(1);
                                            // Detaching the adapter lets the list's empty view,
                                            // emptyvs at child 1, take its place.
                                            confirmBookingListview.setAdapter(null);
                                        }
                                    }
                                }
                            }
                            else if (null != unBookingClientItems && unBookingClientItems.size() > 0) {
                                initData(unBookingClientItems);
                            }
                            else {
                                // tv_no_data and listview01 exist only after showSearch has
                                // inflated the dialog. isSearch is set in the same step, so they
                                // are assigned before either branch runs.
                                tv_no_data.setVisibility(View.VISIBLE);
                                listview01.setVisibility(View.GONE);
                            }
                        }else {
                            if(isSearch){
                                tv_no_data.setVisibility(View.VISIBLE);
                                listview01.setVisibility(View.GONE);
                            }
                            ApplicationUtils.showToastShortError(context, resp.getDetail());
                        }
                    } else {
                        ApplicationUtils.showToastShortError(context, resp.getDetail());
                    }
                }
            }
            else {
                ApplicationUtils.showToastShortError(context, resp.getDetail());
            }
        }
        else {
            ApplicationUtils.showToastShortError(context, null);
        }
    }
    
    private void initData(ArrayList<PresellSqbDtoBean> unBookingClientItems) {
    
        if(!isSearch){
        if (contentDatalist != null) {
            // Page 0 replaces everything, which is how both pull-to-refresh and returning from
            // other screens reset the list.
            if (pageIndex == 0) {
                contentDatalist.clear();
                contentDatalist.addAll(unBookingClientItems);
            }
            else {
                // 新一页的第一组与已有最后一组同一时间时合并
                if (unBookingClientItems.get(0).getTime().equals(contentDatalist.get(contentDatalist.size() - 1).getTime())) {
                    contentDatalist.get(contentDatalist.size() - 1).getClients().addAll(unBookingClientItems.get(0).getClients());
                    if (unBookingClientItems.size() > 1) {
                        // remove(0) changes the list that was taken from the response, dropping
                        // the group already merged. A page holding just one matching group adds no
                        // new group.
                        unBookingClientItems.remove(0);
                        contentDatalist.addAll(unBookingClientItems);
                    }
                }
                else {
                    contentDatalist.addAll(unBookingClientItems);
                }
            }
        }
        }else {
            // Each search response replaces the previous results completely. A new keyword adapter
            // is then built over the same list object.
            if(null != searchContentDatalist && searchContentDatalist.size() > 0){
                    searchContentDatalist.clear();
                }
                searchContentDatalist.addAll(unBookingClientItems);
                listview01.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
                CollaUbookingKeyWordAdapter adapter = new CollaUbookingKeyWordAdapter(this, searchContentDatalist);
                listview01.setAdapter(adapter);
                // Rows in the search list use the same onItemClick as the main list, so they open
                // the detail screen only if they are ReqCollaboraItemUnbooking rows of type 0.
                listview01.setOnItemClickListener(this);
        }
     
        
    }
    
    @Override
    public void onFailure(String apiUrl, int statusCode, String responseString) {
    
        ApplicationUtils.showToastNetWorkErrorShort();
        // An identity-check failure leaves the list and its refresh state as they are. Only the
        // toast and the dialog dismissal apply.
        if (!identityCheckUrl.equals(apiUrl)) {
            pullToRefreshListView.onRefreshComplete();
            if (emptyvs != null) {
                emptyvs.setDisplayedChild(1);
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    private Dialog loadingDialog;
    
    public void identityCheck(PresellSqbDtoClientBean item) {
    
        // The client is stored before the request so that onSuccess and the real-name dialog can
        // read it when the response arrives.
        unBookingClientItem = item;
        loadingDialog = DialogManager.showLoadingDialog(this, "正在验证");
        // The URL returned by checkIdenty becomes the routing key that onSuccess and onFailure
        // compare against. The house id comes from AppPref, and the two "-1" arguments are passed
        // as they stand.
        identityCheckUrl = ConfirmationClient.checkIdenty(this, btrh, "-1", "-1", item.getClientId(), AppPref.getNoCooperativeHouseId(this));
    }
    
    private Dialog checkDialog = null;
    
    /**
     * Shown only when the identity check reports isAuthentication "0". Cancel just closes the
     * dialog. Confirm closes it and opens AuthenticatActivity for unBookingClientItem.
     */
    public void selectPicDialog() {
    
        checkDialog = new Dialog(this, R.style.DefaultDialog);
        // 加载自定义dialog布局
        View exitView = View.inflate(this, R.layout.view_normol_dialog, null);
        ((TextView)exitView.findViewById(R.id.tv_title)).setText("请先进行实名认证");
        ((TextView)exitView.findViewById(R.id.tv_content)).setText("实名认证通过后，才可购买数钱宝产品");
        
        TextView tv_cancle = (TextView)exitView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            
                if (checkDialog != null) {
                    checkDialog.dismiss();
                }
            }
        });
        TextView tv_comfirm = (TextView)exitView.findViewById(R.id.tv_comfirm);
        tv_comfirm.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            
                if (checkDialog != null) {
                    checkDialog.dismiss();
                }
                Intent intent = new Intent();
                // Reads the client stored by the identityCheck call that led here, so this
                // listener depends on that call having run first.
                String name = unBookingClientItem.getClientName();
                intent.putExtra("name", name);
                intent.putExtra("phone", unBookingClientItem.getClientPhone());
                intent.putExtra("followId", unBookingClientItem.getFollowId());
                intent.putExtra("clientId", unBookingClientItem.getClientId());
                intent.setClass(CollaborationUnBookingActivity.this, AuthenticatActivity.class);
                startActivity(intent);
            }
        });
        checkDialog.setContentView(exitView);
        // Back and a touch outside both close the dialog without starting authentication.
        checkDialog.setCancelable(true);
        checkDialog.setCanceledOnTouchOutside(true);
        checkDialog.show();
    }
    
    @Override
    public void endlessLoadNextPage() {
    
        // The next page follows the clients loaded so far (header rows not counted), 10 a page.
        pageIndex = (int)Math.ceil(adapter.getNumber() / 10 * 1.0);
        MyLog.d("sjb", "数据="+adapter.getCount()+"页数="+pageIndex);
        reloadloadData(pageIndex);
    }
    
    private RelativeLayout fill_linl;
    private ImageButton right_imgview;
    private Dialog dialog;
    private LinearLayout searchDialogLayout;
    private EditText searchInDialog;// 搜索客户输入框
    private TextView tv_no_data;// 暂无数据的提醒
    private PinnedSectionListView listview01;// 关键字的列表
    
    private String tempKeyWord = "";
    /**
     * 点击搜索之后弹出键盘
     */
    private void showSearch(){
        // Slides the parent of fill_linl up by the head_bar dimension. The search dialog is built
        // only when the animation ends, so it appears after the header has moved out of the way.
        final ViewPropertyAnimator animator = ViewPropertyAnimator.animate((LinearLayout)fill_linl.getParent()).translationY(-this.getResources().getDimension(R.dimen.head_bar));
        animator.setListener(new Animator.AnimatorListener() {
             @Override
             public void onAnimationStart(Animator animation) {
             }
             
             @Override
             public void onAnimationRepeat(Animator animation) {
             }
             
             @Override
             public void onAnimationEnd(Animator animation) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
                        searchDialogLayout = (LinearLayout) inflater.inflate(R.layout.search_dialog, null);//获取dialog布局 ,其中设置了EditText
                        //弹出搜索框
                        dialog = Utils.showSearchDialog(CollaborationUnBookingActivity.this, searchDialogLayout);
                        //获取搜索对话框中的EditText元素
                        searchInDialog = (EditText) searchDialogLayout.findViewById(R.id.search_edit);
                        TextView text_title = (TextView) searchDialogLayout.findViewById(R.id.text_title);
                        text_title.setText("预售数钱宝");
                        tv_no_data = ((TextView) searchDialogLayout.findViewById(R.id.tv_no_data));
                        listview01 = (PinnedSectionListView) searchDialogLayout.findViewById(R.id.listview01);
                        // The activity listens to the dialog list's scrolling so a touch scroll
                        // can hide the keyboard.
                        listview01.setOnScrollListener(CollaborationUnBookingActivity.this);
                        // Each edit goes through the watcher to handler, which waits 500 ms before
                        // any search request is made.
                        searchInDialog.addTextChangedListener(new GuestSearchTextWatcher(handler));
                        Window window = dialog.getWindow();
                        window.getAttributes();
                        dialog.show();
                        // From here until dismissal, list responses fill the dialog instead of the
                        // main list.
                        isSearch = true;
                        // Posting to a new Handler shows the keyboard after the current message
                        // finishes, once the dialog has been shown.
                        new Handler().post(new Runnable() { public void run() { Utils.ShowKeyboard(searchInDialog); } }); 
                        
                        //关闭搜索窗口时恢复列表位置
                        dialog.setOnDismissListener(new OnDismissListener() {      //搜索窗口关闭时关闭输入法  
                                @Override  
                                public void onDismiss(DialogInterface dialog) {
                                    // Clearing tempKeyWord and isSearch makes later requests load
                                    // the main list without a keyword again. Removing the listener
                                    // stops the slide-back animation from reopening the dialog
                                    // when it ends.
                                    tempKeyWord = "";
                                    isSearch = false;
                                    animator.setListener(null);
                                    ViewPropertyAnimator.animate((LinearLayout)fill_linl.getParent()).translationY(0);
                                    Utils.hideKeyBoard(CollaborationUnBookingActivity.this);
                                }  
                            }); 
             }
             
             @Override
             public void onAnimationCancel(Animator animation) {
                 
             }
        });
        
    }
    /**
     * Runs on the main thread and receives the trimmed text from GuestSearchTextWatcher.
     * tempKeyWord is stored before the checks, so even an ignored keyword is what the next
     * reloadloadData sends.
     */
    Handler handler = new Handler(){
        
        @Override
        public void handleMessage(Message msg){
            tempKeyWord = (String) msg.obj;
            if(!Utils.isEmpty(tempKeyWord)){
                // A purely numeric keyword of one character is not searched. For example, "1" is
                // ignored, while "13" or "a" starts a page-0 search.
                if(ApplicationUtils.isNumeric(tempKeyWord)&&tempKeyWord.length()<2){
                    return;
                }
                reloadloadData(0);
            }else {
                // Emptying the box clears the dialog list without sending a request.
                listview01.setAdapter(null);
            }
        };
    };
    
    class GuestSearchTextWatcher implements TextWatcher
    {
        /**
         * The activity's handler field, which delivers the debounced keyword to handleMessage.
         */
        Handler handler;
        public GuestSearchTextWatcher(Handler handler){
            this.handler = handler;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // 输入停止500毫秒后再搜索
            handler.removeCallbacksAndMessages(null);
            // The message carries the trimmed text. Because the remove call above clears any
            // earlier pending message, only text left unchanged for 500 ms reaches handleMessage.
            Message message = handler.obtainMessage();
            message.obj = Utils.trim(s.toString()) ;
            handler.sendMessageDelayed(message, 500);
        }
    }
    private boolean isSearch = false;


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // Only a touch scroll hides the keyboard, and only once showSearch has created the dialog,
        // since the token comes from the dialog's window.
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // The user is scrolling using touch, and their finger is still on the screen
                if(dialog!=null){
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
                imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                }
                break; 
           }
        
        
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }
    
}
