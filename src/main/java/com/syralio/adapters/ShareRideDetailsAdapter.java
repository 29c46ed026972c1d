/*
 * Binds one row for each ShareDetailsModel.DataBean, writing to two text views. The adapter keeps
 * the caller's list by reference, so the caller owns it and must notify the adapter after changing
 * it. Rows have no click handling.
 */
package com.syralio.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.modelClass.ShareDetailsModel;

import java.util.List;

/**
 * Shows one row of item_share_ride_details per ride shared with the rider: who shared it, the
 * route and when. The stored context and listener are not read.
 */
public class ShareRideDetailsAdapter extends RecyclerView.Adapter<ShareRideDetailsAdapter.MyViewHolder> {

    private Activity context;
    private View.OnClickListener onClickListener;
    private List<ShareDetailsModel.DataBean> shareList;


    public ShareRideDetailsAdapter(Activity context, View.OnClickListener onClickListener, List<ShareDetailsModel.DataBean> shareList) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.shareList = shareList;
    }


    @Override
    public int getItemCount() {
        return shareList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ShareDetailsModel.DataBean share = shareList.get(position);
        // Two spaces separate the name from the mobile number. Through string concatenation, a
        // null part shows as the text "null".
        holder.tv_farePerKM.setText(share.getName() + "  " + share.getMobile_number());
        // The pickup and drop-off addresses are joined by " - ", and the creation time goes on a
        // second line as it came, without formatting.
        holder.tv_vehicleTime.setText(share.getPickup_address() + " - " + share.getDropoff_address() + "\n" + share.getCreated_at());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_ride_details, parent, false);

        return new MyViewHolder(view);
    }


    /**
     * Only the two text views are looked up. The layout and image fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        private RelativeLayout rel_cabItem;
        private ImageView img_cabType;
        private TextView tv_farePerKM, tv_vehicleTime;

        public MyViewHolder(View view) {
            super(view);
            tv_farePerKM = view.findViewById(R.id.tv_farePerKM);
            tv_vehicleTime = view.findViewById(R.id.tv_vehicleTime);
        }
    }
}
