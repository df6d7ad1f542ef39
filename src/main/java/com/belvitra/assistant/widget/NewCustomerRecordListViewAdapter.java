/*
 * Binds NewCustomerRecord entries to rows of three text fields: visit time, phone time and remark.
 * The adapter holds the very list passed to it or set by setData, and getData hands that same list
 * back, so outside changes show up on the next redraw. Its filter replaces that list with whatever
 * the filtering step returns.
 */
package com.belvitra.assistant.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.db.NewCustomerRecord;

import java.util.List;

public class NewCustomerRecordListViewAdapter extends BaseAdapter implements Filterable {

    private List<NewCustomerRecord> data;
    public Context context;
    public LayoutInflater mInflater;
    MyFilter filter = new MyFilter();


    public NewCustomerRecordListViewAdapter(Context context, List<NewCustomerRecord> data) {
        this.context = context;
        this.data = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        MyViewHolder viewHolder;
        // The position is read straight from the list, so it must be below getCount.
        NewCustomerRecord item = (NewCustomerRecord) this.data.get(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.view_newcustomer_record_listview_item, null);
            viewHolder = new MyViewHolder(
                    (TextView) view.findViewById(R.id.newCustomer_listview_textView_time),
                    (TextView) view.findViewById(R.id.newCustomer_listview_textView_date),
                    (TextView) view.findViewById(R.id.newCustomer_listview_textView_remark)
            );
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }

        // The two time fields go through String.valueOf, so whatever value they hold is shown as
        // its text form.
        viewHolder.timeTextView.setText(String.valueOf(item.vistiCustomerTime));
        viewHolder.dateTextView.setText(String.valueOf(item.customerPhoneTime));
        viewHolder.remarkTextView.setText(item.remark);

        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class MyFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the adapter's list for results.values and redraws, so the values built by
            // performFiltering become the data.
            data = (List<NewCustomerRecord>) results.values;
            notifyDataSetChanged();

        }
    }


    private class MyViewHolder {
        TextView remarkTextView;
        TextView dateTextView;
        TextView timeTextView;

        public MyViewHolder(
                TextView timeTextView,
                TextView dateTextView,
                TextView remarkTextView) {
            this.remarkTextView = remarkTextView;
            this.dateTextView = dateTextView;
            this.timeTextView = timeTextView;
        }
    }

    /**
     * Empties the shared list and redraws right away, unlike clearItems.
     */
    public void restore() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * This and the other mutators below change the list without notifyDataSetChanged, so callers
     * must call it before the change is visible.
     */
    public void addItem(NewCustomerRecord c) {
        data.add(c);
    }

    public void removeItem(int position) {
        data.remove(position);
    }

    public void addAll(List<NewCustomerRecord> newData) {
        data.addAll(newData);
    }

    public void clearItems() {
        data.clear();
    }

    public List<NewCustomerRecord> getData() {
        return data;
    }

    /**
     * Replaces the list reference with no redraw; call notifyDataSetChanged afterwards.
     */
    public void setData(List<NewCustomerRecord> data) {
        this.data = data;
    }
}
