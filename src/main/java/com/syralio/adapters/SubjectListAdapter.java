/*
 * Lists support subjects, one item_subject_list row each, and sends taps on a subject to the
 * View.OnClickListener the caller passes in. Each subject view carries its row position as its
 * tag, so that one shared listener can call v.getTag() to find which DataBean in its own list was
 * tapped.
 */
package com.syralio.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syralio.R;
import com.syralio.modelClass.SupportSubjectModel;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.MyViewHolder> {

    private Activity context;
    private View.OnClickListener onClickListener;
    private ArrayList<SupportSubjectModel.DataBean> supportSubjectList;

    public SubjectListAdapter(Activity context, View.OnClickListener onClickListener, ArrayList<SupportSubjectModel.DataBean> supportSubjectList) {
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
        // The same listener goes on every row. The tag is set again on each bind because a reused
        // view would otherwise still hold an older position, for example 0 after being rebound at
        // 7.
        holder.tv_supportSubject.setOnClickListener(onClickListener);
        holder.tv_supportSubject.setTag(position);
        holder.tv_supportSubject.setText(supportSubjectList.get(position).getSubject());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subject_list, parent, false);

        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        private TextView tv_supportSubject;

        public MyViewHolder(View view) {
            super(view);
            tv_supportSubject = view.findViewById(R.id.tv_supportSubject);


        }
    }
}
