/*
 * On creation the screen reads the subject and ride extras and shows the subject, the route and
 * the ride's formatted date. Submitting sends the trimmed comment with the ride's booking id, the
 * user id and the subject id. The reply's message is toasted, and status 200 closes the screen.
 * initView reads both extras straight away, so the caller must supply them.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.model.UserPrevRideListModel;
import com.syralio.modelClass.StatusModel;
import com.syralio.modelClass.SupportSubjectModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Raises a support ticket about one past ride: the subject ("customerSupport") and the ride
 * ("bookingDetails") come from RideDetailActivity, the rider writes a comment.
 */
public class CustomerSupportActivity extends AppCompatActivity implements View.OnClickListener, Callback<Object> {

    private ImageView img_haderBack;
    private TextView tv_subject, tv_route, tv_date;
    private EditText et_comment;
    private Button btn_submit;
    private Rest rest;
    private SupportSubjectModel.DataBean subject;
    private UserPrevRideListModel.DataBean booking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        subject = (SupportSubjectModel.DataBean) getIntent().getSerializableExtra("customerSupport");
        booking = (UserPrevRideListModel.DataBean) getIntent().getSerializableExtra("bookingDetails");
        initView();
    }

    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_route = (TextView) findViewById(R.id.tv_route);
        tv_date = (TextView) findViewById(R.id.tv_date);
        et_comment = (EditText) findViewById(R.id.et_comment);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        img_haderBack.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_subject.setText(subject.getSubject());
        // The route reads "pickup -> dropoff", built from the two addresses of the ride.
        tv_route.setText(booking.getPickup_address() + " -> " + booking.getDropoff_address());
        // An empty or null date leaves tv_date as the layout set it. Otherwise the text must be a
        // whole number for Long.parseLong before Utils.getDate formats it. The pattern gives a
        // two-digit day, short month name, four-digit year and 12-hour time with an AM/PM marker.
        if (!TextUtils.isEmpty(booking.getDate())) {
            tv_date.setText(Utils.getDate(Long.parseLong(booking.getDate()), "dd MMM yyyy, hh:mm aa"));
        }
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
            case R.id.btn_submit:
                // The comment is trimmed, so one made only of spaces counts as empty and is
                // refused.
                String comment = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Utils.showToast(this, getResources().getString(R.string.rides_enterComment));
                    return;
                }
                // The progress dialog opens before the request and is closed in both onResponse
                // and onFailure.
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                // Rest's order: booking id, user id, comment, subject id.
                rest.RequestForSupport("" + booking.getBooking_id(), Config.getUserid(), comment, "" + subject.getId());
                break;
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        // Replies that are unsuccessful or of another type only close the dialog.
        if (response.isSuccessful() && response.body() instanceof StatusModel) {
            StatusModel body = (StatusModel) response.body();
            Utils.showToast(this, body.getMessage());
            if (body.getStatus() == 200) {
                finish();
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // Failures are logged only, and the typed comment stays so the rider can submit again.
        Log.e("error", "" + t.getMessage());
    }
}
