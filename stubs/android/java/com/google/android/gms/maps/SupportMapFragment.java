// Stand-in for Google Play services maps SupportMapFragment (no Google servers behind it, no tiles drawn):
// a support fragment whose view is a plain light placeholder holding a View with id 1 and, beside it in
// the same RelativeLayout, a "my location" button with id 2. It hands over one GoogleMap, on the main
// looper, once its view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play services, no map loads here, so the map is ready once the view exists. One GoogleMap
 * outlives the views: each new placeholder is attached to it, onDestroyView detaches it, and
 * getMapAsync callbacks queued before a view exists are posted from onViewCreated.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout mapView = new FrameLayout(context);
        mapView.setBackgroundColor(0xFFE8EEDF);

        RelativeLayout controls = new RelativeLayout(context);
        View anchor = new View(context);
        anchor.setId(1);
        controls.addView(anchor, new RelativeLayout.LayoutParams(0, 0));

        ImageView myLocationButton = new ImageView(context);
        myLocationButton.setId(2);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFFFFFF);
        dot.setStroke((int) (4 * density), 0xFF1E88E5);
        myLocationButton.setImageDrawable(dot);
        myLocationButton.setContentDescription("My location");
        int size = (int) (40 * density);
        int margin = (int) (12 * density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(0, margin, margin, 0);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.clickMyLocationButton();
            }
        });
        controls.addView(myLocationButton, params);

        mapView.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        map.attach(mapView, myLocationButton);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handOver();
    }

    @Override
    public void onDestroyView() {
        map.attach(null, null);
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (getView() != null) handOver();
    }

    private void handOver() {
        for (final OnMapReadyCallback callback : waiting) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(map);
                }
            });
        }
        waiting.clear();
    }
}
