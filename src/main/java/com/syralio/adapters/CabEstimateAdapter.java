package com.syralio.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syralio.R;

/**
 * Shows a fixed number of item_cab_estimate rows in HomeActivity's cab strip. Like
 * ShareRideDetailsAdapter it takes no data, so nothing is bound and the stored context and
 * listener are not read.
 */
public class CabEstimateAdapter extends RecyclerView.Adapter<CabEstimateAdapter.MyViewHolder> {

    private static final int ROW_COUNT = 3;

    private Activity context;
    private View.OnClickListener onClickListener;

    public CabEstimateAdapter(Activity context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return ROW_COUNT;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cab_estimate, parent, false);

        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
