package com.syralio.customUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.syralio.R;
import com.syralio.modelClass.InfoWindowData;

/**
 * Info window of the pickup and drop markers: the address kept in the marker's InfoWindowData
 * tag. Markers without such a tag (the cars) get the map's default window.
 */
public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private Context context;
    private View.OnClickListener onClickListener;

    public CustomInfoWindowGoogleMap(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (!(marker.getTag() instanceof InfoWindowData)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_window, null);
        TextView tv_address = view.findViewById(R.id.tv_address);
        tv_address.setText(((InfoWindowData) marker.getTag()).getAddress());
        tv_address.setOnClickListener(onClickListener);
        return view;
    }
}
