/*
 * Shows the signed-in user's wallet transactions in a vertical list. onCreate creates the Rest
 * client with this activity as its callback, then initview sets up the list and at once requests
 * the history for the user id in Config, behind a wait dialog. The reply arrives in onResponse,
 * which closes the dialog. The list is built only when the status is 200 and at least one entry
 * came back. Otherwise the server's message appears in a snackbar.
 */
package com.syralio.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.syralio.R;
import com.syralio.adapters.WalletHistoryAdapter;
import com.syralio.modelClass.WalletHistoryModel;
import com.syralio.pref.Config;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletHistory extends AppCompatActivity implements View.OnClickListener, Callback<Object> {

    private ImageView img_haderBack;

    private WalletHistoryAdapter walletHistoryAdapter;

    private RecyclerView recy_walletHistory;
    /**
     * Set only from a successful reply; showWalletHistory hands it to a new adapter each time.
     */
    private ArrayList<WalletHistoryModel.DataBean> walletHistoryList;
    private Rest rest;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Callers must have created rest first, which onCreate does before initview.
     */
    private void getwalletHistory() {
        String userid = Config.getUserid();
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getwalletHistory(userid);
    }

    private void initview() {
        this.img_haderBack = (ImageView) findViewById(R.id.img_haderBack);

        recy_walletHistory = (RecyclerView) findViewById(R.id.recy_walletHistory);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recy_walletHistory.setLayoutManager(linearLayoutManager);

        recy_walletHistory.setItemAnimator(new DefaultItemAnimator());

        this.img_haderBack.setOnClickListener(this);

        getwalletHistory();
    }

    /**
     * Builds a fresh adapter over the current list instead of updating an existing one.
     */
    private void showWalletHistory() {
        walletHistoryAdapter = new WalletHistoryAdapter(this, this, walletHistoryList);
        recy_walletHistory.setAdapter(walletHistoryAdapter);
    }


    /**
     * Hides the soft keyboard when a touch lifts or moves outside the focused EditText. The touch
     * is converted into the parent's coordinates before the bounds test.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && (v instanceof EditText) && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Must come before initview, because initview sends the history request through rest.
        rest = new Rest(this, this);
        initview();
    }


    public void onFailure(Call<Object> call, Throwable t) {
        this.rest.dismissProgressdialog();
        Log.e("error", "" + t.getMessage());
    }

    /**
     * The dialog is dismissed for every reply. An HTTP failure or a body of another type leaves
     * the list empty with no message.
     */
    public void onResponse(Call<Object> call, Response<Object> response) {
        this.rest.dismissProgressdialog();
        if (response.isSuccessful()) {
            Object mResponse = response.body();
            if (mResponse instanceof WalletHistoryModel) {

                WalletHistoryModel mWalletHistoryModel = (WalletHistoryModel) mResponse;

                if (mWalletHistoryModel.getStatus() == 200) {
                    walletHistoryList = (ArrayList<WalletHistoryModel.DataBean>) mWalletHistoryModel.getData();
                    // An empty history leaves the RecyclerView without an adapter, so nothing
                    // appears.
                    if (walletHistoryList.size() > 0) {
                        showWalletHistory();
                    }
                } else {
                    // The back icon only anchors the snackbar.
                    Utils.showSnackError(img_haderBack, mWalletHistoryModel.getMessage());

                }
            }
        }
    }
}
