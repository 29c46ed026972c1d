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

/**
 * Always shows six rows of item_share_ride_details. Nothing is bound, so each row appears exactly
 * as inflated and the stored context and listener are not read.
 */
public class ShareRideDetailsAdapter extends RecyclerView.Adapter<ShareRideDetailsAdapter.MyViewHolder> {

    private Activity context;
    private View.OnClickListener onClickListener;


    public ShareRideDetailsAdapter(Activity context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }


    @Override
    public int getItemCount() {
        // This count is fixed at six and does not depend on any data.
        return 6;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_ride_details, parent, false);

        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        private RelativeLayout rel_cabItem;
        private ImageView img_cabType;
        private TextView tv_farePerKM, tv_vehicleTime;

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
