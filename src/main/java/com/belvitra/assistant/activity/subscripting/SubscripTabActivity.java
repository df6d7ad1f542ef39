/*
 * Shows four tabs of subscription clients and a keyword search over them. A TabHost serves as the
 * tab strip and a ViewPager holds one SubscripFragment per tab; TabsAdapter and an underline
 * indicator keep the two in step. The search button slides the header up, and when that slide ends
 * it opens a dialog with an input field. Typed text is debounced through handler and sent to
 * ConfirmationClient, and onSuccess parses the JSON reply into a pinned-section list. Tapping a
 * client row opens SubscripDetailActivity with the row's fields as extras, and onResume reruns the
 * last valid keyword.
 */
package com.belvitra.assistant.activity.subscripting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.subscripting.adapter.KeywordSubscripAdapter;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.ConfirmationClient;
import com.belvitra.assistant.reqdatamode.ReqItemSubscrip;
import com.belvitra.assistant.reqdatamode.ReqSubscripClientMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;
import com.belvitra.assistant.utility.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.widget.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * SubscripTabActivity-认购确认页
 */
public class SubscripTabActivity extends FragmentActivity implements View.OnClickListener, ITextResponseListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, ViewPager.OnPageChangeListener {

    /**
     * Tags for the tab specs. Tabs are added in the order TAB1, TAB4, TAB3, TAB2, so the tag
     * number is not the tab position: TAB4 sits at position 1 and TAB2 at position 3.
     */
    private static final String tabId_1 = "TAB1";
    private static final String tabId_2 = "TAB2";
    private static final String tabId_3 = "TAB3";
    private static final String tabId_4 = "TAB4";
    private TabHost mTabHost;
    private TabsAdapter mTabsAdapter;
    private ViewPager mViewPager;
    /**
     * Each view is named after its tag, not its position, and setTabNum reaches it through the
     * fragment type: type 2 maps to tabview1, type 1 to tabview2, type 3 to tabview3 and type 4 to
     * tabview4.
     */
    private View tabview1, tabview2, tabview3, tabview4;
    private TabWidget tabWidget;
    private UnderlinePageIndicator mHistoryIndicator;
    private static final String TAG = "SubscripTabActivity";
    private BaseTextResponserHandle btrh;
    private LinearLayout fill_linl;
    private LinearLayout searchDialogLayout;
    private PinnedSectionListView listview01;
    private Dialog dialog;
    private String keyWordUrl = null;
    private String getListStrforKeyword = null;
    /**
     * Index of the selected tab, written by TabsAdapter.onTabChanged and used there to move the
     * pager.
     */
    private int positionTab = 0;
    private EditText searchInDialog;                    //输入框
    /* 传递给adapter显示 */
    private ArrayList<ReqSubscripClientMode.SubscriptClientData> clientObjData;
    private TextView tv_no_data;                        //无数据显示
    /**
     * Last keyword delivered by the debounce handler, kept even when it was too short to search,
     * so onResume can repeat the request.
     */
    private String tempKeyWord = null;


