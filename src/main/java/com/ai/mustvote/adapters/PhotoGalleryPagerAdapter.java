/*
 * Pager adapter for a full-screen photo gallery, with one page per image path. instantiateItem
 * inflates each page and adds it to the container. A progress bar shows while an AsyncTask fetches
 * the bitmap through Glide off the main thread and then puts it in the image view. A tap on a
 * photo posts a PhotoViewClickedEvent on the default EventBus, and destroyItem removes the page
 * view again.
 */
package com.ai.mustvote.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ai.mustvote.core.Constants;
import com.ai.mustvote.R;
import com.ai.mustvote.events.PhotoViewClickedEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PhotoGalleryPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Each entry is either a full URL or a blob name that is appended to the attachments URL.
     */
    List<String> mImages;

    public PhotoGalleryPagerAdapter(Context context, List<String> images) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.
                inflate(R.layout.layout_photo_gallery_pager_item,
                        container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.ivTouchImageView);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        setPhotoToImageView(imageView, mImages.get(position), container.getContext(),
                progressBar);
        // Add the item view to the ViewPager
        container.addView(itemView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new PhotoViewClickedEvent());
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of the page layout to be a RelativeLayout, since the key is
        // that root view.
        RelativeLayout rootView = (RelativeLayout) object;
        // Glide requests for this adapter's context are paused before the page is removed.
        Glide.with(mContext).pauseRequests();
        container.removeView(rootView);
    }

    private void setPhotoToImageView(ImageView image, String blobName, Context context,
                                     ProgressBar progressBar) {
        String path;
        if (URLUtil.isValidUrl(blobName)) {
            path = blobName;
        } else {
            String storageUrl = Constants.ATTACHMENTS_URL;
            path = String.format("%s%s", storageUrl, blobName);
        }

        // The image stays hidden behind the progress bar until a bitmap arrives.
        image.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        new AsyncTask<Void, Void, Void>() {
            Bitmap mBitmap;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // get() blocks until the load ends, which is why it runs in doInBackground.
                    // SIZE_ORIGINAL keeps the image at its full size.
                    mBitmap = Glide.with(context).load(path).asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // When the load fails the bitmap stays null, so the progress bar stays visible and
                // the image stays hidden.
                if (mBitmap != null) {
                    image.setImageBitmap(mBitmap);
                    image.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }.execute();
    }
}
