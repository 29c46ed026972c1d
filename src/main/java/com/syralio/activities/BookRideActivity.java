/*
 * Shows the confirm screen and reports the rider's choice only through the activity's result code.
 */
package com.syralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syralio.R;

/**
 * Confirm step of HomeActivity's booking (request 15): "Book ride" answers RESULT_OK, back
 * answers RESULT_CANCELED. No data goes either way.
 */
public class BookRideActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_haderBack;
    private Button btn_bookRide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_ride);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        btn_bookRide = (Button) findViewById(R.id.btn_bookRide);
        img_haderBack.setOnClickListener(this);
        btn_bookRide.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity. The caller therefore
        // sees RESULT_CANCELED for both the system back key and the header arrow, which routes
        // here.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                break;
            case R.id.btn_bookRide:
                // setResult comes before finish so that the result is delivered with the finishing
                // activity.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
