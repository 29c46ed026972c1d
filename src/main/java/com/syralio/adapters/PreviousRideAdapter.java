/*
 * Fills a list of past rides, one item_ride_list row per UserPrevRideListModel.DataBean, showing
 * the date, vehicle type, total, a route image and a payment icon. The adapter keeps the caller's
 * list rather than a copy of it, so getItemCount and onBindViewHolder read whatever that list
 * holds when they run. A tap on a row goes from MyViewHolder to the listener set through
 * setOnItemClickListener, together with the holder's position and the tapped view. The adapter
 * passes itself in as its own OnMapReadyCallback.
 */
package com.syralio.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.syralio.R;
import com.syralio.model.UserPrevRideListModel;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PreviousRideAdapter extends RecyclerView.Adapter<PreviousRideAdapter.MyViewHolder> implements OnMapReadyCallback

{

    /**
     * Set through setOnItemClickListener. It must be set before any row is clicked.
     */
    private MyClickListener myClickListener;
    private static final int MAX_WIDTH = 400;
    private static final int MAX_HEIGHT = 300;
    private static final String TAG = "PreviousRideAdapter";
    private Activity context;
    private FragmentManager supportFragmentManager;
    private OnMapReadyCallback onMapReadyCallback;
    /**
     * The constructor replaces this empty list with the caller's list, so the caller's later
     * changes appear once the adapter is notified.
     */
    List<UserPrevRideListModel.DataBean> rideList = new ArrayList<>();
    private View.OnClickListener onClickListener;
    private View view;


    public PreviousRideAdapter(Activity context, FragmentManager supportFragmentManager, List<UserPrevRideListModel.DataBean> rideList) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.supportFragmentManager = supportFragmentManager;
        this.onMapReadyCallback = this;
        this.rideList = rideList;
    }


    @Override
    public int getItemCount() {
        return rideList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each field is read fresh from the list on every bind, because RecyclerView reuses
        // holders across positions.
        String path_image = rideList.get(position).getPath_image();
        String date = rideList.get(position).getDate();
        // The date string is parsed as a long before formatting. A non-numeric value is shown as it
        // came.
        try {
            // When the date is empty nothing is written, so a reused row keeps the text it had.
            if (!TextUtils.isEmpty(date)) {
                // Utils.getDate gets the parsed number and a pattern of day/month/four-digit year,
                // then 12-hour time with an AM/PM marker.
                holder.tv_date.setText(Utils.getDate(Long.parseLong(date), "dd/MM/yyyy, hh:mm aa"));
            }
        } catch (Exception e) {
            holder.tv_date.setText(date);
        }
        if (!TextUtils.isEmpty(rideList.get(position).getVehicle_type())) {
            holder.tv_carType.setText(rideList.get(position).getVehicle_type());
        }
        if (!TextUtils.isEmpty(rideList.get(position).getTotal())) {
            // The total is shown as it came after the "Rs. " prefix, with no number formatting.
            holder.tv_amount.setText("Rs. " + rideList.get(position).getTotal());
        }
        if (path_image != null && !path_image.isEmpty()) {

            int imageSize = (int) Math.ceil(Math.sqrt((MAX_WIDTH) * (MAX_HEIGHT)));
            try {
                // Glide loads the image path into the row's ImageView. Any exception while
                // starting the load is caught and printed, so the rest of the row still binds.
                Glide.with(context).load(path_image).into(holder.map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The match ignores case, so "Cash" and "CASH" also show the cash mipmap. Every other
        // method shows the wallet mipmap through Utils.loaddefaultImage. The payment method must
        // not be null here, unlike the fields above, which are checked first.
        if (rideList.get(position).getPayment_method().equalsIgnoreCase("cash")) {
            holder.img_paymentType.setImageResource(R.mipmap.cash);
        } else {
            Utils.loaddefaultImage(context, "http//hello", holder.img_paymentType, R.mipmap.rigo_wallet_red);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ride_list, parent, false);

        return new MyViewHolder(view);
    }


    /**
     * Binds one ride row. The whole row is clickable and reports to the adapter's listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // init the item view's
        private RelativeLayout rel_rideItem;
        private TextView tv_date, tv_carType, tv_amount;
        private ImageView img_paymentType, map;
        private SupportMapFragment mapFragment;

        public MyViewHolder(View view) {
            super(view);
            rel_rideItem = (RelativeLayout) view.findViewById(R.id.rel_rideItem);
            // The map field is the ImageView that receives the route image, not a map fragment.
            map = itemView.findViewById(R.id.map);
            img_paymentType = (ImageView) itemView.findViewById(R.id.img_paymentType);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_carType = (TextView) itemView.findViewById(R.id.tv_carType);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current position and the view that was tapped.
            myClickListener.onItemClick(getPosition(), v);
        }
    }


    /**
     * Replaces any listener set earlier, so the adapter has one listener at a time.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

}
