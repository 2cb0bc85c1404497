package com.ai.mustvote.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.events.ItemRemovedEvent;
import com.ai.mustvote.utils.FileUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    private ArrayList<String> mFileItems;
    private Context mContext;

    /**
     * The list is kept by reference, so remove() changes the caller's list too.
     */
    public ItemAdapter(Context context, ArrayList<String> mFileItems) {
        mContext = context;
        this.mFileItems = mFileItems;
    }

    /**
     * Does not call notifyDataSetChanged(); the caller must refresh the view after swapping the
     * list.
     */
    public void setFileItems(ArrayList<String> fileItems) {
        this.mFileItems = fileItems;
    }

    @Override
    public int getItemViewType(int position) {
        // we only have 1 view type
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View itemView = LayoutInflater.from(mContext).inflate(R.layout
                .row_file_attachment, parent, false);

        // Return a new holder instance
        return new ViewHolder(itemView);
    }

    public void remove(int position) {
        // Positions past the end, and NO_POSITION (-1) from a click while a layout is pending, are
        // ignored, which covers a stale position from a click event after the list shrank.
        if (position >= 0 && mFileItems.size() - 1 >= position) {
            mFileItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String fileItem = mFileItems.get(position);
        viewHolder.mTvTitle.setText(FileUtils.getFileNameFromPath(fileItem));
    }

    @Override
    public int getItemCount() {
        return mFileItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTvTitle;
        private ImageButton mIbClose;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            mIbClose = (ImageButton) itemView.findViewById(R.id.ibClose);
            mIbClose.setVisibility(View.VISIBLE);
            mIbClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Removal is not done here; the position goes out on the event bus and the subscriber
            // is expected to call remove(). getAdapterPosition() may be NO_POSITION while a layout
            // is pending, which remove() ignores.
            EventBus.getDefault().post(new ItemRemovedEvent(getAdapterPosition()));

        }
    }

}
