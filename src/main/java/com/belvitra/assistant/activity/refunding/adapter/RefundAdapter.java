/*
 * Feeds a pinned-section list of refunded clients grouped under date headers, and loads its own
 * data over the network. reloadloadData or nextPageLoad sends the request with this adapter's
 * response handler. onSuccess parses the JSON into sections and flattens every client into
 * steadyData, whose size is reported through IRefundingAdapter. initListItemData then turns the
 * sections into one row list of headers (type 1) and clients (type 0). getView, getItemViewType
 * and isItemViewTypePinned all read that row list, and showEmptyView switches an optional
 * ViewSwitcher between the list and an empty page.
 */
package com.belvitra.assistant.activity.refunding.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSONObject;
import com.example.haowu_assistant.R;
import com.handmark.pulltorefresh.library.PullToRefreshListViewPinned;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.belvitra.assistant.activity.MyApplication;
import com.belvitra.assistant.activity.refunding.RefundingTabActivity;
import com.belvitra.assistant.api.BaseTextResponserHandle;
import com.belvitra.assistant.api.ITextResponseListener;
import com.belvitra.assistant.reqclient.VisitedClient;
import com.belvitra.assistant.reqdatamode.ReqItemRefund;
import com.belvitra.assistant.reqdatamode.ReqRefundClientMode;
import com.belvitra.assistant.utility.AppPref;
import com.belvitra.assistant.utility.ApplicationUtils;
import com.belvitra.assistant.utility.MyLog;

import java.util.ArrayList;

public class RefundAdapter extends BaseAdapter implements ITextResponseListener, PinnedSectionListView.PinnedSectionListAdapter {

    private static final String TAG = "ConfirmBookingListViewAdapterNew";
    private static final float PAGE_SIZE = 15;
    private PullToRefreshListViewPinned pullToRefreshListView;
    private RefundingTabActivity context;
    private String keywordStr = null;
    private ViewSwitcher mViewSwitcher = null;
    private BaseTextResponserHandle btrh;
    private int sectionsNumber = 0;
    /**
     * Running counters stamped onto each row; as fields they keep their values between builds of
     * the row list.
     */
    private int sectionPosition = 0, listPosition = 0;
    /**
     * Every client of the latest response across all sections; only its size leaves the adapter,
     * as the total passed to setNum.
     */
    private ArrayList<ReqRefundClientMode.RefundClientItem> steadyData;
    /**
     * The rows actually shown: each section with clients contributes its header followed by its
     * clients, and getCount, getItem and getItemViewType all index into it.
     */
    private ArrayList<ReqItemRefund> listItem0;
    /**
     * Sections of the latest ok response, replaced on each one; initListItemData reads its first
     * sectionsNumber entries.
     */
    private ArrayList<ReqRefundClientMode.RefundContentData> contentData;
	public IRefundingAdapter iRefunding;
	private FragmentActivity refundTabActivity;

    public RefundAdapter(RefundingTabActivity context ) {
        steadyData = new ArrayList<ReqRefundClientMode.RefundClientItem>();
        btrh = new BaseTextResponserHandle(this);
        contentData = new ArrayList<ReqRefundClientMode.RefundContentData>();
        this.context = context;
        listItem0 = new ArrayList<ReqItemRefund>();

    }
    public void setIRefunding(IRefundingAdapter iAdapter) {
		iRefunding = iAdapter;
	}
    /**
     * Receives the client total as a string after every ok response, "0" when no clients came
     * back; a response that is not ok does not call it.
     */
    public interface IRefundingAdapter{

    	public void setNum(String num);
    }

    public void setEmptyView(ViewSwitcher viewSwitcher) {
        mViewSwitcher = viewSwitcher;
    }

    /**
     * Shows child 1 of the switcher when there are no rows and child 0 otherwise; without a
     * switcher it does nothing.
     */
    private void showEmptyView() {
        if (mViewSwitcher != null) {
            if (getCount() == 0) {
                mViewSwitcher.setDisplayedChild(1);
            } else {
                mViewSwitcher.setDisplayedChild(0);
            }
        }
    }


    @Override
    public int getCount() {
        return listItem0.size();
    }

