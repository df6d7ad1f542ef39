/*
 * A screen for placing a purchase order for one offer on behalf of a client. On creation it loads
 * the client's detail and fills the name, a masked phone, a default offer and that offer's dates.
 * The user can then pick another offer from a drop-down list, enter a protocol number and upload a
 * contract photo before submitting. The detail, list and order requests share one response
 * handler, and onSuccess tells them apart by comparing the request URL with the URL stored when
 * each request was sent. The contract photo goes from the camera or gallery through
 * onActivityResult to uploadImage, and UploadHandler stores the returned picture id, which isPass
 * requires before an order is sent.
 */
package com.belvitra.assistant.activity.unBooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.unBooking.adapter.SelectProductAdapter;
import com.belvitra.assistant.activity.unBooking.bean.SqbProductDetailMode;
import com.belvitra.assistant.activity.unBooking.bean.SqbProductDetailMode.SqbProductDetailBean;
import com.belvitra.assistant.activity.unBooking.bean.SqbProductsMode;
import com.belvitra.assistant.activity.unBooking.bean.SqbProductsMode.SqbProductBean;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.ImageUtil;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.LoadingDialog;

import java.util.ArrayList;

public class BuySqbActivity extends BaseActivity implements ITextResponseListener,OnClickListener,OnItemClickListener
{
    
    /**
     * Type value handed to ImageUtil when picking a contract picture; onActivityResult checks
     * request codes 168 and 169, not this value.
     */
    public final static int PICKIMAGETYPE_CONTRACT = 1;
    
    /**
     * The notification area, content scroll view, spinner and message below are toggled together
     * by loading, loadOnsuccess and loadOnFail.
     */
    private View bookingForm_notification_layout;
    private ScrollView sl_content;
    private ProgressBar bookingForm_notification__progressBar;
    private TextView bookingForm_notification_textView;
    /**
     * A single handler shared by the detail, product list and order requests; it reports back to
     * onSuccess or onFailure with the request URL.
     */
    private BaseTextResponserHandle btrh;
    /**
     * URL of the last product list request, kept so onSuccess can recognise the list reply.
     */
    private String sqbProductListUrl;
    /**
     * URL of the detail request; it is set when initView calls getProductDetail during onCreate,
     * before any reply can arrive.
     */
    private String sqbProductDetailUrl;
    private Dialog dialog;
    private String clientId;
    private String followId;
    /**
     * The unmasked phone is sent with the order and passed on to the payment screen; tv_phone
     * shows only the masked form.
     */
    private String phone ="";
    private String name = "";
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_select_procunt;
    private TextView tv_endData;
    private TextView tv_yjsy;
    private EditText et_sqbbh;
    
    private String path_contract = "";
    /**
     * Empty means no contract is uploaded: img_add opens the picker only while it is empty,
     * img_del resets it, and isPass refuses to submit while it is empty.
     */
    private String contractPicId = "";
    private ImageView img_add;
    private ImageView img_del;
    private Button btn_submit;
    private PopupWindow houseTypePop;
    /**
     * Backs the adapter that initView creates once; each list reply clears and refills this same
     * list, so the adapter sees the new items without being rebuilt.
     */
    private ArrayList<SqbProductBean> data = new ArrayList<SqbProductBean>();
    private ListView dialog_listview;
    private SelectProductAdapter adapter;
    
