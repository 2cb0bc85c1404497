/*
 * Binds a list of ACL entries into cards showing a booth number and a ward number. Each entry's
 * bhag and ward are loaded from the shared DAO session by the ids the ACL holds. Tapping a card
 * opens MarkVotedActivity with those numbers as extras. Rows cycle through six background
 * selectors by position, and the labels switch to a Gujarati font when that language is chosen.
 */
package com.ai.mustvote.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.activities.MarkVotedActivity;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.ACL;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.utils.SharedPreferencesHelper;

import java.util.ArrayList;

public class ACLAdapter extends RecyclerView.Adapter<ACLAdapter.ViewHolder> {

    /**
     * Replaced by setObjects without any notify call, so callers must refresh the adapter
     * themselves.
     */
    private ArrayList<ACL> mObjects;
    private int layoutResourceId;
    private Context mContext;

    public ACLAdapter(ArrayList<ACL> objects, int layoutId, Context context) {
        mContext = context;
        mObjects = objects;
        layoutResourceId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setObjects(ArrayList<ACL> mObjects) {
        this.mObjects = mObjects;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ACL acl = mObjects.get(position);

        // The background repeats every six rows. Example: position 7 gives 7 % 6 = 1, orange;
        // positions 0 and 6 fall to the default, green.
        switch (position % 6) {
            case 1:
                holder.llRootView.setBackgroundResource(R.drawable.material_orange_selector);
                break;
            case 2:
                holder.llRootView.setBackgroundResource(R.drawable.material_blue_selector);
                break;
            case 3:
                holder.llRootView.setBackgroundResource(R.drawable.material_pink_selector);
                break;
            case 4:
                holder.llRootView.setBackgroundResource(R.drawable.material_gray_selector);
                break;
            case 5:
                holder.llRootView.setBackgroundResource(R.drawable.material_indigo_selector);
                break;
            default:
                holder.llRootView.setBackgroundResource(R.drawable.material_green_selector);
                break;
        }

        // Both records are loaded from the database on every bind, not cached.
        final Bhag bhag = MustVoteApp.sDaoSession.getBhagDao().load(acl.getBhagId());
        final Ward ward = MustVoteApp.sDaoSession.getWardDao().load(acl.getWardId());
        // If either record is missing, the row is cleared of the text and click listener that a
        // recycled holder kept.
        if (bhag != null && ward != null) {
            holder.tvBoothNumber.setText(String.valueOf(bhag.getBhagNumber()));
            holder.tvWardNumber.setText(String.valueOf(ward.getWardNumber()));
            holder.llRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MarkVotedActivity.class);
                    // The numbers, not the database ids, are passed as extras.
                    intent.putExtra("boothNumber", bhag.getBhagNumber());
                    intent.putExtra("wardNumber", ward.getWardNumber());
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.tvBoothNumber.setText("");
            holder.tvWardNumber.setText("");
            holder.llRootView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llRootView;
        TextView tvBoothNumber;
        TextView tvWardNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            llRootView = (LinearLayout) itemView.findViewById(R.id.llRootView);
            tvBoothNumber = (TextView) itemView.findViewById(R.id.tvBoothNumber);
            tvWardNumber = (TextView) itemView.findViewById(R.id.tvWardNumber);

            // Check app language setting
            SharedPreferencesHelper sph = new SharedPreferencesHelper(mContext);
            if(sph.getSelectedLanguage().equals("gj")) {
                // The font is loaded from assets once per holder and applied only to the two label
                // views; the number views keep their default font.
                Typeface gujFont = Typeface.createFromAsset(mContext.getAssets(),
                        "NotoSansGujarati-Regular.ttf");
                TextView tvBooth = (TextView) itemView.findViewById(R.id.lblBhag);
                tvBooth.setTypeface(gujFont);
                TextView tvWard = (TextView) itemView.findViewById(R.id.lblWard);
                tvWard.setTypeface(gujFont);
            }
        }
    }

}
