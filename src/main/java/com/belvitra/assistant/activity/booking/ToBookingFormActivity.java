/*
 * Screen for filling in and submitting a booking for a client whose name, phone, project type and
 * ids come from the launching Intent. On start it asks the server for house types through
 * VisitedClient, and onSuccess tells that reply apart from the submit reply by comparing apiUrl
 * with getProjectTypeUrl. The user may attach a contract image (camera or gallery, uploaded
 * through HttpUtil and read back in UploadHandler), pick a coupon in CouponActivity (request 544)
 * and set a purchase day in a TimePicker popup. couponBean, couponId, totalMoney, contractPicId
 * and buyTime are shared by these paths and read together when the submit button calls
 * VisitedClient.confirmBooking. A successful submit reply ends the activity with RESULT_OK.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.unBooking.bean.ToBookDetailMode;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.imageLoader.ImageDisplayer;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.BaseReqMode;
import com.belvitra.assistant.reqdatamode.ComfirmCommitMode;
import com.belvitra.assistant.reqdatamode.CouponMode;
import com.belvitra.assistant.reqdatamode.HoseTypeMode;
import com.belvitra.assistant.reqdatamode.RepUpMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.HttpUtil;
import com.belvitra.assistant.utility.ImageUtil;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.belvitra.assistant.widget.LoadingDialog;
import com.belvitra.assistant.widget.TimePicker;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

/**
 * btrh is built with this activity as its listener and passed to both VisitedClient requests, so
 * both replies arrive in onSuccess or onFailure.
 */
