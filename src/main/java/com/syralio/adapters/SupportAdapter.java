/*
 * Shows support tickets from SupportModel, one item_support row each, with subject, token code,
 * booking code and an Open or Closed status. Taps on the subject go to the caller's listener,
 * which finds the row from the position stored as the view's tag. The Activity is used only to
 * read colour resources.
 */
package com.syralio.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.modelClass.SupportModel;

import java.util.ArrayList;

public class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.MyViewHolder> {

    private Activity context;
    private View.OnClickListener onClickListener;
    private ArrayList<SupportModel.DataBean> supportSubjectList;

    public SupportAdapter(Activity context, View.OnClickListener onClickListener, ArrayList<SupportModel.DataBean> supportSubjectList) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.supportSubjectList = supportSubjectList;
    }


    @Override
    public int getItemCount() {
        return supportSubjectList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_subject.setOnClickListener(onClickListener);
        // The tag is rewritten on every bind so that a reused view reports the position it now
        // shows.
        holder.tv_subject.setTag(position);
        holder.tv_subject.setText(supportSubjectList.get(position).getSubject());
        holder.tv_tokenNO.setText(supportSubjectList.get(position).getSupport_code());
        holder.tv_bookingID.setText(supportSubjectList.get(position).getBooking_code());
        // Only the exact, case-sensitive code "AC" counts as open. Every other value, including an
        // empty one, shows Closed. The status must not be null.
        if (supportSubjectList.get(position).getStatus().equals("AC")) {
            holder.tv_status.setText("Open");
            // Both branches set a colour, so a reused row never keeps the colour of the other
            // state.
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
        } else {
            holder.tv_status.setText("Closed");
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_support, parent, false);

        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        private TextView tv_subject, tv_tokenNO, tv_bookingID, tv_status;

        public MyViewHolder(View view) {
            super(view);
            tv_subject = view.findViewById(R.id.tv_subject);
            tv_tokenNO = view.findViewById(R.id.tv_tokenNO);
            tv_bookingID = view.findViewById(R.id.tv_bookingID);
            tv_status = view.findViewById(R.id.tv_status);
        }
    }
}
