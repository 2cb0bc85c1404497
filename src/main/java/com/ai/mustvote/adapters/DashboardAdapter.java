/*
 * Shows dashboard items as colored cards, each with a first value and a second text line. Items
 * come from the list passed in. setObjects replaces that list without notifying, so the caller
 * must refresh the adapter. The card color depends only on the row position, cycling through six
 * colors.
 */
package com.ai.mustvote.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.model.Dashboard;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder>{

    private ArrayList<Dashboard> mDashboard;
    private int mLayoutResourceId;

    public DashboardAdapter(ArrayList<Dashboard> mDashboard, int layoutResourceId) {
        this.mDashboard = mDashboard;
        this.mLayoutResourceId = layoutResourceId;
    }

    /**
     * The list is swapped without a notify call, so the caller must trigger the refresh.
     */
    public void setObjects(ArrayList<Dashboard> objects) {
        this.mDashboard = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResourceId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Colors repeat every six rows. Example: position 8 gives 8 % 6 = 2, blue; positions 0 and
        // 6 use the default, green.
        switch(position%6){
            case 1:
                holder.mLlRootView.setBackgroundResource(R.color.material_orange);
                break;
            case 2:
                holder.mLlRootView.setBackgroundResource(R.color.material_blue);
                break;
            case 3:
                holder.mLlRootView.setBackgroundResource(R.color.material_pink);
                break;
            case 4:
                holder.mLlRootView.setBackgroundResource(R.color.material_gray);
                break;
            case 5:
                holder.mLlRootView.setBackgroundResource(R.color.material_indigo);
                break;
            default:
                holder.mLlRootView.setBackgroundResource(R.color.material_green);
                break;
        }

        // The first value goes through String.valueOf so it is always shown as text. The second is
        // passed to setText as it is.
        holder.mTvDashboardFirst.setText(String.valueOf(mDashboard.get(position).getDeshBoardFirst()));
        holder.mTvDashboardSecond.setText(mDashboard.get(position).getDeshboardSecond());
    }

    @Override
    public int getItemCount() {
        return mDashboard.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView mTvDashboardFirst;
        TextView mTvDashboardSecond;
        LinearLayout mLlRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlRootView = (LinearLayout) itemView.findViewById(R.id.root_darshboard_item);
            mTvDashboardFirst = (TextView) itemView.findViewById(R.id.tvFrist);
            mTvDashboardSecond = (TextView) itemView.findViewById(R.id.tvSecond);
        }
    }

}
