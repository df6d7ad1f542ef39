/*
 * Binds a list of FilingCustomer entries to rows showing name, phone, formatted date and a check
 * box. The adapter keeps the caller's list itself. A row click flips the entry's isChecked flag in
 * that list and the box together, and the selection survives row recycling because getView always
 * reapplies isChecked.
 */
package com.belvitra.assistant.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.uibean.FilingCustomer;
import com.belvitra.assistant.utility.Utils;

import java.util.ArrayList;

public class FilingListViewAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<FilingCustomer> data;
    public LayoutInflater mInflater;

    public FilingListViewAdapter(Context context, ArrayList<FilingCustomer> data) {
        this.context = context;
        this.data = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public FilingCustomer getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FilingCustomer item = data.get(position);

        // Rows are inflated and given a ViewHolder only when no recycled view is passed in;
        // recycled rows reuse the holder in their tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.view_filing_listview_item, null);
            ViewHolder holder = new ViewHolder(
                    (TextView) view.findViewById(R.id.filingListView_item_name),
                    (TextView) view.findViewById(R.id.filingListView_item_phoneNumber),
                    (TextView) view.findViewById(R.id.filingListView_item_date),
                    (CheckBox) view.findViewById(R.id.filingListView_item_checkBox)

            );
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        holder.nameTextView.setText(item.customer.name);
        holder.phoneNumberTextView.setText(item.customer.phone);
        holder.dateTextView.setText(Utils.getFormatedDateAll(item.customer.date));
        holder.checkBox.setChecked(item.isChecked);
        // The box can't take focus or clicks, so toggling goes only through the row's click
        // listener.
        holder.checkBox.setFocusable(false);
        holder.checkBox.setClickable(false);
        // A fresh listener is set on every bind, so a recycled row acts on its current position,
        // not the one it first showed.
        view.setOnClickListener(new MyOnClickListner(position,holder.checkBox));
        return view;
    }

    private class MyOnClickListner implements View.OnClickListener{
        int position;
        CheckBox checkBox;

        public MyOnClickListner(int position,CheckBox checkBox){
            this.position=position;
            this.checkBox=checkBox;
        }
        @Override
        public void onClick(View v) {
            // The flag is written from the box's state before the box flips, so both end the same.
            // An unchecked row gets isChecked true and then a checked box.
            data.get(position).isChecked = !checkBox.isChecked();
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView nameTextView;
        TextView phoneNumberTextView;
        TextView dateTextView;


        public ViewHolder(TextView nameTextView, TextView phoneNumberTextView, TextView dateTextView, CheckBox checkBox) {
            this.nameTextView = nameTextView;
            this.phoneNumberTextView = phoneNumberTextView;
            this.dateTextView = dateTextView;
            this.checkBox = checkBox;

        }
    }

}
