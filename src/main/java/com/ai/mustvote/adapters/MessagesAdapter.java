/*
 * Binds a list of messages to card rows in a RecyclerView. Each row shows a title, an optional
 * description, a relative age, and either up to two file attachment rows or up to four photos.
 * Before binding, each message gets a layout type from its attachments. Only attachments that pass
 * the thumbnail predicate are laid out, and any overflow is shown as an "and N more..." line.
 * Clicks on photos and attachment rows go out as AttachmentClickedEvent on the default EventBus,
 * while other clicks go to the MessageItemClickListener. Photo views also darken while pressed,
 * through a touch listener.
 */
package com.ai.mustvote.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.mustvote.core.Constants;
import com.ai.mustvote.R;
import com.ai.mustvote.core.AttachmentType;
import com.ai.mustvote.custom.SquareImageView;
import com.ai.mustvote.events.AttachmentClickedEvent;
import com.ai.mustvote.model.Message;
import com.ai.mustvote.model.MessageAttachment;
import com.ai.mustvote.utils.DateUtils;
import com.ai.mustvote.utils.FileUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.TextUtils;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom {@link RecyclerView.Adapter} for messages.
 */

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    /**
     * The constructor argument replaces this list. It may be null, which getItemCount treats as an
     * empty list.
     */
    private List<Message> mMessages = new ArrayList<>();
    /**
     * Gets only plain row clicks; photo and attachment clicks go out on the EventBus instead.
     */
    private MessageItemClickListener mMessageItemClickListener;

    public MessagesAdapter(List<Message> data, MessageItemClickListener messageItemClickListener) {
        this.mMessageItemClickListener = messageItemClickListener;
        // The list is kept by reference, so changes the caller makes to it show up on the next
        // bind.
        this.mMessages = data;
    }

    @Override
    public MessagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout. It is inflated against the parent without attaching it,
        // because RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessagesAdapter.ViewHolder holder, int position) {
        Message message = mMessages.get(position);
        // This writes the layout type into the Message object held in the list, on every bind of
        // the row.
        message = determinePostLayoutType(message);

        // SPANNABLE is needed because the text is later cast to Spannable to strip underlines.
        holder.mTvPostTitle.setText(message.getTitle() != null ? message.getTitle() : "",
                TextView.BufferType.SPANNABLE);

        if (message.getDescription() != null && !message.getDescription().isEmpty()) {
            holder.mTvPostDesc.setText(message.getDescription(), TextView.BufferType.SPANNABLE);
            holder.mTvPostDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPostDesc.setVisibility(View.GONE);
        }

        // getCreated() must not be null; its epoch milliseconds go to getTimeAgo.
        holder.mTvPostDate.setText(DateUtils.getTimeAgo(message.getCreated().getTime()));
        Context context = holder.itemView.getContext();
        // Only attachments that pass attachmentQualityEqualsTo("thumbnail") are shown: thumbnails,
        // plus non-image files with no quality set.
        List<MessageAttachment> attachmentList = Stream.of(message.getMessageAttachments())
                .filter(attachmentQualityEqualsTo("thumbnail")).collect(Collectors.toList());

        // determinePostLayoutType only ever sets "information" or "photoAlbumVariablePhotos"; the
        // fixed-photo type shares the album branch.
        switch (message.getLayoutType()) {
            case "information":
                // Two attachment rows are shown, so five attachments give "and 3 more...".
                toggleMoreView(attachmentList.size(), holder, 2);
                // Every view is reset first because holders are recycled and may still carry the
                // state of another message.
                holder.mAttachmentsContainer.setVisibility(View.VISIBLE);
                holder.mFirstAttachment.setVisibility(View.GONE);
                holder.mSecondAttachment.setVisibility(View.GONE);
                holder.mImageContainer.setVisibility(View.GONE);
                // Zero entries hide the attachment block, one fills the first row, and two or more
                // fill both rows through the fall-through below.
                switch (attachmentList.size()) {
                    case 0:
                        holder.mAttachmentsContainer.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    default:
                        // Cases 2 and up fall through into case 1 on purpose, so the first row is
                        // filled as well.
                        TextView tvSecondTitle =
                                (TextView) holder.mSecondAttachment.findViewById(R.id.tvTitle);
                        // Index 1 exists here because this branch is reached only with at least
                        // two entries.
                        tvSecondTitle
                                .setText(FileUtils.getFileNameFromPath(attachmentList.get(1).getName
                                        ()));
                        holder.mSecondAttachment.setVisibility(View.VISIBLE);
                    case 1:
                        TextView tvFirstTitle =
                                (TextView) holder.mFirstAttachment.findViewById(R.id.tvTitle);
                        tvFirstTitle.setText(FileUtils.getFileNameFromPath(attachmentList.get(0).getName()));
                        holder.mFirstAttachment.setVisibility(View.VISIBLE);
                        break;
                }
                holder.mImageContainer.setVisibility(View.GONE);
                break;
            case "photoAlbumFixedPhotos":
            case "photoAlbumVariablePhotos":
                // Up to four photos are shown, so six give "and 2 more...".
                toggleMoreView(attachmentList.size(), holder, 4);
                holder.mImageContainer.setVisibility(View.VISIBLE);
                holder.mAttachmentsContainer.setVisibility(View.GONE);
                holder.mFirstImage.setVisibility(View.GONE);
                holder.mSecondImage.setVisibility(View.GONE);
                holder.mThirdImage.setVisibility(View.GONE);
                holder.mFourthImage.setVisibility(View.GONE);
                // The count chooses which of the four views are filled; views that are not reached
                // stay hidden from the reset above.
                switch (attachmentList.size()) {
                    case 0:
                        // A message whose attachments include no thumbnails hides the whole grid.
                        holder.mImageContainer.setVisibility(View.GONE);
                        break;
                    case 1:
                        // One photo goes into the first image view alone.
                        setPhotoToImageView(holder.mFirstImage,
                                attachmentList.get(0), context);
                        break;
                    case 2:
                        // Two photos use the second and third views and leave the first hidden;
                        // onClick maps these two views back to indexes 0 and 1.
                        setPhotoToImageView(holder.mThirdImage,
                                attachmentList.get(1), context);
                        setPhotoToImageView(holder.mSecondImage,
                                attachmentList.get(0), context);
                        break;
                    case 3:
                        // Three photos fill the first three views in order.
                        setPhotoToImageView(holder.mThirdImage,
                                attachmentList.get(2), context);
                        setPhotoToImageView(holder.mSecondImage,
                                attachmentList.get(1), context);
                        setPhotoToImageView(holder.mFirstImage,
                                attachmentList.get(0), context);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    default:
                        // Four or more photos fill all four views; the rest are counted in "more".
                        setPhotoToImageView(holder.mFourthImage,
                                attachmentList.get(3), context);
                        setPhotoToImageView(holder.mThirdImage,
                                attachmentList.get(2), context);
                        setPhotoToImageView(holder.mSecondImage,
                                attachmentList.get(1), context);
                        setPhotoToImageView(holder.mFirstImage,
                                attachmentList.get(0), context);
                        break;
                }
                break;
        }

        // Underlines are stripped only from non-empty text. The cast holds because both views were
        // given SPANNABLE text.
        if (!holder.mTvPostTitle.getText().toString().isEmpty()) {
            TextUtils.removeUnderline((Spannable) holder.mTvPostTitle.getText());
        }
        if (!holder.mTvPostDesc.getText().toString().isEmpty()) {
            TextUtils.removeUnderline((Spannable) holder.mTvPostDesc.getText());
        }
    }

    /**
     * Shows the overflow count when there are more attachments than shownViews. For example,
     * listSize 7 with shownViews 4 gives "and 3 more...".
     */
    private void toggleMoreView(int listSize, ViewHolder holder, int shownViews) {
        if (listSize > shownViews) {
            holder.mTvMore.setVisibility(View.VISIBLE);
            holder.mTvMore.setText(String.format("and %d more...", listSize - shownViews));
        } else {
            holder.mTvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one attachment into an image view through Glide, shows a placeholder drawable until
     * the load ends, and makes the view visible.
     */
    private void setPhotoToImageView(ImageView image,
                                     MessageAttachment attachment, Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context);
        String blobName = attachment.getBlobName();
        String path;
        int phResId = R.drawable.placeholder;
        // A blob name that is already a valid URL is used as it is; otherwise it is appended to
        // the attachments base URL.
        if (URLUtil.isValidUrl(blobName)) {
            path = blobName;
        } else {
            String storageUrl = Constants.ATTACHMENTS_URL;
            path = String.format("%s%s", storageUrl, blobName);
        }
        // Glide ties the request to the context, and into() replaces any earlier load on this
        // view, so a recycled holder shows the new photo.
        Glide.with(context).load(path).placeholder(phResId).into(image);
        image.setVisibility(View.VISIBLE);
    }

    /**
     * The rule depends on qualityName only when a quality is set. A null or empty quality matches
     * non-image files only, so images without a quality never show as thumbnails. A file without
     * a type counts as non-image.
     */
    Predicate<MessageAttachment> attachmentQualityEqualsTo(String qualityName) {
        // Returns a new anonymous predicate on each call; the predicate keeps no state.
        return new Predicate<MessageAttachment>() {
            @Override
            public boolean test(MessageAttachment attachment) {
                if (attachment.getQuality() == null) {
                    if (attachment.getType() != null && attachment.getType().contains("image")) {
                        return false;
                    } else {
                        return true;
                    }
                } else if (attachment.getQuality().isEmpty()) {
                    if (attachment.getType() == null
                            || !attachment.getType().contains("image")) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // A set quality must equal qualityName exactly. With "thumbnail", an
                    // attachment whose quality is "thumbnail" passes and any other quality fails,
                    // whatever its type.
                    return attachment.getQuality().equals(qualityName);
                }
            }
        };
    }

    /**
     * Picks the layout from all attachments, not only the thumbnails. It sets
     * "photoAlbumVariablePhotos" when Message.isPhotoAlbum accepts them, and "information"
     * otherwise or when there are none. The attachment list must not be null.
     */
    private Message determinePostLayoutType(Message post) {
        List<MessageAttachment> attachmentsList = post.getMessageAttachments();

        if (attachmentsList.size() > 0) {
            // has at least 1 attachment.
            if (Message.isPhotoAlbum(attachmentsList)) {
                post.setLayoutType("photoAlbumVariablePhotos");
            } else {
                post.setLayoutType("information");
            }
        } else {
            post.setLayoutType("information");
        }
        return post;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return (mMessages == null) ? 0 : mMessages.size();
    }

    /**
     * Only swaps the list; the caller must notify the adapter for the rows to change.
     */
    public void setMessages(ArrayList<Message> messages) {
        this.mMessages = messages;
    }

    /**
     * Receives clicks on message items of {@link MessagesAdapter}.
     */
    public interface MessageItemClickListener {
        /**
         * Called with the adapter position of a clicked row, for views that are neither ImageView
         * nor LinearLayout.
         */
        void onMessageItemClicked(int position);
    }

    /**
     * Custom {@link RecyclerView.ViewHolder} for {@link MessagesAdapter}.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnTouchListener {

        public ImageView mIvPostIcon = null;
        public ImageView mFirstImage = null;
        public SquareImageView mSecondImage = null;
        public SquareImageView mThirdImage = null;
        public SquareImageView mFourthImage = null;

        public View mImageContainer = null;
        public View mAttachmentsContainer = null;
        public View mFirstAttachment = null;
        public View mSecondAttachment = null;

        public TextView mTvPostTitle;
        public TextView mTvPostDesc;
        public TextView mTvPostDate;
        public TextView mTvMore;

        /**
         * Views are found once here and reused on every bind. The row, all four photos and both
         * attachment rows send clicks to onClick. Only the photos get the touch listener, which
         * tints them while pressed.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTvPostTitle = (TextView) itemView.findViewById(R.id.tv_post_title);
            mTvPostDesc = (TextView) itemView.findViewById(R.id.tv_post_desc);
            mIvPostIcon = (ImageView) itemView.findViewById(R.id.iv_post_icon);
            mTvPostDate = (TextView) itemView.findViewById(R.id.tv_post_date);
            mFirstImage = (ImageView) itemView.findViewById(R.id.iv_first_image);
            mSecondImage = (SquareImageView) itemView.findViewById(R.id.iv_second_image);
            mThirdImage = (SquareImageView) itemView.findViewById(R.id.iv_third_image);
            mFourthImage = (SquareImageView) itemView.findViewById(R.id.iv_fourth_image);
            mImageContainer = itemView.findViewById(R.id.container_attachment_images);
            mAttachmentsContainer = itemView.findViewById(R.id.container_attachment_views);
            mFirstAttachment = itemView.findViewById(R.id.layout_attachment_first);
            mSecondAttachment = itemView.findViewById(R.id.layout_attachment_second);
            mTvMore = (TextView) itemView.findViewById(R.id.tv_post_more);

            itemView.setOnClickListener(this);
            mFirstImage.setOnClickListener(this);
            mSecondImage.setOnClickListener(this);
            mThirdImage.setOnClickListener(this);
            mFourthImage.setOnClickListener(this);
            mFirstAttachment.setOnClickListener(this);
            mSecondAttachment.setOnClickListener(this);

            mFirstImage.setOnTouchListener(this);
            mSecondImage.setOnTouchListener(this);
            mThirdImage.setOnTouchListener(this);
            mFourthImage.setOnTouchListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() is NO_POSITION while a layout is pending; such a click is
            // ignored, as there is no message to open.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // Photo clicks are resolved against the message's image attachments with no quality
            // set, not against the thumbnail list used for display. They are sent with the
            // IMAGE_THUMBNAIL type.
            if (view instanceof ImageView) {
                int attachmentPosition = 0;
                List<MessageAttachment> attachments =
                        getAllDeviceResolutionImages(getAdapterPosition());
                switch (view.getId()) {
                    case R.id.iv_first_image:
                        attachmentPosition = 0;
                        break;
                    case R.id.iv_second_image:
                        // With exactly two images, this follows the two-photo layout of
                        // onBindViewHolder: the second view maps to 0 and the third view to 1.
                        // Otherwise each view maps to its own index.
                        attachmentPosition = attachments.size() == 2 ? 0 : 1;
                        break;
                    case R.id.iv_third_image:
                        attachmentPosition = attachments.size() == 2 ? 1 : 2;
                        break;
                    case R.id.iv_fourth_image:
                        attachmentPosition = 3;
                        break;
                    case R.id.layout_attachment_first:
                        attachmentPosition = 0;
                        break;
                    case R.id.layout_attachment_second:
                        attachmentPosition = 1;
                        break;
                }
                // The event carries both the row position and the chosen attachment index.
                EventBus.getDefault().post(new AttachmentClickedEvent(getAdapterPosition(),
                        attachmentPosition, AttachmentType.IMAGE_THUMBNAIL));
            } else if (view instanceof LinearLayout) {
                // Attachment rows map to index 0 or 1 and are sent with the OTHER type.
                int attachmentPosition = 0;
                switch (view.getId()) {
                    case R.id.layout_attachment_first:
                        attachmentPosition = 0;
                        break;
                    case R.id.layout_attachment_second:
                        attachmentPosition = 1;
                        break;
                }
                EventBus.getDefault().post(new AttachmentClickedEvent(getAdapterPosition(),
                        attachmentPosition, AttachmentType.OTHER));
            } else {
                // Views that are neither ImageView nor LinearLayout reach the listener as a plain
                // message click.
                mMessageItemClickListener.onMessageItemClicked(getAdapterPosition());
            }
        }

        /**
         * Returning true means the view's own click handling never sees the touch, so ACTION_UP
         * calls performClick itself. ACTION_DOWN tints the drawable with a translucent overlay.
         * ACTION_UP falls through to the cancel case, so the tint is cleared after the click. The
         * image must already have a drawable, such as the Glide placeholder.
         */
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            boolean handledEvent = false;
            if (v instanceof ImageView) {
                ImageView view = (ImageView) v;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getDrawable().setColorFilter(ContextCompat.getColor(v.getContext(),
                                R.color.blackTransparent),
                                PorterDuff.Mode.OVERLAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                    case MotionEvent.ACTION_CANCEL:
                        view.getDrawable().clearColorFilter();
                        break;
                }
                // Redraws the view so the tint change shows at once.
                view.invalidate();
                handledEvent = true;
            } else if (v instanceof TextView) {
                // treating clicks on text here
                v.performClick();
                handledEvent = true;
            }
            return handledEvent;
        }

        /**
         * Returns the image attachments of the message at this position that have no quality set,
         * in their stored order.
         */
        private List<MessageAttachment> getAllDeviceResolutionImages(int position) {
            Message message = mMessages.get(position);
            return Stream.of(message.getMessageAttachments())
                    .filter(attachmentTypeEqualsNullOrEmpty()).collect(Collectors.toList());
        }

        /**
         * Null and empty quality both let through only image types, and any set quality is
         * rejected. getType() must not be null here.
         */
        Predicate<MessageAttachment> attachmentTypeEqualsNullOrEmpty() {
            return new Predicate<MessageAttachment>() {
                @Override
                public boolean test(MessageAttachment attachment) {
                    if (attachment.getQuality() == null) {
                        return attachment.getType().contains("image");
                    } else {
                        return attachment.getQuality().isEmpty()
                                && attachment.getType().contains("image");
                    }
                }
            };
        }
    }

}