    @Override
    public ReqItemRefund getItem(int position) {

        return listItem0.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Header rows carry only text, while client rows carry a client item, which is used only
        // in the client branch below.
        final ReqItemRefund reqItemConfirm = getItem(position);
        final ReqRefundClientMode.RefundClientItem item = reqItemConfirm.getWaitClientItem();
        View view = convertView;
        final ViewHolder viewHolder;
        // Rows are inflated once and then reused, and the holder kept in the tag spares recycled
        // rows the view lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_confirm_refund_listview_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both row kinds share one layout, so each branch must set both visibilities, because a
        // recycled view may last have shown the other kind.
        if (reqItemConfirm.getType() == 1) {//标题
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.rtv1.setVisibility(View.GONE);
            viewHolder.titleText.setText(reqItemConfirm.getText());
        } else {
            viewHolder.titleText.setVisibility(View.GONE);
            viewHolder.rtv1.setVisibility(View.VISIBLE);
            viewHolder.nameTextView.setText(item.clientName);
            String phone = item.clientPhone;
            // Masks characters 4 to 7 of numbers longer than seven characters, e.g. 12345678901
            // becomes 123****8901; shorter or null numbers are shown as they are.
            if (phone != null && phone.length() > 7) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            }
            viewHolder.phoneNumberTextView.setText(phone);
            // An empty time clears the date, so a recycled row never keeps the previous client's
            // date.
            if (!TextUtils.isEmpty(item.time)) {

                final String timeStr = item.time;
                final String lastTimeString = ApplicationUtils.getLastModifiedFomatNoY(timeStr);
                viewHolder.dateTextView.setText(lastTimeString);
            } else {

                viewHolder.dateTextView.setText("");
            }
            // The refund count is placed between a fixed prefix and suffix, as returned, with no
            // formatting.
            String refundCount = item.getRefundCount();
            viewHolder.tv_refund.setText("已退款" + refundCount + "套");

        }

