/*
 * On creation the screen reads the estimate extra, shows a progress dialog and asks for the
 * coupons of Config's state and city. CouponDetailsDialog calls back into applyaCouponCode through
 * ApplyCouponInterface, which sends the chosen code for checking. Both requests report to this one
 * Callback, and onResponse tells them apart by the body's type. A CouponCodeModel rebuilds the
 * list. A CouponCodeSuccessModel with status 200 ends the screen with a result.
 */
package com.syralio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.syralio.R;
import com.syralio.dialogs.CouponDetailsDialog;
import com.syralio.interfaces.ApplyCouponInterface;
import com.syralio.model.EstimatedFairModel;
import com.syralio.modelClass.CouponCodeModel;
import com.syralio.modelClass.CouponCodeSuccessModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the coupons of the rider's state and city. A tap shows CouponDetailsDialog; applying it
 * checks the coupon against the estimate ("estimateData") and returns "couponCodeResponse".
 */
public class ApplyCouponActivity extends AppCompatActivity implements View.OnClickListener, ApplyCouponInterface, Callback<Object> {

    private ImageView img_haderBack;
    private ListView list_coupons;
    private Rest rest;
    private EstimatedFairModel estimatedFairModel;
    /**
     * The list starts empty so row building works before the first reply. List rows map to this
     * list by index.
     */
    private List<CouponCodeModel.DataBean> couponList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_coupon);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        // applyaCouponCode reads the fare charge from this estimate, so the caller has to supply
        // it.
        estimatedFairModel = (EstimatedFairModel) getIntent().getSerializableExtra("estimateData");
        initView();
    }

    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        list_coupons = (ListView) findViewById(R.id.list_coupons);
        // tv_noCoupons stays visible while the list has no adapter or an adapter with zero rows.
        list_coupons.setEmptyView(findViewById(R.id.tv_noCoupons));
        img_haderBack.setOnClickListener(this);
        list_coupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes couponList directly, because the rows are built from it in
                // the same order.
                new CouponDetailsDialog(ApplyCouponActivity.this, couponList.get(position), ApplyCouponActivity.this).show();
            }
        });
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getCouponCodes(Config.getState(), Config.getCity());
    }

    @Override
    public void applyaCouponCode(CouponCodeModel.DataBean dataBean) {
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        // The fare charge is sent as text along with the user, state and city. The reply is
        // handled by onResponse's CouponCodeSuccessModel branch.
        rest.checkCouponCodeExist(dataBean.getCoupon_code(), Config.getUserid(), "" + estimatedFairModel.getData().getFare_charge(), Config.getState(), Config.getCity());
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
        // The dialog is dismissed before any check, so it also closes on an unsuccessful HTTP
        // reply.
        rest.dismissProgressdialog();
        if (!response.isSuccessful()) {
            return;
        }
        if (response.body() instanceof CouponCodeModel) {
            CouponCodeModel body = (CouponCodeModel) response.body();
            // A non-200 status or null data keeps the previous list, and the adapter is still
            // rebuilt from it.
            if (body.getStatus() == 200 && body.getData() != null) {
                couponList = body.getData();
            }
            List<String> rows = new ArrayList<>();
            for (CouponCodeModel.DataBean coupon : couponList) {
                // Each row puts the code on its first line and the title on its second.
                rows.add(coupon.getCoupon_code() + "\n" + coupon.getTitle());
            }
            list_coupons.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        } else if (response.body() instanceof CouponCodeSuccessModel) {
            CouponCodeSuccessModel body = (CouponCodeSuccessModel) response.body();
            if (body.getStatus() == 200) {
                // The whole reply body goes back to the caller under "couponCodeResponse".
                setResult(RESULT_OK, new Intent().putExtra("couponCodeResponse", body));
                finish();
            } else {
                // A rejected coupon only shows the server's message, and the screen stays open so
                // another coupon can be tried.
                Utils.showToast(this, body.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // A failed request is only logged, and the list keeps whatever it showed before.
        Log.e("error", "" + t.getMessage());
    }
}
