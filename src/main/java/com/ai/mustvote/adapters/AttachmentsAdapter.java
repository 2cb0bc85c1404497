/*
 * Lists attachment paths by file name with a generic icon, and rows can be tappable and removable.
 * Interaction is reported through the default EventBus. A tap posts an AttachmentClickedEvent with
 * the row's position. Removal deletes the path from the list, posts an AttachmentRemovedEvent and
 * notifies the removal. The list is the one the caller passed in, so removal edits the caller's
 * list directly.
 */
package com.ai.mustvote.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.events.AttachmentClickedEvent;
import com.ai.mustvote.events.AttachmentRemovedEvent;
import com.ai.mustvote.utils.FileUtils;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.ViewHolder> {

    /**
     * Both flags are fixed at construction; clickability takes effect when holders are created,
     * deletability on every bind.
     */
    private boolean mIsClickable = false;
    private boolean mIsDeletable = false;
    private List<String> mAttachments = new ArrayList<>();
    private int mItemResourceId;

    public AttachmentsAdapter(List<String> list, boolean isClickable, boolean isDeletable,
                              int itemResourceId) {
        this.mIsClickable = isClickable;
        this.mAttachments = list;
        this.mIsDeletable = isDeletable;
        this.mItemResourceId = itemResourceId;
    }

    @Override
    public AttachmentsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(mItemResourceId, parent, false);
        final AttachmentsAdapter.ViewHolder viewHolder = new AttachmentsAdapter.ViewHolder(view, mIsClickable);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Only the file-name part of the stored path is shown.
        holder.mTvTitle.setText(FileUtils.getFileNameFromPath(mAttachments.get(position)));
        // Every attachment is shown with the same generic attachment icon
        Glide.with(holder.itemView.getContext()).
                load(R.mipmap.ic_attach_gray).
                placeholder(R.mipmap.ic_attach_gray).
                into(holder.mIvIcon);
        // Non-deletable adapters hide the remove button, so recycled holders never show it.
        if (mIsDeletable == false) {
            holder.mIvRemove.setVisibility(View.GONE);
        } else {
            holder.mIvRemove.setVisibility(View.VISIBLE);
            holder.mIvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The adapter position is read at click time, not captured at bind, so it
                    // reflects rows removed since then.
                    mAttachments.remove(holder.getAdapterPosition());
                    EventBus.getDefault().post(new AttachmentRemovedEvent(holder.getAdapterPosition()));
                    notifyItemRemoved(holder.getAdapterPosition());

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mAttachments.size();
    }

    /**
     * The single-argument constructor never registers the click listener; onCreateViewHolder
     * always uses the two-argument one.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTvTitle;
        public ImageView mIvIcon = null;
        public ImageButton mIvRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            mIvIcon = (ImageView) itemView.findViewById(R.id.item_image);
            mIvRemove = (ImageButton) itemView.findViewById(R.id.ibClose);
        }

        public ViewHolder(View view, boolean isClickable) {

            super(view);
            mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            mIvIcon = (ImageView) itemView.findViewById(R.id.item_image);
            // Only clickable adapters register this holder as its row's click listener, so rows in
            // other adapters post no click events.
            if (isClickable) {
                itemView.setOnClickListener(this);
            }
            mIvRemove = (ImageButton) itemView.findViewById(R.id.ibClose);
        }

        @Override
        public void onClick(View v) {

            // Subscribers receive the current adapter position and must map it back to their own
            // list.
            EventBus.getDefault().post(new AttachmentClickedEvent(getAdapterPosition()));
        }
    }
}