        return view;
    }


    public String getKeywordStr() {
        return keywordStr;
    }

    public void setKeywordStr(String keywordStr) {
        this.keywordStr = keywordStr;
    }

    private class ViewHolder {

        TextView nameTextView;
        TextView phoneNumberTextView;
        TextView dateTextView;

        private TextView titleText;
        private View rtv1;
        private TextView tv_refund;


        public ViewHolder(View baseView) {
            // The header text and the client block are found by the ids of the layout's two parts;
            // the header id is cast to TextView.
            titleText = (TextView) baseView.findViewById(R.id.RelativeLayout0);
            rtv1 = (View) baseView.findViewById(R.id.RelativeLayout1);
            nameTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_name);
            phoneNumberTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_phoneNumber);
            dateTextView = (TextView) baseView.findViewById(R.id.confirmBooking_textView_date);
            tv_refund = (TextView) baseView.findViewById(R.id.tv_refund);
        }
    }

    /**
     * Clears the keyword and the client totals, then requests the list for the stored project;
     * getCount reads listItem0, so the current rows stay on screen until onSuccess rebuilds them.
     */
    public void reloadloadData() {
        setKeywordStr(null);
        steadyData.clear();
        notifyDataSetChanged();

        VisitedClient.getfundList(context, btrh, AppPref.getProjectId(context), null);
    }

    /**
     * Sends the same request as reloadloadData, but with the application context and without
     * clearing anything first; onSuccess then replaces the rows rather than appending to them.
     */
    public void nextPageLoad() {

        VisitedClient.getfundList(MyApplication.getInstance(), btrh, AppPref.getProjectId(context), null);
    }

    public void setPullToRefreshListView(PullToRefreshListViewPinned pullToRefreshListView) {
        this.pullToRefreshListView = pullToRefreshListView;
    }

    /**
     * Hooks called while rows are built; both are empty here.
     */
    protected void onSectionAdded(ReqItemRefund section, int sectionPosition) {
    }

    protected void prepareSections(int sectionsNumber) {
    }

    @Override
    public void onSuccess(String apiUrl, int statusCode, String responseString) {

        // Runs before the data changes, so it reflects the previous rows; the refresh indicator
        // stops whatever the body turns out to contain.
        showEmptyView();
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        // Only bodies that look like a JSON object are parsed; anything else shows a data-error
        // toast and leaves rows and total unchanged.
        if (!TextUtils.isEmpty(responseString) && responseString.startsWith("{") && responseString.endsWith("}")) {
            MyLog.d(TAG, apiUrl);
            MyLog.d(TAG, responseString);

            ReqRefundClientMode resp = JSONObject.parseObject(responseString, ReqRefundClientMode.class);
            if (resp != null) {
                if (resp.isOk()) {
                    // Empties the previous section list before the field is pointed at the new
                    // one.
                    if (contentData != null && contentData.size() > 0) {
                        contentData.clear();
                    }
                    contentData = resp.getData().getContent();
                    if (contentData != null && contentData.size() > 0) {
                        if (steadyData.size() > 0) {
                            steadyData.clear();
                        }

                        // Flattens every section's clients into steadyData so that its size is the
                        // client total; sections without a client list add nothing.
                        for (ReqRefundClientMode.RefundContentData refundContentData : contentData) {

                            if (refundContentData.getClients() != null) {
                                steadyData.addAll(refundContentData.getClients());
                            }
                        }
                        MyLog.d(TAG, "数据" + steadyData.size());
                        // sectionsNumber bounds the loop in initListItemData.
                        sectionsNumber = contentData.size();
                        prepareSections(sectionsNumber);
                        if (steadyData != null && steadyData.size() > 0) {
                            MyLog.d("test", "客户" + steadyData.size());
                            // iRefunding is used without a null check, so setIRefunding must be
                            // called before an ok response arrives.
                            iRefunding.setNum(steadyData.size()+"");
                            initListItemData();
                            notifyDataSetChanged();
                            showEmptyView();

                        } else {
                            MyLog.d("test", "客户1" + steadyData.size());

                            if (steadyData.size() > 0) {
                                steadyData.clear();
                            }
                            // Sections came back but none had clients, so the rows are dropped and
                            // the total is reported as zero.
                            listItem0.clear();
                            iRefunding.setNum("0");
                            notifyDataSetChanged();
                            showEmptyView();
                        }
                    } else {

                        // No sections came back; existing rows are dropped and the list is redrawn
                        // only if there were any.
                        MyLog.d("test", "客户2" + steadyData.size());
                        if (listItem0.size() > 0) {
                            listItem0.clear();
                            notifyDataSetChanged();
                        }
                        iRefunding.setNum("0");
                        showEmptyView();
                    }


                } else {
                    // A response that is not ok shows its detail text and keeps the current rows
                    // and total.
                    ApplicationUtils.showToastShortError(context, resp.getDetail());
                }
            } else {
                ApplicationUtils.showToastShortError(context, null);
            }
        } else {
            ApplicationUtils.showToastShortError(context, "数据错误");
        }
    }

    /**
     * Rebuilds listItem0 from the sections in order. Example with the counters at zero and
     * sections A (2 clients), B (0), C (1): the rows become headerA, a1, a2, headerC, c1, with
     * listPositions 0, 1, 2, 4, 5 and sectionPositions 0, 0, 0, 2, 2, because B's header takes
     * position 3 and section 1 without being added.
     */
    public void initListItemData() {
        if (listItem0.size() > 0) {
            listItem0.clear();
        }
        for (int i = 0; i < sectionsNumber; i++) {

            ReqRefundClientMode.RefundContentData cData = contentData.get(i);
            final ReqItemRefund section = new ReqItemRefund(1, cData.getTime());
            ArrayList<ReqRefundClientMode.RefundClientItem> arrayList = cData.getClients();
            // A null client list ends the loop, so this section and all later ones get no rows.
            if (arrayList == null) {
                break;
            }
            int itemsNumber = arrayList.size();
            section.sectionPosition = sectionPosition;
            section.listPosition = listPosition++;
            onSectionAdded(section, sectionPosition);
            // Sections without clients get no header row.
            if (itemsNumber != 0) {
                listItem0.add(section);
                for (int j = 0; j < itemsNumber; j++) {
                    final ReqItemRefund item = new ReqItemRefund(0, arrayList.get(j));
                    item.sectionPosition = sectionPosition;
                    item.listPosition = listPosition++;
                    listItem0.add(item);

                }
            }

            sectionPosition++;
        }
    }

    /**
     * A failed request keeps the current rows and total; it only updates the empty view, stops the
     * refresh indicator, logs, and shows a network-error toast.
     */
    @Override
    public void onFailure(String apiUrl, int statusCode, String responseString) {

        MyLog.d2c(statusCode + "/" + responseString);
        showEmptyView();
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        ApplicationUtils.showToastNetWorkErrorShort();

    }




	@Override
	public boolean isItemViewTypePinned(int viewType) {
	    // type 1 marks a section header
	    return viewType == 1;
	}


	/**
	 * Two view types, header and client, let the list recycle each kind separately;
	 * getItemViewType must stay within 0 and 1.
	 */
	@Override
	public int getViewTypeCount() {

	    return 2;
	}


	/**
	 * Returns the row's type field: 1 for headers and 0 for clients, as set in initListItemData.
	 */
	@Override
	public int getItemViewType(int position) {

	    ReqItemRefund item = getItem(position);
	    return item.type;
	}
}
