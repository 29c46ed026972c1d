/*
 * Serves the vehicle-type spinner: each row shows a VehicleModel.DataBean's vehicle type, and
 * getItem returns the bean at that position.
 */
package com.syralio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.modelClass.VehicleModel;

import java.util.List;

/**
 * Vehicle types for the schedule-ride spinner; each row shows the type's name.
 */
public class CarTypeAdapter extends BaseAdapter {

    private Context context;
    private List<VehicleModel.DataBean> vehicleList;

    public CarTypeAdapter(Context context, List<VehicleModel.DataBean> vehicleList) {
        this.context = context;
        this.vehicleList = vehicleList;
    }

    @Override
    public int getCount() {
        return vehicleList.size();
    }

    @Override
    public VehicleModel.DataBean getItem(int position) {
        return vehicleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused instead of inflating item_car_type again; its text is
        // overwritten just below, so nothing stale shows.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_car_type, parent, false);
        TextView tv_carType = view.findViewById(R.id.tv_carType);
        tv_carType.setText(vehicleList.get(position).getVehicle_type());
        return view;
    }
}
