/*
 * Renders wallet history, one item_wallet_history row per entry, choosing what to show from the
 * entry's type string. A "booking" entry reads its nested booking, a "transaction" entry reads its
 * nested transaction, and a "refer" entry reads its referrer record. Each branch sets both icons,
 * the code, the amount, a status text, a description string resource and a date formatted by
 * Utils.getformatedDate. An entry of any other type sets nothing, so a reused row keeps the
 * previous entry's contents. The Activity supplies the strings and icons, and the list is held by
 * reference.
 */
package com.syralio.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.modelClass.WalletHistoryModel;
import com.syralio.utils.Utils;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.MyViewHolder> {

    private ArrayList<WalletHistoryModel.DataBean> walletHistoryList;
    private Activity context;
    private View.OnClickListener onClickListener;

    public WalletHistoryAdapter(Activity context, View.OnClickListener onClickListener, ArrayList<WalletHistoryModel.DataBean> walletHistoryList) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.walletHistoryList = walletHistoryList;
    }

    @Override
    public int getItemCount() {
        return walletHistoryList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        WalletHistoryModel.DataBean dataBean = walletHistoryList.get(position);
        // The type match is exact and case-sensitive, and the type must not be null. Only the
        // nested object for the matched type is read, so the other nested objects may be null.
        if (dataBean.getType().equals("booking")) {
            Utils.loaddefaultImage(context, "http//hello", holder.img_transactionType, R.mipmap.rigo_ride1);
            Utils.loaddefaultImage(context, "http//hello", holder.img_paymentType, R.mipmap.rigo_wallet_red);
            holder.tv_orderNo.setText(dataBean.getGet_booking().getBooking_code());
            holder.tv_amount.setText(dataBean.getGet_booking().getTotal());
            // Booking status 4 shows the cancel string. Every other status value shows the
            // finished-ride string.
            if (dataBean.getGet_booking().getBooking_status() == 4) {
                holder.tv_transactionStatus.setText(context.getResources().getString(R.string.cancel));
            } else {
                holder.tv_transactionStatus.setText(context.getResources().getString(R.string.finishRide));
            }
            holder.tv_typeOfTranasaction.setText(context.getResources().getString(R.string.paidForRide));
            // The booking's creation time is formatted with the same day/month/year, 12-hour
            // pattern the ride lists use.
            holder.tv_dateTime.setText(Utils.getformatedDate(dataBean.getGet_booking().getCreated_at(), "dd/MM/yyyy, hh:mm aa"));
        } else if (dataBean.getType().equals("transaction")) {
            Utils.loaddefaultImage(context, "http//hello", holder.img_transactionType, R.mipmap.rigo_wallet_black);
            Utils.loaddefaultImage(context, "http//hello", holder.img_paymentType, R.mipmap.paytm_logo);
            holder.tv_orderNo.setText(dataBean.getGet_transaction().getTransaction_code());
            holder.tv_amount.setText(dataBean.getGet_transaction().getAmount());
            // Unlike the other branches, the status here is the transaction's own text as it came,
            // not a string resource.
            holder.tv_transactionStatus.setText(dataBean.getGet_transaction().getTransaction_status());
            holder.tv_typeOfTranasaction.setText(context.getResources().getString(R.string.addedToRigoWallet));
            holder.tv_dateTime.setText(Utils.getformatedDate(dataBean.getGet_transaction().getCreated_at(), "dd/MM/yyyy, hh:mm aa"));
        } else if (dataBean.getType().equals("refer")) {
            Utils.loaddefaultImage(context, "http//hello", holder.img_transactionType, R.mipmap.rigo_wallet_black);
            Utils.loaddefaultImage(context, "http//hello", holder.img_paymentType, R.mipmap.rigo_wallet_red);
            holder.tv_orderNo.setText(dataBean.getGet_referrer().getRef_code());
            holder.tv_amount.setText(dataBean.getGet_referrer().getAmount());
            holder.tv_typeOfTranasaction.setText(context.getResources().getString(R.string.addedTowalltetFromRegeral));
            // A referral entry always shows the success string, whatever the record holds.
            holder.tv_transactionStatus.setText(context.getResources().getString(R.string.success));
            holder.tv_dateTime.setText(Utils.getformatedDate(dataBean.getGet_referrer().getCreated_at(), "dd/MM/yyyy, hh:mm aa"));
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wallet_history, parent, false);

        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's

        private TextView tv_orderNo, tv_dateTime, tv_typeOfTranasaction, tv_amount, tv_transactionStatus;
        private ImageView img_transactionType, img_paymentType;

        public MyViewHolder(View view) {
            super(view);
            tv_orderNo = view.findViewById(R.id.tv_orderNo);
            tv_dateTime = view.findViewById(R.id.tv_dateTime);
            tv_typeOfTranasaction = view.findViewById(R.id.tv_typeOfTranasaction);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_transactionStatus = view.findViewById(R.id.tv_transactionStatus);
            img_transactionType = view.findViewById(R.id.img_transactionType);
            img_paymentType = view.findViewById(R.id.img_paymentType);
        }
    }
}
