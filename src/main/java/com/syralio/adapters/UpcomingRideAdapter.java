/*
 * Fills a list of upcoming rides, one item_ride_list_new row per DataBean of the same model the
 * previous-ride list uses, with pickup and drop-off addresses, vehicle type and a formatted date.
 * Each row has a cancel button and an OK button. Both report to the one View.OnClickListener given
 * to the constructor, with the row position as the button tag, and the listener tells them apart
 * by the view it receives. Taps elsewhere on the row go to the item listener set through
 * setOnItemClickListener.
 */
package com.syralio.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.model.UserPrevRideListModel;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UpcomingRideAdapter extends RecyclerView.Adapter<UpcomingRideAdapter.MyViewHolder> {

    /**
     * This field uses PreviousRideAdapter's listener type.
     */
    private PreviousRideAdapter.MyClickListener myClickListener;
    /**
     * The constructor swaps this empty list for the caller's list, and the adapter then reads that
     * list by reference.
     */
    List<UserPrevRideListModel.DataBean> rideList = new ArrayList<>();
    private Activity context;
    private View.OnClickListener onClickListener;

    public UpcomingRideAdapter(Activity context, View.OnClickListener onClickListener, List<UserPrevRideListModel.DataBean> rideList) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.rideList = rideList;
    }


    @Override
    public int getItemCount() {
        return rideList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String pickup_latitude = rideList.get(position).getPickup_latitude();
        String pickup_longitude = rideList.get(position).getPickup_longitude();
        String dropoff_latitude = rideList.get(position).getDropoff_latitude();
        String dropoff_longitude = rideList.get(position).getDropoff_longitude();
        String vehicle_type = rideList.get(position).getVehicle_type();
        String date = rideList.get(position).getDate();
        // An address is shown only when both coordinates at that end are non-empty. Otherwise the
        // view is left as it was, which for a reused row is the previous ride's address.
        if (!TextUtils.isEmpty(pickup_latitude) && !TextUtils.isEmpty(pickup_longitude)) {
            holder.tv_pickupLocation.setText(rideList.get(position).getPickup_address());
        }
        if (!TextUtils.isEmpty(dropoff_latitude) && !TextUtils.isEmpty(dropoff_longitude)) {
            holder.tv_dropLocation.setText(rideList.get(position).getDropoff_address());
        }
        if (!TextUtils.isEmpty(vehicle_type)) {
            holder.tv_cartype.setText(vehicle_type);
        }
        // A date that is not a whole number is shown as it came.
        try {
            // An empty date writes nothing. A numeric date uses the same day/month/year, 12-hour
            // pattern as the previous-ride list.
            if (!TextUtils.isEmpty(date)) {
                holder.tv_date.setText(Utils.getDate(Long.parseLong(date), "dd/MM/yyyy, hh:mm aa"));
            }

        } catch (Exception e) {
            holder.tv_date.setText(date);
        }

        // Both buttons get the row position again on each bind. A button first bound at position 0
        // and reused at position 5 then reports 5.
        holder.btn_cancle.setOnClickListener(onClickListener);
        holder.btn_cancle.setTag(position);
        holder.btn_ok.setOnClickListener(onClickListener);
        holder.btn_ok.setTag(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ride_list_new, parent, false);

        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // init the item view's
        private RelativeLayout rel_rideItem;
        private TextView tv_date, tv_pickupLocation, tv_dropLocation, tv_cartype;
        private Button btn_cancle, btn_ok;

        public MyViewHolder(View view) {
            super(view);
            rel_rideItem = (RelativeLayout) view.findViewById(R.id.rel_rideItem);

            tv_pickupLocation = (TextView) view.findViewById(R.id.tv_pickupLocation);
            tv_dropLocation = (TextView) view.findViewById(R.id.tv_dropLocation);
            tv_cartype = (TextView) view.findViewById(R.id.tv_cartype);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
            btn_ok = (Button) view.findViewById(R.id.btn_ok);

            // A tap on the row outside the buttons goes to the item listener with the holder's
            // current position.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item listener must be set before a row is tapped. It receives the holder's
            // current position and the tapped view.
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    /**
     * Because this takes PreviousRideAdapter's listener type, one implementation can serve both
     * ride adapters.
     */
    public void setOnItemClickListener(PreviousRideAdapter.MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
