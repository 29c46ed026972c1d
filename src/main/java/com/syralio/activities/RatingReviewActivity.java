/*
 * Rates the driver of a finished ride. onCreate reads the ride from the intent and fills in the
 * driver's name and picture. It then shows a compliment spinner holding only "None" and asks the
 * server for the compliment list. onResponse tells the compliment list and the rating reply apart
 * by body type. Submit needs at least one star, then sends the stars, the trimmed comment and the
 * chosen compliment id. Back and rideEnded both go through goHome, so this screen always leaves
 * into a fresh home task.
 */
package com.syralio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.dialogs.RideEndDialog;
import com.syralio.interfaces.EndRideInterface;
import com.syralio.model.NotificationDetailModel;
import com.syralio.model.RatingModel;
import com.syralio.modelClass.ComplementModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rates the driver of the finished ride ("ratingRide"): stars, a comment and an optional
 * compliment. A stored rating shows RideEndDialog, whose OK returns to a fresh home screen.
 */
public class RatingReviewActivity extends AppCompatActivity implements View.OnClickListener, EndRideInterface, Callback<Object> {

    private ImageView img_haderBack;
    private CircleImageView img_driverImage;
    private TextView tv_driverName;
    private RatingBar rating_driver;
    private EditText et_comment;
    private Spinner spin_complement;
    private Button btn_submit;
    private Rest rest;
    /**
     * Must arrive in the intent under "ratingRide". initView reads the driver's name and image
     * from it at once, and submit reads the driver and booking ids from it.
     */
    private NotificationDetailModel rideModel;
    // Parallel to the spinner's items; index 0 is "None" with id 0.
    private List<Integer> complementIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_review);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        rideModel = (NotificationDetailModel) getIntent().getSerializableExtra("ratingRide");
        initView();
    }

    private void initView() {
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        img_driverImage = (CircleImageView) findViewById(R.id.img_driverImage);
        tv_driverName = (TextView) findViewById(R.id.tv_driverName);
        rating_driver = (RatingBar) findViewById(R.id.rating_driver);
        et_comment = (EditText) findViewById(R.id.et_comment);
        spin_complement = (Spinner) findViewById(R.id.spin_complement);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        img_haderBack.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_driverName.setText(rideModel.getName());
        Utils.loadImageUsingGlidePlaceHolder(this, rideModel.getImage(), img_driverImage, R.mipmap.user_placeholder);
        // Starts with an empty list, so the spinner already offers "None" (id 0) before a server
        // reply, or if none ever comes.
        setComplements(new ArrayList<ComplementModel.DataBean>());
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getComplements();
    }

    private void setComplements(List<ComplementModel.DataBean> complements) {
        List<String> names = new ArrayList<>();
        // Rebuilt on every call, so it always matches the spinner names in length and order.
        complementIds = new ArrayList<>();
        names.add(getResources().getString(R.string.rides_complementNone));
        complementIds.add(0);
        for (ComplementModel.DataBean complement : complements) {
            names.add(complement.getName());
            complementIds.add(complement.getId());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_complement.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never just closes this screen; it clears the task and opens
        // home instead.
        goHome();
    }

    /**
     * Home in a fresh task, as RideFinishActivity does.
     */
    private void goHome() {
        Intent intent = new Intent(this, NewHomeActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity below this one, so pressing back
        // on home cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public void rideEnded() {
        goHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                break;
            case R.id.btn_submit:
                float rating = rating_driver.getRating();
                // Zero stars means no rating was given. The toast asks for one, and nothing is
                // sent.
                if (rating == 0) {
                    Utils.showToast(this, getResources().getString(R.string.rides_pleaseRate));
                    return;
                }
                int position = spin_complement.getSelectedItemPosition();
                // A position of -1 (nothing selected) falls back to 0, meaning "None". Otherwise
                // the position maps through complementIds, so position 2 yields the id of the
                // second compliment from the server.
                int complementId = position < 0 ? 0 : complementIds.get(position);
                rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                // The int cast drops any fraction, so 3.5 stars are sent as "3". The driver is
                // rideModel's user id, the rater type is "user", and the compliment id is sent as
                // text.
                rest.giveRating(Config.getUserid(), rideModel.getUser_id(), "" + (int) rating,
                        et_comment.getText().toString().trim(), rideModel.getBooking_id(), "user",
                        Config.getDeviceId(), "" + complementId);
                break;
        }
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        rest.dismissProgressdialog();
        if (!response.isSuccessful()) {
            return;
        }
        if (response.body() instanceof ComplementModel) {
            ComplementModel body = (ComplementModel) response.body();
            // A non-200 status or null data keeps the spinner with only "None".
            if (body.getStatus() == 200 && body.getData() != null) {
                setComplements(body.getData());
            }
        } else if (response.body() instanceof RatingModel) {
            RatingModel body = (RatingModel) response.body();
            // RatingModel reports success as a boolean, unlike the numeric status of the
            // compliment reply. On success, RideEndDialog shows the server message, and its
            // callback rideEnded leads home.
            if (body.isStatus()) {
                new RideEndDialog(this, body.getMessage(), this).show();
            } else {
                // On failure the screen stays, so the rider can submit again.
                Utils.showToast(this, body.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // Only logged. The form keeps its input, and submit can be pressed again.
        Log.e("error", "" + t.getMessage());
    }
}