    /**
     * Sets the title, hides the right image button and routes the back and search buttons to
     * onClick. It keeps fill_linl because showSearch animates that layout's parent.
     */
    private void iniTopTitleBar() {
        TextView title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText("认购确认");
        View backButton = findViewById(R.id.back_button);
        fill_linl = (LinearLayout) findViewById(R.id.fill_linl);
        backButton.setOnClickListener(this);
        ImageView search_btn = (ImageView) findViewById(R.id.search_btn);
        search_btn.setVisibility(View.VISIBLE);
        ImageButton right_imgview = (ImageButton) findViewById(R.id.right_imgview);
        right_imgview.setVisibility(View.GONE);
        right_imgview.setOnClickListener(this);
        search_btn.setOnClickListener(this);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fragment_basetab);
        iniTopTitleBar();
        // The TabHost is found by id rather than supplied by a TabActivity, so setup() must run
        // before any tab is added.
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabWidget = mTabHost.getTabWidget();
        mTabHost.setup();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setOnPageChangeListener(this);
        // There are only four pages, so a limit of 4 keeps every fragment alive and none are
        // rebuilt when the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        // The adapter's constructor registers itself as the TabHost change listener and as the
        // pager's adapter, so it must exist before the tabs are added.
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);

        // Each bundle gives SubscripFragment a "type". Position 0 gets type 2, position 1 type 4,
        // position 2 type 3 and position 3 type 1; setTabNum takes the same numbers.
        Bundle tupe1 = new Bundle();
        tupe1.putInt("type", 2);
        tabview1 = createTabView(getApplicationContext(), "合伙人", "");
        mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_1).setIndicator(tabview1),
                SubscripFragment.class, tupe1);

        Bundle tupe4 = new Bundle();
        tupe4.putInt("type", 4);
        tabview4 = createTabView(getApplicationContext(), "C端", "");
        mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_4).setIndicator(tabview4),
                SubscripFragment.class, tupe4);

        Bundle tupe3 = new Bundle();
        tupe3.putInt("type", 3);
        tabview3 = createTabView(getApplicationContext(), "自然", "");
        mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_3).setIndicator(tabview3),
                SubscripFragment.class, tupe3);

        Bundle tupe2 = new Bundle();
        tupe2.putInt("type", 1);
        tabview2 = createTabView(getApplicationContext(), "其他", "");
        mTabsAdapter.addTab(mTabHost.newTabSpec(tabId_2).setIndicator(tabview2),
                SubscripFragment.class, tupe2);

        // The indicator is bound only after all four tabs exist, so it sees the full page count.
        mHistoryIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator_history);
        mHistoryIndicator.setViewPager(mViewPager, mTabHost);
        mHistoryIndicator.setFades(false);
        mHistoryIndicator.setSelectedColor(getResources().getColor(R.color.orange));
        // On recreation the tab is restored by its tag string, which the TabHost maps back to a
        // position.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        // Built with this activity, which implements ITextResponseListener, and passed to every
        // keyword request.
        btrh = new BaseTextResponserHandle(this);
        clientObjData = new ArrayList<>();

        // A click listener set on a tab indicator replaces the TabWidget's own handling, so each
        // one logs an analytics event and then has to select its tab itself. Only the first two
        // tabs get this; the last two keep the default behaviour.
        mTabHost.getTabWidget().getChildAt(0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(SubscripTabActivity.this,
                                "click_visit_agent_tab");
                        mTabHost.setCurrentTab(0);
                    }
                });
        mTabHost.getTabWidget().getChildAt(1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(SubscripTabActivity.this,
                                "click_visit_social_tab");
                        mTabHost.setCurrentTab(1);
                    }
                });
    }

    /**
     * Puts a count into the label of the tab whose fragment type is tabTupe, and does nothing
     * until all four tab views exist. An empty courceTab leaves the label as it is and "0"
     * restores the plain name. Any other value is appended in brackets, so type 3 with "5" gives
     * "自然(5)". A type outside 1 to 4 matches no case and changes nothing.
     */
    public void setTabNum(int tabTupe, String courceTab){
        if (tabview1 == null){
            MyLog.d("tabview1  null");
            return;
        }
        if (tabview2 == null){
            MyLog.d("tabview2  null");
            return;
        }
        if (tabview3 == null){
            MyLog.d("tabview3  null");
            return;
        }
        if (tabview4 == null){
            MyLog.d("tabview4  null");
            return;
        }
        TextView tabWidget = null;
        switch (tabTupe) {
            case 1:
                tabWidget = (TextView) tabview2.findViewById(R.id.tab_widget_content);
                if (!"".equals(courceTab)){
                    if ("0".equals(courceTab)){
                        tabWidget.setText("其他");
                    }else {
                        tabWidget.setText("其他(" + courceTab + ")");
                    }
                }
                break;
            case 2:
                tabWidget = (TextView) tabview1.findViewById(R.id.tab_widget_content);
                if (!"".equals(courceTab)){
                    if ("0".equals(courceTab)){
                        tabWidget.setText("合伙人");
                    }else {
                        tabWidget.setText("合伙人(" + courceTab + ")");
                    }
                }
                break;
            case 3:
                tabWidget = (TextView) tabview3.findViewById(R.id.tab_widget_content);
                if (!"".equals(courceTab)){
                    if ("0".equals(courceTab)){
                        tabWidget.setText("自然");
                    }else {
                        tabWidget.setText("自然(" + courceTab + ")");
                    }
                }
                break;
            case 4:
                tabWidget = (TextView) tabview4.findViewById(R.id.tab_widget_content);
                if (!"".equals(courceTab)){
                    if ("0".equals(courceTab)){
                        tabWidget.setText("C端");
                    }else {
                        tabWidget.setText("C端(" + courceTab + ")");
                    }
                }
                break;
        }

    }

    /**
     * Back closes the activity and search logs an event and opens the search flow. Other ids,
     * including the hidden right button, are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.search_btn:
                MobclickAgent.onEvent(this, "click_search_book");
                showSearch();
                break;

        }

    }

    /**
     * Inflates one tab label. Only the first text is put into the label. It is inflated without a
     * parent, so its layout parameters come from the TabWidget when the tab is added.
     */
    private View createTabView(Context context, String text, String text2) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_home_tab_view, null);
        TextView textview = (TextView) view
                .findViewById(R.id.tab_widget_content);
        textview.setText(text);
        return view;
    }

    /**
     * Slides the header's container up by the head_bar height. The search dialog is built only in
     * onAnimationEnd, so it appears after the header has moved out of the way.
     */
    private void showSearch() {
        ViewPropertyAnimator animator2 = ViewPropertyAnimator.animate(
                (LinearLayout) fill_linl.getParent()).translationY(
                -getResources().getDimension(R.dimen.head_bar));
        animator2.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A new layout and dialog are made on every search. This overwrites
                // searchInDialog, tv_no_data and listview01, which the handler and onSuccess use
                // afterwards.
                LayoutInflater inflater = (LayoutInflater) SubscripTabActivity
                        .this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                searchDialogLayout = (LinearLayout) inflater.inflate(
                        R.layout.search_dialog, null);

                dialog = Utils.showSearchDialog(SubscripTabActivity.this, searchDialogLayout);
                searchInDialog = (EditText) searchDialogLayout.findViewById(R.id.search_edit);
                TextView text_title = (TextView) searchDialogLayout.findViewById(R.id.text_title);
                text_title.setText("认购确认");
                tv_no_data = (TextView) searchDialogLayout.findViewById(R.id.tv_no_data);
                listview01 = (PinnedSectionListView) searchDialogLayout.findViewById(R.id.listview01);
                listview01.setOnScrollListener(SubscripTabActivity.this);
                // The watcher feeds the activity's shared handler, so only one debounce queue
                // exists at a time.
                searchInDialog.addTextChangedListener(new GuestSearchTextWatcher(handler));

                Window window = dialog.getWindow();
                window.getAttributes();

                dialog.show();
                // Posting defers the keyboard request until after the current work, once show()
                // has attached the dialog's window and the field can take focus.
                new Handler().post(new Runnable() {
                    public void run() {
                        Utils.ShowKeyboard(searchInDialog);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // ViewPropertyAnimator.animate returns the same animator for a view, so
                        // the listener would stay attached. Without clearing it, the slide back
                        // would end in onAnimationEnd and open a new dialog.
                        animator2.setListener(null);
                        ViewPropertyAnimator.animate((LinearLayout) fill_linl.getParent()).translationY(0);
                        Utils.hideKeyBoard(SubscripTabActivity.this);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Debounces typing. Each edit cancels the pending search and schedules a new one 500 ms later
     * with the trimmed text.
     */
    class GuestSearchTextWatcher implements TextWatcher {
        Handler handler;

        public GuestSearchTextWatcher(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing every queued message means only the last edit in a burst counts. If "a" and
            // then "ab" are typed 200 ms apart, only "ab" is sent, 500 ms after the second key.
            handler.removeCallbacksAndMessages(null);
            Message msg = handler.obtainMessage();
            msg.obj = Utils.trim(s.toString());
            handler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * Created on the UI thread as a field initializer, so handleMessage runs there and can touch
     * the dialog's views. An empty keyword clears the list. A single digit such as "7" sends no
     * request, while "78" or "a" does.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tempKeyWord = (String) msg.obj;
            if (Utils.isEmpty(tempKeyWord)) {
                listview01.setAdapter(null);
            } else if (ApplicationUtils.isNumeric(tempKeyWord) && tempKeyWord.length() < 2) {
                /* 关键字是一位数字无效 */
            } else {
                httpForHint(tempKeyWord);
            }
        }
    };

    /**
     * Scopes the search to the project id stored in AppPref. The reply comes back through
     * onSuccess or onFailure.
     */
    private void httpForHint(String keyword) {
        ConfirmationClient.getSubscripListKeyword(this, btrh, AppPref.getProjectId(this), keyword);
    }


    @Override
    public void onSuccess(String tag, int code, String content) {
        MyLog.d(TAG, "根据关键字获取下定客户onSuccess");
        // A body that is empty or not wrapped in braces is rejected before parsing, and only an
        // error toast is shown.
        if (TextUtils.isEmpty(content) || !content.startsWith("{") || !content.endsWith("}")) {
            ApplicationUtils.showToastShortError(MyApplication.getInstance(), null);
            MyLog.d("HttpUtil", "报备列表成功为空" + content);
            return;
        }

        ReqSubscripClientMode reqWaitComfirmClientMode = JSONObject.parseObject(content, ReqSubscripClientMode.class);

        if (null != reqWaitComfirmClientMode) {
            if (reqWaitComfirmClientMode.isOk()) {
                clientObjData = reqWaitComfirmClientMode.getData().getClients();
                if (null != clientObjData && clientObjData.size() > 0) {
                    // Counts groups whose client list exists but is empty. When that count equals
                    // the group count, the "no data" text replaces the list. For example, three
                    // groups with three empty lists show no data. A group with a null list is not
                    // counted, so it keeps the list visible.
                    int number1 = 0;
                    int count = clientObjData.size();
                    for (int i = 0; i < count; i++) {
                        if (null != clientObjData.get(i).getClients()) {
                            int number = clientObjData.get(i).getClients().size();
                            if (number == 0) {
                                number1++;
                            }
                        }
                    }
                    if (number1 == clientObjData.size()) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        listview01.setVisibility(View.GONE);
                        return;
                    }
                    listview01.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                    // A new adapter is built for each reply, and the item click listener is
                    // attached only once results exist.
                    KeywordSubscripAdapter keywordConfirmAdapter = new KeywordSubscripAdapter(this, clientObjData);
                    MyLog.d(TAG, "根据关键字获取等待下定列表成功个数   " + clientObjData.size());
                    listview01.setAdapter(keywordConfirmAdapter);
                    listview01.setOnItemClickListener(this);
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                    listview01.setVisibility(View.GONE);
                    MyLog.d(TAG, "根据关键字获取等待下定列表成功个数为0=    " + (clientObjData == null ? 0 : clientObjData.size()));
                }
            } else {
                // The server answered but reported a failure, so its detail text is shown.
                ApplicationUtils.showToastShortError(this, reqWaitComfirmClientMode.getDetail());
            }
        } else {
            ApplicationUtils.showToastShortError(this, null);
        }

    }

    /**
     * Only logs and shows a network error; the list keeps whatever it showed before.
     */
    @Override
    public void onFailure(String tag, int code, String content) {
        MyLog.d(TAG, "根据关键字获取报备列表失败" + content);
        ApplicationUtils.showToastNetWorkErrorShort();
    }

    /**
     * Rows are ReqItemSubscrip objects; anything else, and any header row, is ignored.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Object object = parent.getAdapter().getItem(position);
        if (null != object && (object instanceof ReqItemSubscrip)) {
            ReqItemSubscrip reqItemConfirm = (ReqItemSubscrip) object;
            /* 0 为客户条目，其余为分组标题 */
            if (reqItemConfirm.getType() == 0) {
                ReqSubscripClientMode.SubscriptItem subscriptData = reqItemConfirm.getWaitClientItem();
                String subscripDay = subscriptData.getWaitBookedCount();
                // The detail page opens when the project type is "2" or the wait count is not "0".
                // With project type "1" and a count of "0", the tap does nothing.
                if ("2".equals(AppPref.getProjecttype(this)) || !"0".equals(subscripDay)) {
                    Intent intent = new Intent();
                    String ifexpire = subscriptData.getIfexpire();
                    String hasOtherRecommend = subscriptData.getHasOtherRecommend();
                    intent.putExtra("name", subscriptData.getClientName());
                    intent.putExtra("phone", subscriptData.getClientPhone());
                    intent.putExtra("id", subscriptData.getFollowId());
                    intent.putExtra("isBookedCount", subscriptData.getIsBookedCount());
                    // hasOtherRecommend is "yes" or "no" only when the client is marked expired;
                    // otherwise an empty string is sent.
                    if ("yes".equals(ifexpire)) {
                        if ("1".equals(hasOtherRecommend)) {
                            intent.putExtra("hasOtherRecommend", "yes");
                        } else {
                            intent.putExtra("hasOtherRecommend", "no");
                        }
                    } else {
                        intent.putExtra("hasOtherRecommend", "");
                    }
                    intent.putExtra("flag", subscriptData.getFlag());
                    intent.putExtra("isFillingSuccess", subscriptData.getIsFillingSuccess());
                    intent.putExtra("isButtJoint", subscriptData.getIsButtJoint());
                    intent.putExtra("clientId", subscriptData.getClientId());
                    intent.putExtra("hasOtherBooked", subscriptData.getHasOtherBooked());
                    // fillingStatus "1" is added only when docking is "1", auto filling is "true"
                    // and the status is linked or linking_exception. In every other case the extra
                    // is absent.
                    if ("1".equals(subscriptData.getIsButtJoint())
                            && "true".equals(subscriptData.getAutoFilling())
                            && ("linking_exception".equals(subscriptData.getFillingStatus()) || "linked".equals(subscriptData.getFillingStatus()))) {
                        intent.putExtra("fillingStatus", "1");
                    }
                    intent.setClass(this, SubscripDetailActivity.class);
                    this.startActivity(intent);
                }
            }
        }
    }


    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Uses the same validity rule as the handler, so returning from the detail page refreshes
        // the results. Before any search tempKeyWord is null and no request is made.
        if (!Utils.isEmpty(tempKeyWord) && !(ApplicationUtils.isNumeric(tempKeyWord) && tempKeyWord.length() < 2)) {
            httpForHint(tempKeyWord);
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                break;
            // When the user starts dragging the result list, the soft keyboard is hidden through
            // the dialog's window token.
            case SCROLL_STATE_TOUCH_SCROLL: {
                if (dialog != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            break;
            case SCROLL_STATE_FLING:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Keeps a TabInfo list parallel to the TabHost's tabs, so index i in mTabs is tab i and page
     * i. It pages fragments for the ViewPager and moves the pager when a tab is chosen.
     */
    public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
        private final Context mContext;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        /**
         * Holds what getItem needs to build a tab's fragment later: its class and argument bundle.
         */
        final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                clss = _class;
                args = _args;
            }
        }

        /* TabHost 只作标签栏，内容由 ViewPager 显示，这里给出空视图 */
        class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                // A zero-size placeholder, since the visible page comes from the ViewPager.
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);

        }

        /**
         * The TabHost demands content for each tab, so a dummy factory is attached. Adding to
         * mTabs and to the TabHost in the same call keeps positions aligned, and
         * notifyDataSetChanged updates the pager's page count.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        /**
         * The pager calls this only when no fragment exists yet for the position, and each
         * fragment receives its tab's bundle as arguments.
         */
        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            Fragment fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
            return fragment;
        }

        /**
         * Moves the pager to the chosen tab and recolours every label. The selected label turns
         * orange and the rest use the plain item colour, so choosing position 2 turns only the
         * third label orange. It also refreshes the activity's positionTab and tabWidget fields.
         */
        public void onTabChanged(String tabId) {
            positionTab = mTabHost.getCurrentTab();
            mViewPager.setCurrentItem(positionTab);
            tabWidget = mTabHost.getTabWidget();
            int widgetCount = tabWidget.getChildCount();
            for (int i = 0; i < widgetCount; i++) {
                TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(R.id.tab_widget_content);
                if (positionTab == i) {
                    tv.setTextColor(getResources().getColorStateList(R.color.orange));
                } else {
                    tv.setTextColor(getResources().getColorStateList(R.color.houselist_item_txt_color2));
                }
            }
        }


    }
}