    /**
     * The chosen offer, set from the detail's default offer or from a list pick; isPass requires
     * it.
     */
    private String offerId;
    /**
     * Read from et_sqbbh only when isPass runs, so edits made after the last submit attempt are
     * not stored here.
     */
    private String protocolId;
    private View rl_date;
    private View rl_yjsy;
    /**
     * Anchor view under which the product drop-down opens.
     */
    private View view;
    private TextView text_endData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sqb);
        TextView textView = (TextView) findViewById(R.id.title_textview);
        textView.setText("购买数钱宝");
        btrh = new BaseTextResponserHandle(this);
        Intent intent = getIntent();
        // clientId and followId must be read before initView, because initView starts the detail
        // request that sends them.
        clientId = intent.getStringExtra("clientId");
        followId = intent.getStringExtra("followId");
        initView();
    }
    
    /**
     * Hides the form and shows the spinner while the detail request is running.
     */
    private void loading(){
        bookingForm_notification_layout.setVisibility(View.VISIBLE);
        sl_content.setVisibility(View.GONE);
        bookingForm_notification__progressBar.setVisibility(View.VISIBLE);
        bookingForm_notification_textView.setVisibility(View.GONE);
    }
    
    /**
     * Reveals the form once a detail bean has arrived.
     */
    private void loadOnsuccess(){
        bookingForm_notification_layout.setVisibility(View.GONE);
        sl_content.setVisibility(View.VISIBLE);
        bookingForm_notification__progressBar.setVisibility(View.GONE);
        bookingForm_notification_textView.setVisibility(View.GONE);
    }
    
    /**
     * Keeps the form hidden and shows the failure message instead of the spinner.
     */
    private void loadOnFail(){
        bookingForm_notification_layout.setVisibility(View.VISIBLE);
        sl_content.setVisibility(View.GONE);
        bookingForm_notification__progressBar.setVisibility(View.GONE);
        bookingForm_notification_textView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Fills the form from the detail reply and replaces clientId with the server's value, so that
     * value is the one sent with the order.
     */
    private void initData(SqbProductDetailBean data){
        clientId = data.getClientId();
        name = data.getClientName();
        tv_name.setText(name);
        phone = data.getClientPhone();
        String phoneStr = "";
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(phone)){
            // Numbers longer than 7 characters keep the first 3 and everything from index 7
            // onward, with "****" between them; for example, 12345678901 becomes 123****8901.
            // Shorter numbers are shown unchanged, and an empty number shows nothing.
            if(phone.length()>7){
                sb.append(phone.substring(0, 3)).append("****").append(phone.subSequence(7, phone.length()));
                phoneStr = sb.toString();
            }else{
                phoneStr=phone;
            }
        }
        tv_phone.setText(phoneStr);
        
        tv_select_procunt.setText(data.getMinOfferName());
        String minOfferEndDate = data.getMinOfferEndDate();
        String minOfferFreezeDate = data.getMinOfferFreezeDate();
        // The end date takes precedence over the freeze date, and the label switches to match; if
        // both are empty, rl_date keeps the hidden state set in initView.
        if(!TextUtils.isEmpty(minOfferEndDate)){
            rl_date.setVisibility(View.VISIBLE);
            text_endData.setText("到期时间");
            tv_endData.setText(Utils.getStrTime_long_year(minOfferEndDate));
        }else if(!TextUtils.isEmpty(minOfferFreezeDate)){
            rl_date.setVisibility(View.VISIBLE);
            text_endData.setText("冻结时间");
            tv_endData.setText(Utils.getStrTime_long_year(minOfferFreezeDate));
        }
        
        // The expected return is shown with a ￥ prefix, and its row is hidden when the value is
        // empty.
        if(!TextUtils.isEmpty(data.getMinOfferExpectLucre())){
            rl_yjsy.setVisibility(View.VISIBLE);
            tv_yjsy.setText("￥"+data.getMinOfferExpectLucre());
        }else{
            rl_yjsy.setVisibility(View.GONE);
        }
        
        // Adopting the default offer lets the user submit without opening the product list.
        offerId = data.getMinOfferId();
    } 
    
    /**
     * Binds the views, makes this activity the click listener, hides the date and expected-return
     * rows until data fills them, and finally starts the detail request; every view must be bound
     * before that request, because its reply writes to them.
     */
    private void initView(){
        //加载布局
        bookingForm_notification_layout = findViewById(R.id.bookingForm_notification_layout);
        sl_content = (ScrollView) findViewById(R.id.sl_content);
        bookingForm_notification__progressBar = (ProgressBar) findViewById(R.id.bookingForm_notification__progressBar);
        bookingForm_notification_textView = (TextView) findViewById(R.id.bookingForm_notification_textView);
        
        findViewById(R.id.rl_select_product).setOnClickListener(this);
        
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_select_procunt = (TextView) findViewById(R.id.tv_select_procunt);
        tv_endData = (TextView) findViewById(R.id.tv_endData);
        tv_yjsy = (TextView) findViewById(R.id.tv_yjsy);
        et_sqbbh = (EditText) findViewById(R.id.et_sqbbh);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_del = (ImageView) findViewById(R.id.img_del);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        
        btn_submit.setOnClickListener(this);
        img_add.setOnClickListener(this);
        img_del.setOnClickListener(this);
        View back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        view = findViewById(R.id.view);
        text_endData = (TextView) findViewById(R.id.text_endData);
        
        rl_yjsy = findViewById(R.id.rl_yjsy);
        rl_yjsy.setVisibility(View.GONE);
        
        rl_date = findViewById(R.id.rl_date);
        rl_date.setVisibility(View.GONE);
        
        // The adapter wraps the shared data list; it is attached to the list view only after a
        // non-empty list reply.
        adapter = new SelectProductAdapter(data, this);
        //拉取详情
        getProductDetail();
        
    }
    
    /**
     * Builds a new full-width popup each time the product row is tapped. The background drawable
     * together with setOutsideTouchable lets a tap outside close it, and item taps go to
     * onItemClick.
     */
    private void initPopwindow(){
        //popwindow点击事件弹出list
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popwindow_view = inflater.inflate(R.layout.housetype_popwindow, null);
        //屏幕宽度
        houseTypePop = new PopupWindow(popwindow_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        houseTypePop.setBackgroundDrawable(new BitmapDrawable());
        houseTypePop.setOutsideTouchable(true);
        houseTypePop.setFocusable(true);
        dialog_listview = (ListView) popwindow_view.findViewById(R.id.tv_houseType);
        dialog_listview.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.rl_select_product:
            // The popup is built before the request is sent, so houseTypePop and dialog_listview
            // exist when the list reply arrives.
            initPopwindow();
            getSqbProductList();
            break;
        case R.id.img_add:
            // Ignored while a contract is already uploaded; the user must delete it with img_del
            // first.
            if(TextUtils.isEmpty(contractPicId)){
                selectPicDialog(this, PICKIMAGETYPE_CONTRACT);
            }
            break;
        case R.id.img_del:
            // Restores the placeholder and clears the id, so submitting fails again until a new
            // upload succeeds.
            img_add.setImageResource(R.drawable.imageadd_hdpi);
            img_del.setVisibility(View.GONE);
            contractPicId = "";
            break;
        case R.id.btn_submit:
            if(isPass()){
                // The loading dialog is kept in the shared dialog field so onSuccess or onFailure
                // can dismiss it.
                dialog = LoadingDialog.showLoadingDialog(this,null,"正在提交",false);
                // When the preference flag is true, the project id and followId are sent with no
                // house id; otherwise "-1" goes in both of those places and the stored house id is
                // sent. The list and detail requests branch the same way.
                if(AppPref.getIsnon_cooperative(this)){
                    VisitedClient.postBuySqbOrder(this, btrh, AppPref.getProjectId(this), clientId, followId, offerId, protocolId, contractPicId, phone, null);  
                }else{
                    VisitedClient.postBuySqbOrder(this, btrh, "-1", clientId, "-1", offerId, protocolId, contractPicId, phone, AppPref.getNoCooperativeHouseId(this));
                }
            }
            break;
        case R.id.back_button:
            finish();
            break;
        }
    }
    
    /**
     * Checks the offer, then the protocol number, then the contract id, and shows a toast for the
     * first one missing. It also copies the edit text into protocolId as a side effect, and the
     * submit path relies on that before sending protocolId.
     */
    private boolean isPass(){
        boolean pass = false;
        if(TextUtils.isEmpty(offerId)){
            ApplicationUtils.showToastLong(MyApplication.getInstance(), "请选择产品");
        }else{
            protocolId = et_sqbbh.getText().toString();
            if(TextUtils.isEmpty(protocolId)){
                ApplicationUtils.showToastLong(MyApplication.getInstance(), "请输入协议编号");
            }else if(TextUtils.isEmpty(contractPicId)){
                ApplicationUtils.showToastLong(MyApplication.getInstance(), "请上传协议");
            }else{
                pass = true;
            }
        }
        return pass;
    }
    
    /**
     * 协议产品列表
     */
    private void getSqbProductList(){
        // List request scoped by project when the flag is true, otherwise by the stored house id,
        // with "-1" filling the unused slot.
        if(AppPref.getIsnon_cooperative(this)){
            sqbProductListUrl = VisitedClient.getSqbProductList(this,btrh,AppPref.getProjectId(this),"-1");
        }else{
            sqbProductListUrl = VisitedClient.getSqbProductList(this,btrh,"-1",AppPref.getNoCooperativeHouseId(this));
        }
        
    }
    
    /**
     * 购买数钱宝详情
     */
    private void getProductDetail(){
        // Shows the spinner first; the reply then switches to either the form or the failure view.
        loading();
        if(AppPref.getIsnon_cooperative(this)){
            // When the flag is true the request also carries followId; otherwise "-1" fills both
            // the project and follow slots.
            sqbProductDetailUrl = VisitedClient.getSqbProductDetail(this,btrh,AppPref.getProjectId(this),followId,clientId,"-1");
        }else{
            sqbProductDetailUrl = VisitedClient.getSqbProductDetail(this,btrh,"-1","-1",clientId,AppPref.getNoCooperativeHouseId(this));
        }
        
    }
    
    

    @Override
    public void onSuccess(String url, int statusCode, String responserString)
    {
        // Only replies that look like a JSON object, starting with "{" and ending with "}", are
        // parsed. Anything else dismisses the dialog, shows the failure view if it was the detail
        // request, and shows a generic error toast.
        if(!TextUtils.isEmpty(responserString) && responserString.startsWith("{") && responserString.endsWith("}") ){
            if(dialog!=null){
                dialog.dismiss();
            }
            // The list reply replaces the items, then opens the popup 200 pixels right of the
            // anchor and attaches the adapter, but only when at least one item came back.
            if(url.equals(sqbProductListUrl)){
                SqbProductsMode mode = JSON.parseObject(responserString, SqbProductsMode.class);
                if(mode!=null){
                    if(mode.isOk()){
                        if(data!=null && data.size()>0){
                            data.clear();
                        }
                        data.addAll(mode.getData());
                        if(data!=null && data.size()>0){
                            houseTypePop.showAsDropDown(view, 200, 0);
                            dialog_listview.setAdapter(adapter);
                        }
                    }else{
                        ApplicationUtils.showToastLong(this,mode.getDetail());
                    }
                }else{
                    ApplicationUtils.showToastShortError(this, null);
                }
            }else if(sqbProductDetailUrl.equals(url)){
                SqbProductDetailMode mode = JSON.parseObject(responserString,SqbProductDetailMode.class);
                if(mode!=null ){
                    SqbProductDetailBean data = mode.getData();
                    if(data!=null){
                        loadOnsuccess();
                        initData(data);
                    }else{
                        loadOnFail();
                    }
                }else{
                    loadOnFail();
                }
            }else{
               // Any other URL is taken as the order reply, whose data field is itself a JSON
               // string holding orderId, orderAmount and vasOfferOrderId.
               BaseReqMode buymode = JSON.parseObject(responserString, BaseReqMode.class);
                if(buymode.isOk()){
                    JSONObject parseObject = JSON.parseObject(buymode.data);
                    String orderId = parseObject.getString("orderId");
                    String orderAmount = parseObject.getString("orderAmount");
                    String vasOrderId = parseObject.getString("vasOfferOrderId");
                    Intent intent = new Intent();
                    intent.setClass(this, BuySqbPayDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderAmount", orderAmount);
                    intent.putExtra("followId", followId);
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    intent.putExtra("vasOrderId", vasOrderId);
                    // The order ids, follow id, name and phone go to the payment screen under
                    // request code 339, which onActivityResult also checks, and this screen then
                    // closes.
                    startActivityForResult(intent, 339);
                    finish();
                    if(!TextUtils.isEmpty(orderId)){
                    }
                }else{
                    ApplicationUtils.showToastLong(this, buymode.getDetail());
                }
            }
        }else{
            if(dialog!=null){
                dialog.dismiss();
            }
            if(url.equals(sqbProductDetailUrl)){
                loadOnFail();
            }
            ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
        }
        
    }

    /**
     * A failed detail request shows the failure view; a failed list or order request shows a
     * network error toast instead.
     */
    @Override
    public void onFailure(String url, int statusCode, String errorResponse)
    {
        if(dialog!=null){
            dialog.dismiss();
        }
        if(sqbProductDetailUrl.equals(url)){
            loadOnFail();
        }else{
            ApplicationUtils.showToastNetWorkErrorShort();
        }
        
    }
    
    /**
     * 选择图片源Dialog
     *
     * @param mActivity
     * @param type
     */
    public void selectPicDialog(Activity mActivity, final int type) {
        final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);
        View exitView = View.inflate(mActivity, R.layout.common_dialog_select, null);
        Button btn1 = (Button) exitView.findViewById(R.id.button_a);
        Button btn2 = (Button) exitView.findViewById(R.id.button_b);

        btn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageUtil.doTakePhoto(BuySqbActivity.this, type);
                myDialog.dismiss();
            }
        });

        btn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageUtil.doPickPhotoFromGallery(BuySqbActivity.this, type);
                myDialog.dismiss();
            }
        });

        myDialog.setContentView(exitView);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);

        myDialog.show();
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        MyLog.d("dev_user", "调用onActivityResult");
        if (resultcode == RESULT_OK) {
            if (requestcode == 168) {
                path_contract = ImageUtil.getNoCropPath(this, data);
                uploadImage(path_contract, 9);
            }
            if (requestcode == 169) {
                path_contract = ImageUtil.getNoCropPath(this, data);
                uploadImage(path_contract, 9);
            }
            if(requestcode == 339){
                finish();
            }
        }
    }
    
    /**
     * Receives the upload outcome on the main thread: what 0 carries the server reply in obj, and
     * what 1 means the upload failed. Only the "agreement_img" type stores the returned id.
     */
    private class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String type = msg.getData().getString("type");
            /** 由于Android不能在非UI线程对UI进行操作，所以下面演示通过Toast
            * 让程序在UI线程通过Toast显示上传的状态（成功或失败） 
            */
            switch(msg.what) {
                case 0:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Object data = msg.obj;
                    // A null reply counts as a failure and returns early, skipping
                    // super.handleMessage.
                    if(data==null){
                        Toast.makeText(BuySqbActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                        return;
                    }else{
                        String string = data.toString();
                        // A non-JSON reply text containing "413" is treated as an oversized-image
                        // rejection before JSON parsing is tried.
                        if(!string.trim().startsWith("{") && string.contains("413")){
                            ApplicationUtils.showToastShort(BuySqbActivity.this, "图片太大，上传失败");
                            break;
                        }
                        RepUpMode mode = JSONObject.parseObject((data.toString()), RepUpMode.class);
                        MyLog.d("DU","上传成功"+ data.toString());
                        if (mode != null) {
                            if (mode.isOk()) {
                                if (type.equals("agreement_img")) {
                                    // Storing the id is what unlocks isPass; setHeadIcon then
                                    // shows the uploaded picture.
                                    contractPicId = mode.getData();
                                    setHeadIcon();
                                }
                                Toast.makeText(BuySqbActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                            } else {
                                ApplicationUtils.showToastShortError(BuySqbActivity.this, mode.getDetail());
                            }
                        } else {
                            ApplicationUtils.showToastShortError(BuySqbActivity.this, null);
                        }
                    }
                    break;
                case 1:
                    // The loading dialog opened by uploadImage is closed on failure too.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(BuySqbActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    }
    
    /**
     * Shows an upload dialog in the shared dialog field so UploadHandler can dismiss it, and
     * creates a new handler for each upload. The business type is always "agreement_img".
     */
    private void uploadImage(String path,int type) {
        dialog = LoadingDialog.showLoadingDialog(this, null, "正在上传", false);
        String businessType =  "agreement_img";
        HttpUtil.uploadFile(this, new UploadHandler(),followId,type, path,businessType);
    }
    
    private void setHeadIcon() {
            // The picture URL is the host, then the picture path, then the id query, for example
            // REMOTE_HOST + GET_PIC + "?id=" + contractPicId.
            String url = HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" + "id=" + contractPicId;
            ImageDisplayer img = new ImageDisplayer();
            // Shows the delete button and loads the uploaded picture over the placeholder in
            // img_add.
            img_del.setVisibility(View.VISIBLE);
            img.normalLoad(this, img_add, url, 0, R.color.channel_color);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position is checked against the adapter count before reading the bean at that index.
        if(adapter!=null && adapter.getCount()>position){
            SqbProductBean bean = (SqbProductBean) adapter.getSqbProductBeans().get(position);
            tv_select_procunt.setText(bean.getOfferName());
            String offerEndDate = bean.getOfferEndDate();
            String offerFreezeDate = bean.getOfferFreezeDate();
            // Same date rules as initData, except that the row is hidden when both dates are
            // empty, so a previous offer's date is not left showing.
            if(!TextUtils.isEmpty(offerEndDate)){
                rl_date.setVisibility(View.VISIBLE);
                text_endData.setText("到期时间");
                tv_endData.setText(Utils.getStrTime_long_year(offerEndDate));
            }else if(!TextUtils.isEmpty(offerFreezeDate)){
                rl_date.setVisibility(View.VISIBLE);
                text_endData.setText("冻结时间");
                tv_endData.setText(Utils.getStrTime_long_year(offerFreezeDate));
            }else{
                rl_date.setVisibility(View.GONE);
            }
            
            if(!TextUtils.isEmpty(bean.getOfferExpectLucre())){
                rl_yjsy.setVisibility(View.VISIBLE);
                tv_yjsy.setText("￥"+bean.getOfferExpectLucre());
            }else{
                rl_yjsy.setVisibility(View.GONE);
            }
            // Replaces the default offer chosen in initData, then closes the popup if it is still
            // showing.
            offerId = bean.getOfferId();
            if(houseTypePop!=null && houseTypePop.isShowing() ){
                houseTypePop.dismiss();
            }
        }
    }
    
}
