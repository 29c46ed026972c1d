package com.syralio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralio.R;

import java.util.List;

/**
 * Booking options of the "who rides" spinner ("For Me", "For Friend"). Each drop-down row's
 * tv_stateName carries its position as tag and goes to the caller's listener. The spinner's own
 * (closed) view only shows the text, so a tap on the spinner still opens the drop-down.
 */
public class BookingTypeAdapter extends BaseAdapter {

    private Context context;
    private List<String> bookingOptions;
    private View.OnClickListener onClickListener;

    public BookingTypeAdapter(Context context, List<String> bookingOptions, View.OnClickListener onClickListener) {
        this.context = context;
        this.bookingOptions = bookingOptions;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return bookingOptions.size();
    }

    @Override
    public String getItem(int position) {
        return bookingOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, true);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, boolean clickable) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_booking_type, parent, false);
        TextView tv_stateName = view.findViewById(R.id.tv_stateName);
        tv_stateName.setText(bookingOptions.get(position));
        tv_stateName.setTag(position);
        if (clickable) {
            tv_stateName.setOnClickListener(onClickListener);
        } else {
            tv_stateName.setOnClickListener(null);
            tv_stateName.setClickable(false);
        }
        return view;
    }
}
