/*
 * Requests the shares once in onCreate and fills the list from the reply. A null or empty list
 * shows a "no shares" text instead. A non-200 status shows the server's message as a snackbar.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.adapters.ShareRideDetailsAdapter;
import com.syralio.modelClass.ShareDetailsModel;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the rides other riders have shared with this one (getShareDetails).
 */
public class LiveLocationActivity extends AppCompatActivity implements View.OnClickListener, Callback<Object> {

    private ImageView img_haderBack;
    private RecyclerView recy_shareDetails;
    private TextView tv_noShares;
    private Rest rest;

    static {
        // Runs once when the class loads, before any layout inflation, enabling AppCompat vector
        // drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_location);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        tv_noShares = (TextView) findViewById(R.id.tv_noShares);
        recy_shareDetails = (RecyclerView) findViewById(R.id.recy_shareDetails);
        // The RecyclerView needs a layout manager before it can show anything once the adapter is
        // set.
        recy_shareDetails.setLayoutManager(new LinearLayoutManager(this));
        recy_shareDetails.setItemAnimator(new DefaultItemAnimator());
        img_haderBack.setOnClickListener(this);
        // The request is issued from onCreate, so a recreated activity fetches the shares again.
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getShareDetails();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        // Unsuccessful replies and other body types only close the dialog, leaving the screen as
        // it was.
        if (response.isSuccessful() && response.body() instanceof ShareDetailsModel) {
            ShareDetailsModel model = (ShareDetailsModel) response.body();
            if (model.getStatus() == 200) {
                List<ShareDetailsModel.DataBean> data = model.getData();
                // Null and zero items are treated alike: both show tv_noShares and set no adapter.
                boolean empty = data == null || data.isEmpty();
                tv_noShares.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    // The adapter gets this activity twice, as context and as a second argument
                    // whose use is set in the adapter.
                    recy_shareDetails.setAdapter(new ShareRideDetailsAdapter(this, this, data));
                }
            } else {
                // The snackbar is anchored to the header back button, which is a view on this
                // screen.
                Utils.showSnackError(img_haderBack, model.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // Failures are only logged, so the list stays empty and tv_noShares keeps its layout
        // visibility.
        Log.e("error", "" + t.getMessage());
    }
}