public class ToBookingFormActivity extends FragmentActivity implements View.OnClickListener,
    ITextResponseListener {

  public static final int INTENT_CONTRACT_TAKEPIC = 10;
  public static final int INTENT_CONTRACT_PICKPIC = 11;
  /**
   * Passed as the type to selectPicDialog and on to ImageUtil when the add-image view is tapped.
   */
  public static final int PICKIMAGETYPE_CONTRACT = 1;

  private View discount_layout, theme_layout;
  private ImageView img_add, img_del;

  private EditText  et_contractNum;
  private View      ll_refund;
  private TextView  tv_bank, tv_money;
  /**
   * Holds the loading dialog of the latest upload or submit; each reply handler dismisses it when
   * it is not null.
   */
  private Dialog dialog;
  private BaseTextResponserHandle btrh;
  /**
   * contractPicId is the server id of the uploaded contract image; null or empty means none is
   * attached. UploadHandler sets it, the delete view clears it, and img_add and checkSubmit check
   * it.
   */
  private String followId, contractPicId;
  private String projectTypeId;
  private String insOfferVasId;
  /**
   * Amount sent in ComfirmCommitMode: the matching house type's group amount, or the coupon's
   * received amount once setCouponData has run for a coupon with an id.
   */
  private String totalMoney;
  private TextView textHint_houseType;
  /**
   * URL returned by getHouseType, kept so onSuccess can recognise the house-type reply.
   */
  private String getProjectTypeUrl;
  private String path_contract = "";
  private TextView tv_name,tv_time;
  /**
   * bankmoney is the debit rate shown in tv_money; buyTime starts as Utils.nowTime and is replaced
   * by getnexttime whenever the picker changes.
   */
  private String bankmoney,buyTime="";
  private TextView tv_couponmoney,tv_coupontheme,tv_couponcode;
  private PopupWindow popWindow;
  private CouponMode.CouponBean couponBean;
  /**
   * Empty string means no coupon; a non-empty id makes the submit send isFixInfo "1".
   */
  private String couponId="";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tobook);


    btrh = new BaseTextResponserHandle(this);

    initView();
    // Only the coupon survives recreation. initView has already sent the house-type request with
    // couponId still empty by this point.
    if(savedInstanceState!=null) {
      couponBean =
          (CouponMode.CouponBean) savedInstanceState.getSerializable("couponBean");
      if(couponBean!=null) {
        setCouponData();
        couponId = couponBean.getCouponId();
      }else{
        couponId="";
      }
    }

  }

  /**
   * Views used by getrefundDetailUrl (ll_refund, tv_bank, tv_money) are looked up before it is
   * called; the house-type request is sent last.
   */
  private void initView() {
    ((TextView) findViewById(R.id.title_textview)).setText("基金转下定");

    ImageButton back_button = (ImageButton) findViewById(R.id.back_button);
    back_button.setOnClickListener(this);

    insOfferVasId = getIntent().getStringExtra("insOfferVasId");
    followId = getIntent().getStringExtra("followId");
    projectTypeId = getIntent().getStringExtra("projectTypeId");

    tv_name = (TextView) findViewById(R.id.bookingForm_textView_identifer);
    tv_name.setText(getIntent().getStringExtra("clientName"));

    TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
    tv_phone.setText(getIntent().getStringExtra("clientPhone"));

    textHint_houseType = (TextView) findViewById(R.id.textHint_houseType);

    img_add = (ImageView) findViewById(R.id.img_add);
    img_add.setOnClickListener(this);
    img_del = (ImageView) findViewById(R.id.img_del);
    img_del.setOnClickListener(this);

    View coupon_layout = findViewById(R.id.coupon_layout);
    coupon_layout.setOnClickListener(this);

    discount_layout = findViewById(R.id.discount_layout);
    theme_layout = findViewById(R.id.theme_layout);
    tv_couponmoney = (TextView) findViewById(R.id.discount_editText_contractNum);
    tv_coupontheme = (TextView) findViewById(R.id.theme_editText_contractNum);
    tv_couponcode = (TextView) findViewById(R.id.coupon_editText_contractNum);

    Button bookingForm_button_submit =
        (Button) findViewById(R.id.bookingForm_button_submit);
    bookingForm_button_submit.setOnClickListener(this);



    et_contractNum = (EditText) findViewById(R.id.et_contractNum);

    tv_time = (TextView) findViewById(R.id.tv_time);
    // The field shows the current date and buyTime the current time until the user opens the
    // picker.
    tv_time.setText(Utils.nowTimeData());

    buyTime = Utils.nowTime();
    View rl_time = findViewById(R.id.rl_time);
    rl_time.setOnClickListener(this);

    ll_refund = findViewById(R.id.ll_refund);
    tv_bank = (TextView) findViewById(R.id.tv_bank);
    tv_money = (TextView) findViewById(R.id.tv_money);
    getrefundDetailUrl();



    getProjectType();
  }

  /**
   * The refund block is shown only when the Intent carries a toBookDetailBean, and hidden
   * otherwise.
   */
  private void getrefundDetailUrl() {
    ToBookDetailMode.ToBookDetailBean toBookDetailBean =
        (ToBookDetailMode.ToBookDetailBean) getIntent().getSerializableExtra("toBookDetailBean");
    if(toBookDetailBean!=null){
      ll_refund.setVisibility(View.VISIBLE);
      setRefundDetail(toBookDetailBean);
    }else{
      ll_refund.setVisibility(View.GONE);
    }
  }

  /**
   * contractPicId and the picked time are not saved, so after recreation no image id is held and
   * the time resets to now.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("couponBean",couponBean);
  }
  /**
   * The coupon and follow ids go with the project id; the returned URL identifies the reply.
   */
  private void getProjectType() {
    getProjectTypeUrl =
        VisitedClient.getHouseType(this, this.btrh, AppPref.getProjectId(this),couponId, followId);
  }

  @Override
  public void onSuccess(String apiUrl, int statusCode, String responseString) {
    // Replies that do not look like a JSON object are dropped before the dialog is dismissed.
    if (TextUtils.isEmpty(responseString) || !responseString.startsWith("{")
        || !responseString.endsWith("}")) {
      return;
    }
    if(dialog!=null)
      dialog.dismiss();

    if (apiUrl.equals(getProjectTypeUrl)) {

        HoseTypeMode resp = JSONObject.parseObject(responseString, HoseTypeMode.class);
        if (resp != null) {
          if (resp.isOk()) {
            ArrayList<HoseTypeMode.HouseType> houseTypeList = resp.getContent();

            if (houseTypeList != null && houseTypeList.size() > 0) {
              for (HoseTypeMode.HouseType houseType : houseTypeList) {
                // The loop does not stop at a match, so if several entries share projectTypeId,
                // the last one sets the amount and name.
                if (projectTypeId.equals(houseType.getProjectTypeId())) {
                  // While a coupon with an id is chosen, its received amount from setCouponData is
                  // kept as the amount submitted.
                  if (couponBean == null || TextUtils.isEmpty(couponBean.getCouponId())) {
                    totalMoney=houseType.getGroupAmount();
                  }
                  textHint_houseType.setText(houseType.getProjectName());
                }
              }
            }
          }else{
            // The server's detail text is shown when the reply is not ok; a reply that cannot be
            // parsed shows the network error toast.
            ApplicationUtils.showToastShortError(this,resp.getDetail());
          }
        }else{
          ApplicationUtils.showToastNetWorkErrorShort();
        }
    } else{
      // Any reply whose URL is not the house-type URL is handled as the submit result.
      BaseReqMode baseReqMode = JSON.parseObject(responseString,BaseReqMode.class);
      if(baseReqMode!=null){
        if(baseReqMode.isOk()){
          setResult(RESULT_OK);
          finish();
        }else{
          ApplicationUtils.showToastShort(this, baseReqMode.getDetail());
        }
      }else{
        ApplicationUtils.showToastNetWorkErrorShort();
      }
    }
  }

  /**
   * The coupon part is added only when a coupon with money is set; from onCreate this runs before
   * couponBean is restored, so only the rate shows. With rate 100 and coupon 50 the text is "￥100
   * + ￥50".
   */
  private void setRefundDetail(ToBookDetailMode.ToBookDetailBean toBookDetailBean) {
    bankmoney = toBookDetailBean.getDebitRate();
    if(couponBean!=null&&!TextUtils.isEmpty(couponBean.getCouponMoney())){
      tv_money.setText("￥"+bankmoney+" + ￥"+couponBean.getCouponMoney());
    }else{
      tv_money.setText("￥"+bankmoney);
    }

    // Only a non-empty card number gets parentheses: bank "B" with card "1234" gives "B(1234)",
    // and a null or empty card gives "B".
    String bankCode = toBookDetailBean.getBankCardNo();
    if(!TextUtils.isEmpty(bankCode)){
      bankCode = "("+bankCode+")";
    }
    tv_bank.setText(toBookDetailBean.getBankName()+(bankCode==null?"":bankCode));
    tv_name.setText(toBookDetailBean.getCustName());

  }

  /**
   * Failures only dismiss the dialog; no message is shown.
   */
  @Override
  public void onFailure(String apiUrl, int statusCode, String responseString) {
    if(dialog!=null)
      dialog.dismiss();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.img_add:
        // A new image can be picked only while none is attached; the delete view must clear it
        // first.
        if (TextUtils.isEmpty(contractPicId)) {
          selectPicDialog(this, PICKIMAGETYPE_CONTRACT);
        }
      break;
      // Restores the add icon and forgets the uploaded id, so checkSubmit and img_add see no
      // image.
      case R.id.img_del:
        img_add.setImageResource(R.drawable.imageadd_hdpi);
        img_del.setVisibility(View.GONE);
        contractPicId = "";
        break;
      // The picker gets the follow id and the Intent's project type, pay type and buyOver; its
      // result arrives in onActivityResult under 544.
      case R.id.coupon_layout:
        Intent intent = new Intent();
        intent.setClass(this,CouponActivity.class);
        intent.putExtra("followId", followId);
        intent.putExtra("typeId", getIntent().getStringExtra("projectTypeId"));
        intent.putExtra("payType", getIntent().getStringExtra("payType"));
        intent.putExtra("buyOver", getIntent().getStringExtra("buyOver"));
        startActivityForResult(intent, 544);
      break;
    case R.id.bookingForm_button_submit:
      if(checkSubmit()) {

        // "1" tells the server a coupon is attached, based on couponId being non-empty.
        String isFixInfo="0";
        if(!TextUtils.isEmpty(couponId)){
          isFixInfo="1";
        }

        ComfirmCommitMode form =
            new ComfirmCommitMode(projectTypeId, "4", totalMoney, et_contractNum
                .getText().toString());

        // Non-cancelable; dismissed by onSuccess or onFailure when the submit reply arrives.
        dialog = LoadingDialog.showLoadingDialog(this, null, "正在提交", false);
        VisitedClient.confirmBooking(this, btrh, followId, getIntent()
                .getStringExtra("clientName"), getIntent().getStringExtra("clientPhone"),
            form, contractPicId, buyTime, getIntent()
                .getStringExtra("buyOver"), isFixInfo, couponBean, null, "1",insOfferVasId);

      }
      break;
      case R.id.rl_time:
        showPopWindow(tv_time);
        break;
    case R.id.back_button:
      finish();
      break;
    }
  }

  /**
   * The contract number and image must both be given or both be left out. Image set and number
   * empty gives a toast and false. No image but number "A1" gives the upload-image toast and
   * false. Both empty gives true.
   */
  private boolean checkSubmit() {
    boolean result = false;
    if(!TextUtils.isEmpty(contractPicId)){
      if(TextUtils.isEmpty(et_contractNum.getText().toString())){
        ApplicationUtils.showToastLong(MyApplication.getInstance(), "请输入团购合同号");
      }else{
        result=true;
      }
    }else if(!TextUtils.isEmpty(et_contractNum.getText().toString())){
      if(TextUtils.isEmpty(contractPicId)){
        ApplicationUtils.showToastLong(MyApplication.getInstance(), "请上传团购合同图片");
      }else{
        result=true;
      }
    }else{
      result=true;
    }
    return result;
  }

  /**
   * Both buttons start the camera or gallery through ImageUtil with the given type, then close the
   * dialog; tapping outside cancels it.
   */
  public void selectPicDialog(Activity mActivity, final int type) {
    final Dialog myDialog = new Dialog(mActivity, R.style.DefaultDialog);
    View exitView = View.inflate(mActivity, R.layout.common_dialog_select, null);
    Button btn1 = (Button) exitView.findViewById(R.id.button_a);
    Button btn2 = (Button) exitView.findViewById(R.id.button_b);
    btn1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ImageUtil.doTakePhoto(ToBookingFormActivity.this, type);
        myDialog.dismiss();
      }
    });

    btn2.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ImageUtil.doPickPhotoFromGallery(ToBookingFormActivity.this, type);
        myDialog.dismiss();
      }
    });
    myDialog.setContentView(exitView);
    myDialog.setCancelable(true);
    myDialog.setCanceledOnTouchOutside(true);
    myDialog.show();
  }
  /**
   * Results other than RESULT_OK are ignored, so cancelling the coupon picker keeps the previous
   * coupon.
   */
  @Override
  protected void onActivityResult(final int requestcode, int resultcode, final Intent data) {
    super.onActivityResult(requestcode, resultcode, data);
    if (resultcode == Activity.RESULT_OK) {
      // Camera and gallery results are both turned into a file path and uploaded with type 2,
      // which UploadHandler matches to store the contract id.
      if (requestcode == 168) {
        path_contract = ImageUtil.getNoCropPath(this, data);
        uploadImage(path_contract,2);
      }

      if (requestcode == 169) {
        path_contract = ImageUtil.getNoCropPath(this, data);
        uploadImage(path_contract,2);
      }

      if(requestcode==544){
        couponBean =
            (CouponMode.CouponBean) data.getSerializableExtra("couponBean");
        // A coupon marked "true" for deduction price, or no coupon, shows only the bank rate;
        // otherwise the coupon money is added after it.
        if(couponBean==null||"true".equals(couponBean.getIsDeductionPrice())){
          tv_money.setText("￥"+bankmoney);
        }else{
          tv_money.setText("￥"+bankmoney+" + ￥"+couponBean.getCouponMoney());
        }
        if(couponBean!=null){
          setCouponData();
          couponId = couponBean.getCouponId();
        }else{
          couponId="";
        }
      }
    }
  }

  /**
   * Coupons without an id change nothing, so totalMoney keeps the house-type amount and the coupon
   * rows keep their current visibility.
   */
  private void setCouponData() {
    if(couponBean!=null&&!TextUtils.isEmpty(couponBean.getCouponId())){
      discount_layout.setVisibility(View.VISIBLE);
      theme_layout.setVisibility(View.VISIBLE);
      this.totalMoney=couponBean.getReceivedAmount();
      tv_couponmoney.setText(couponBean.getCouponMoney());
      tv_coupontheme.setText(couponBean.getCouponTitle());
      tv_couponcode.setText(couponBean.getCouponNum());
    }
  }

  /**
   * The type passed in is sent with the file and returned in the message data for UploadHandler;
   * businessType is fixed at "1".
   */
  private void uploadImage(String path,int type) {
    dialog = LoadingDialog.showLoadingDialog(this, null, "正在上传", false);
    String businessType = "1";
    HttpUtil.uploadFile(this, new UploadHandler(), followId, type, path, businessType);
  }

  /**
   * what 0 carries the server reply in obj and what 1 signals failure; both dismiss the loading
   * dialog first.
   */
  private class UploadHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      String type = msg.getData().getString("type");
      switch (msg.what) {
      case 0:
        if (dialog != null) {
          dialog.dismiss();
        }
        Object object = msg.obj;
        if (object == null) {
          Toast.makeText(ToBookingFormActivity.this, "上传失败", Toast.LENGTH_LONG).show();
          return;
        }
        // A non-JSON reply containing "413" (HTTP Payload Too Large) is reported as an oversized
        // image and not parsed.
        if (!object.toString().startsWith("{") && object.toString().contains("413")) {
          ApplicationUtils.showToastShort(ToBookingFormActivity.this, "图片太大，上传失败");
          break;
        }

          RepUpMode resp = JSONObject.parseObject(object.toString(),RepUpMode.class);
          MyLog.d("LY","上传成功"+object.toString());
          if(resp!=null) {
            if (resp.isOk()) {
              // Only type "2" stores the returned data as the contract image id and shows it;
              // other types just toast success.
              if (type.equals("2")) {
                contractPicId = resp.getData();
                setHeadIcon();
              }
              Toast.makeText(ToBookingFormActivity.this, "上传成功", Toast.LENGTH_LONG).show();
            } else {
              ApplicationUtils.showToastShortError(ToBookingFormActivity.this, resp.getDetail());
            }
          }else{
            ApplicationUtils.showToastShortError(ToBookingFormActivity.this, null);
          }
        break;
      case 1:
        if (dialog != null) {
          dialog.dismiss();
        }
        Toast.makeText(ToBookingFormActivity.this, "上传失败", Toast.LENGTH_LONG).show();
        break;
      default:
        break;
      }
      super.handleMessage(msg);

    }
  }

  /**
   * Builds REMOTE_HOST + GET_PIC + "?id=" + id, shows the delete view and loads the image into
   * img_add.
   */
  private void setHeadIcon() {
    String imgUrl =
        HttpUtil.REMOTE_HOST + HttpUtil.GET_PIC + "?" + "id="
            + contractPicId;
    ImageDisplayer img = new ImageDisplayer();
    img_del.setVisibility(View.VISIBLE);
    img.normalLoad(this, img_add, imgUrl, 0, R.color.channel_color);
  }

  /**
   * Hides the keyboard and dismisses any open popup before building a new one, so only one picker
   * is shown at a time.
   */
  private void showPopWindow(final TextView textView) {


    Utils.hideKeyBoard(this);

    finishPopWindow();
    LayoutInflater inflater =
        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View vPopWindow = inflater.inflate(R.layout.pop_schedule_main, null, false);

    final TimePicker tp_set = (TimePicker) vPopWindow.findViewById(R.id.tp_set);
    // The date wheel stops at its ends; the minute wheel runs 0 to 59 and wraps around.
    NumberPicker dateSpinner = tp_set.getDateSpinner();
    if (dateSpinner != null) {
      dateSpinner.setWrapSelectorWheel(false);
    }
    NumberPicker minuteSpinner = tp_set.getMinuteSpinner();
    if (minuteSpinner != null) {
      minuteSpinner.setMaxValue(59);
      minuteSpinner.setWrapSelectorWheel(true);
    }

    Button ok = (Button) vPopWindow.findViewById(R.id.ok);

    // Called once before showing so textView and buyTime match the picker's first value, then
    // again on every change.
    getnexttime(tp_set,textView);
    popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);
    popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    popWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
    popWindow.showAtLocation((View) findViewById(R.id.FrameLayout1), Gravity.BOTTOM, 0, 0);


    tp_set.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
      @Override
      public void onTimeChanged(TimePicker view, String day, int hourOfDay, int minute) {
        getnexttime(tp_set,textView);
      }
    });

    // OK only closes the popup; the value was already applied by the change listener.
    ok.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        MyLog.d("DEVTAG",tv_time.getText()+"=="+Utils.nowTime());
        popWindow.dismiss();
      }
    });
  }

  public void finishPopWindow() {
    if (popWindow != null && popWindow.isShowing()) {
      popWindow.dismiss();
    }
  }

  // Shows the picked day in textView and stores it as buyTime
  private void getnexttime(final TimePicker tp_set, TextView textView) {
    String currentDay = tp_set.getCurrentDay();
    int currentHour = tp_set.getCurrentHour();

    String currentMinute = tp_set.getCurrentMinute().toString();

    boolean currentIsAM = tp_set.getCurrentIsAM();


    // Converts the 12-hour picker value: AM 0 becomes 12, PM 0 stays 0, and other PM hours add 12,
    // so PM 3 becomes 15.
    if (currentIsAM) {
      if (currentHour == 0)
        currentHour = 12;
    } else {
      if (currentHour == 0)
        currentHour = 0;
      else
        currentHour = currentHour + 12;
    }
    String currentHour2;
    // Hour and minute are zero-padded, so 7 becomes "07".
    if (currentHour <= 9)
      currentHour2 = "0" + currentHour;
    else
      currentHour2 = currentHour + "";
    if (currentMinute.length() <= 1)
      currentMinute = "0" + currentMinute;

    // Day text longer than 8 characters keeps only the part before the first space.
    if (currentDay.length()>8) {
      currentDay = currentDay.substring(0, currentDay.indexOf(" "));
    }
    MyLog.d("DEVTAG","当前日期"+currentDay);

    String currentTime = currentDay + " " + currentHour2 + ":" + currentMinute;

    currentDay.replace("-", "");

    textView.setText( currentDay );

    // Replaces the year and month characters with '-' and drops the day character, so "X年Y月Z日"
    // becomes "X-Y-Z", the form sent on submit.
    buyTime = currentDay.replace("月", "-").replace("日","").replace("年","-");
  }



}
