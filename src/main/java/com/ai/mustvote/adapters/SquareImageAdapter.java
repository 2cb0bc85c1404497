package com.ai.mustvote.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.ai.mustvote.R;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.custom.SquareImageView;
import com.ai.mustvote.events.AttachmentClickedEvent;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Square thumbnails of blobs in the attachments storage; when clickable a tap posts an
 * AttachmentClickedEvent with the thumbnail's position.
 */
public class SquareImageAdapter extends RecyclerView.Adapter<SquareImageAdapter.ViewHolder> {

    private List<String> mThumbBlobNames;
    private boolean mIsClickable;

    public SquareImageAdapter(List<String> thumbBlobNames, boolean isClickable) {
        this.mThumbBlobNames = thumbBlobNames;
        this.mIsClickable = isClickable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SquareImageView imageView = new SquareImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ViewHolder holder = new ViewHolder(imageView);
        if (mIsClickable) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AttachmentClickedEvent(holder.getAdapterPosition()));
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String blobName = mThumbBlobNames.get(position);
        // A full URL is used as it is; a bare blob name is appended to the storage base URL.
        String path = URLUtil.isValidUrl(blobName) ? blobName : Constants.ATTACHMENTS_URL + blobName;
        Glide.with(holder.mImageView.getContext()).load(path).placeholder(R.drawable.placeholder)
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mThumbBlobNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SquareImageView mImageView;

        public ViewHolder(SquareImageView imageView) {
            super(imageView);
            mImageView = imageView;
        }
    }
}
