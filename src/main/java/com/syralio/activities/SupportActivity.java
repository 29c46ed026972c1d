/*
 * Loads the rider's support tickets once, when the screen is created, and shows them through
 * SupportAdapter. This activity is the Rest callback and also the adapter's click listener. The
 * reply replaces supportList before the adapter is built, so a subject tap can read its ticket by
 * the position stored in the view's tag.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.adapters.SupportAdapter;
import com.syralio.modelClass.SupportModel;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the rider's support tickets (getSupport). A tap on a subject shows its subject and status.
 */
public class SupportActivity extends AppCompatActivity implements View.OnClickListener, Callback<Object> {

    private ImageView img_haderBack;
    private TextView tv_noSupport;
    private RecyclerView recy_support;
    private Rest rest;
    /**
     * Null until the first reply arrives; no adapter exists before then, so no subject can be
     * tapped while it is null.
     */
    private ArrayList<SupportModel.DataBean> supportList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        initView();
    }

    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        tv_noSupport = (TextView) findViewById(R.id.tv_noSupport);
        recy_support = (RecyclerView) findViewById(R.id.recy_support);
        recy_support.setLayoutManager(new LinearLayoutManager(this));
        recy_support.setItemAnimator(new DefaultItemAnimator());
        img_haderBack.setOnClickListener(this);
        // The dialog is shown before the request and closed in both onResponse and onFailure.
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getSupport();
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
            case R.id.tv_subject:
                // The tag holds the row position as an Integer, which indexes the same list the
                // adapter was built with.
                SupportModel.DataBean ticket = supportList.get((Integer) v.getTag());
                // Only status "AC" shows "Open"; any other code, or null, shows "Closed".
                Utils.showToast(this, ticket.getSubject() + ": " + ("AC".equals(ticket.getStatus()) ? "Open" : "Closed"));
                break;
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        if (response.isSuccessful() && response.body() instanceof SupportModel) {
            SupportModel body = (SupportModel) response.body();
            // Reset first, so a non-200 status or null data shows tv_noSupport instead of stale
            // tickets.
            supportList = new ArrayList<>();
            if (body.getStatus() == 200 && body.getData() != null) {
                supportList = (ArrayList<SupportModel.DataBean>) body.getData();
            }
            recy_support.setAdapter(new SupportAdapter(this, this, supportList));
            // The empty-state text follows the list just handed to the adapter.
            tv_noSupport.setVisibility(supportList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // A failure leaves the list empty and tv_noSupport as the layout set it.
        Log.e("error", "" + t.getMessage());
    }
}
