/*
 * Binds each VehicleTypeModel.DataBean to a row with its image, vehicle type and estimated
 * arrival. The list is held by reference, so a caller that changes it must notify the adapter. A
 * click listener reads rel_cabItem's tag as an index into that same list to find the tapped
 * vehicle.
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
import com.syralio.modelClass.VehicleTypeModel;
import com.syralio.utils.Utils;

import java.util.List;

/**
 * Lists the cab types available for a route (image, name and arrival time). A tap on a row goes
 * to the caller's listener, with the row position as the tag of rel_cabItem.
 */
public class CabTypeAdapter extends RecyclerView.Adapter<CabTypeAdapter.MyViewHolder> {

    private Activity context;
    private View.OnClickListener onClickListener;
    /**
     * Must not be null, because getItemCount calls size on it.
     */
    private List<VehicleTypeModel.DataBean> vehicleList;

    public CabTypeAdapter(Activity context, View.OnClickListener onClickListener, List<VehicleTypeModel.DataBean> vehicleList) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.vehicleList = vehicleList;
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list, so rows appear or vanish only after the caller
        // changes the list and notifies the adapter.
        return vehicleList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VehicleTypeModel.DataBean dataBean = vehicleList.get(position);
        holder.rel_cabItem.setOnClickListener(onClickListener);
        // Set again on every bind because holders are recycled; without it a reused row would
        // report the position of the row it showed before.
        holder.rel_cabItem.setTag(position);
        holder.tv_vehicleType.setText(dataBean.getVehicle_type());
        // No arrival time (no free driver of this type) leaves the line empty.
        holder.tv_arrivalTime.setText(Utils.checkValidString(dataBean.getEstimate_arrival_time())
                ? context.getResources().getString(R.string.adapters_arrivalMinutes, dataBean.getEstimate_arrival_time())
                : "");
        // car_placeholder is passed as the placeholder for the vehicle image.
        Utils.loadImageUsingGlidePlaceHolder(context, dataBean.getImage(), holder.img_cabType, R.mipmap.car_placeholder);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cab_type, parent, false);

        return new MyViewHolder(view);
    }


    /**
     * Looks the row's views up once, when it is created, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rel_cabItem;
        private ImageView img_cabType;
        private TextView tv_vehicleType, tv_arrivalTime;

        public MyViewHolder(View view) {
            super(view);
            rel_cabItem = view.findViewById(R.id.rel_cabItem);
            img_cabType = view.findViewById(R.id.img_cabType);
            tv_vehicleType = view.findViewById(R.id.tv_vehicleType);
            tv_arrivalTime = view.findViewById(R.id.tv_arrivalTime);
        }
    }
}
