/*
 * Shows the message feed from the local database, newest first, and pulls newer messages from the
 * web service into that database. onCreateView counts the stored messages and starts the network
 * fetch, which sends the highest stored id, saves whatever comes back and re-reads the table.
 * onResume re-reads the table on a background thread and registers the fragment with EventBus, and
 * onPause unregisters it. Row clicks open the message details screen, and attachment click events
 * either open an image gallery or open a file from the attachments directory, downloading it first
 * if needed. A finished download arrives as an event that closes the progress dialog, stores the
 * attachment and opens the file.
 */
package com.ai.mustvote.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.mustvote.R;
import com.ai.mustvote.activities.MessageDetailsActivity;
import com.ai.mustvote.activities.PhotoGalleryActivity;
import com.ai.mustvote.adapters.MessagesAdapter;
import com.ai.mustvote.core.AttachmentType;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.core.DownloadAttachmentTask;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.SimpleDividerItemDecoration;
import com.ai.mustvote.events.AttachmentClickedEvent;
import com.ai.mustvote.events.AttachmentDownloadCompleteEvent;
import com.ai.mustvote.events.MessageAdded;
import com.ai.mustvote.events.MessageItemClicked;
import com.ai.mustvote.model.Message;
import com.ai.mustvote.model.MessageAttachment;
import com.ai.mustvote.model.MessageAttachmentDao;
import com.ai.mustvote.model.MessageDao;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.FileUtils;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the adapter's row click callback; MessageItemClicked events run the same position
 * check and open the same details screen.
 */
public class MessagesFragment extends Fragment implements
        MessagesAdapter.MessageItemClickListener {

    private RecyclerView mRvMessages;
    /**
     * Newest-first list shown by the adapter. setMessageList and onResume's load replace it,
     * MessageAdded prepends to it, and attachment events index into it by row position.
     */
    private ArrayList<Message> mMessages = new ArrayList<>();
    private MessagesAdapter mMessagesAdapter;
    private ProgressBar mProgressBar;
    private TextView mTvEmpty;
    /**
     * Number of stored messages read in onCreateView; the fetch callback uses it to decide whether
     * to show the empty text when the response has no messages.
     */
    long recordCount = 0;

    private boolean mIsProgressingVisible;
    /**
     * When true, showProgress keeps the bar hidden even when asked to show it.
     */
    private boolean mIsRefreshing;

    private ProgressDialog mProgressDialog;

    /**
     * Host activity captured in onActivityCreated and used by the dialog, the snackbars and the
     * UI-thread posts; handleAttachmentClick does nothing while it is null.
     */
    private Activity mActivity;

    /**
     * The download started from handleAttachmentClick, kept so that the progress dialog's cancel
     * listener can stop it.
     */
    private DownloadAttachmentTask mDownloadAttachmentTask = null;

    public MessagesFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    /**
     * Create the view and setup the {@link RecyclerView} and the
     * {@link ProgressBar}.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);

        mTvEmpty = (TextView)view.findViewById(android.R.id.empty);
        mTvEmpty.setVisibility(View.GONE);
        mRvMessages = (RecyclerView) view.findViewById(R.id.rvMessages);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvMessages.setLayoutManager(layoutManager);
        // When cached messages exist, the web service fetch runs in the background without showing progress.
        boolean showBackgroundFetching = false;

        recordCount = MustVoteApp.sDaoSession.getMessageDao().count();
        // The adapter starts with whatever list is held now (empty at first); onResume and the
        // fetch callback replace it once the database has been read.
        mMessagesAdapter = new MessagesAdapter(mMessages, this);
        mRvMessages.setAdapter(mMessagesAdapter);
        mRvMessages.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        // With 0 stored rows the empty text shows at once and the fetch shows the progress bar;
        // otherwise the fetch runs without the bar.
        if (recordCount > 0) {
            mTvEmpty.setVisibility(View.GONE);
            showBackgroundFetching = true;
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            showBackgroundFetching = false;
        }

        // Fetch messages asynchronously.
        fetchMessagesAsync(showBackgroundFetching);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Reads every stored message ordered by descending id, so the newest is at index
                // 0; the field is replaced here and then handed to setMessageList.
                mMessages = new ArrayList<>(MustVoteApp.sDaoSession.getMessageDao().queryBuilder().orderDesc(MessageDao.Properties.Id).list());
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // On the UI thread, as setMessageList shows the empty text directly.
                setMessageList(mMessages);
            }
        }.execute();
        // Registration is checked first because EventBus throws when an already registered
        // subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void onEvent(MessageItemClicked wrapperMessageItemClicked) {
        // The position is checked against the current list size, so a stale or negative position
        // does nothing.
        if (mMessages.size() > wrapperMessageItemClicked.getPosition() && wrapperMessageItemClicked.getPosition() >= 0) {
            Message message = mMessages.get(wrapperMessageItemClicked.getPosition());
            Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
            intent.putExtra("messageId", message.getId());
            startActivity(intent);
        }
    }

    public void onEvent(AttachmentClickedEvent event) {
        // Acts only while isMenuVisible() is true, so an instance whose menu is hidden ignores the
        // event.
        if (isMenuVisible())
            handleAttachmentClick(event);
    }

    private void handleAttachmentClick(AttachmentClickedEvent event) {
        if (mActivity != null) {
            // Image thumbnails open the gallery with the blob names of the row's image attachments
            // that have no quality set; the event's attachment position is passed along unchanged.
            if (event.getAttachmentType().equals(AttachmentType.IMAGE_THUMBNAIL)) {
                Intent galleryIntent = new Intent(mActivity, PhotoGalleryActivity.class);
                List<MessageAttachment> attachments = getAllDeviceResolutionImages(event);
                ArrayList<String> attachmentBlobNameList = new ArrayList<String>();
                for (MessageAttachment attachment : attachments) {
                    attachmentBlobNameList.add(attachment.getBlobName());
                }
                galleryIntent.putStringArrayListExtra("attachmentBlobNames", attachmentBlobNameList);
                galleryIntent.putExtra("attachmentPosition", event.getAttachmentPosition());
                startActivity(galleryIntent);
            } else if (event.getAttachmentType().equals(AttachmentType.OTHER)) {
                // The position is one in the row's shown attachments (MessagesAdapter's filter).
                MessageAttachment attachment = Stream.of(mMessages.get(event.getPostPosition())
                        .getMessageAttachments()).filter(attachmentQualityEqualsTo("thumbnail"))
                        .collect(Collectors.<MessageAttachment>toList()).get(event.getAttachmentPosition());

                // The local copy is looked up as the directory, a separator and the attachment
                // name. It is opened when present; otherwise it is downloaded if a network is
                // available.
                File file = new File(String.format("%s%s%s", Constants.ATTACHMENTS_LOCAL_STORAGE_DIRECTORY_LOCATION, File.separator, attachment.getName()));
                if (file.exists()) {
                    openFile(file.getAbsolutePath());
                } else {
                    if (NetworkUtils.isNetworkConnected(mActivity)) {
                        showProgressDialog(getString(R.string.text_downloading));
                        mDownloadAttachmentTask = new DownloadAttachmentTask();
                        mDownloadAttachmentTask.execute(attachment);
                    } else {
                        Utils.showSnackBar(getString(R.string.text_error_no_internet_connection), mActivity, mTvEmpty);
                    }
                }

            }
        }
    }

    private void showProgressDialog(String message) {
        mProgressDialog = null;
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog stops a running download.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only a running task is cancelled, cleared and has its dialog dismissed; a task
                // in any other state leaves the field untouched.
                if ((mDownloadAttachmentTask != null) && (mDownloadAttachmentTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
                    mDownloadAttachmentTask.cancel(true);
                    mDownloadAttachmentTask = null;
                    dialog.dismiss();
                }
            }
        });
        UiUtils.showProgressDialog(mActivity, mProgressDialog, message, new SharedPreferencesHelper(mActivity).getSelectedLanguage().equals("gj"), true);
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog has been created yet.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    private void openFile(String localPath) {
        File file = new File(localPath);
        if (file.exists()) {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            // The MIME type is looked up from the extension that FileUtils takes from the path;
            // MimeTypeMap returns null for an extension it does not know.
            String mimeType = myMime.getMimeTypeFromExtension(FileUtils.getExtensionFromPath(localPath));
            newIntent.setDataAndType(Uri.fromFile(file), mimeType);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mActivity, R.string.text_no_handler, Toast.LENGTH_LONG).show();
            }
        } else {
            Utils.showSnackBar(getString(R.string.text_file_not_found), mActivity, mTvEmpty);
        }

    }

    public void onEvent(MessageAdded messageAdded) {
        // Loads the new row by the id carried in the event before switching to the UI thread.
        Message addedMessage = MustVoteApp.sDaoSession.getMessageDao().load(messageAdded.getMessageId());
        // The event may be delivered off the main thread, so the list change, the adapter
        // notification and scrolling are posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inserted at index 0 to keep the newest-first order, and notified as a single
                // insertion so that only that row is bound.
                mMessages.add(0, addedMessage);
                mMessagesAdapter.setMessages(mMessages);
                mMessagesAdapter.notifyItemInserted(0);
                mRvMessages.scrollToPosition(0);
            }
        });

    }

    public void onEvent(AttachmentDownloadCompleteEvent event) {
        // The dialog is closed for both outcomes.
        dismissProgressDialog();
        MessageAttachment attachment = event.getAttachment();
        // A null attachment or a null local path is treated as a failed download.
        if (attachment != null && attachment.getLocalPath() != null) {
            MessageAttachmentDao attachmentDao = MustVoteApp.sDaoSession.getMessageAttachmentDao();
            // Persists the attachment as returned by the download, including its now non-null
            // local path, before the file is opened.
            attachmentDao.update(event.getAttachment());

            // The file is opened from the attachments directory by name, the same path that
            // handleAttachmentClick checks, not from getLocalPath().
            File file = new File(String.format("%s%s%s", Constants.ATTACHMENTS_LOCAL_STORAGE_DIRECTORY_LOCATION, File.separator,
                    event.getAttachment().getName()));
            if (file.exists()) {
                openFile(file.getAbsolutePath());
            } else {
                Utils.showSnackBar(getString(R.string.text_file_not_found), mActivity, mTvEmpty);
            }
        } else {
            Utils.showSnackBar(getString(R.string.text_attachment_download_failed), mActivity, mTvEmpty);
        }
    }

    /**
     * Setup {@link MessagesAdapter} with the given {@code messages}.
     */
    private void setMessageList(final ArrayList<Message> messages) {

        // A null or empty list leaves the current list and adapter untouched and only shows the
        // empty text.
        if (messages != null && !messages.isEmpty()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMessages = messages;
                    mMessagesAdapter.setMessages(mMessages);
                    mMessagesAdapter.notifyDataSetChanged();
                    mTvEmpty.setVisibility(View.GONE);
                }
            });
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
        }

    }

    private void fetchMessagesAsync(final boolean showBackgroundFetching) {
        // Without a network, only a toast is shown, and the list keeps whatever the database
        // provided.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            Utils.showToast(getString(R.string.text_error_no_internet_connection), getActivity());
        } else {
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(getActivity());
            MustVoteService service = new MustVoteService(sharedPreferencesHelper.getLoggedInUserPhone(),
                    sharedPreferencesHelper.getLoggedInUserPassword());
            // The progress bar appears only when nothing is cached; with cached rows the fetch
            // runs without it.
            if (!showBackgroundFetching) {
                showProgress(true);
            }
            // Stays -1 when the table is empty; otherwise it becomes the highest stored id, for
            // example 42 when ids 1 to 42 exist, and is passed to getAllLatestMessages.
            long lastMessageId = -1l;
            List<Message> messageList = MustVoteApp.sDaoSession.getMessageDao().queryBuilder().orderDesc(MessageDao.Properties.Id).limit(1).list();

            if (!messageList.isEmpty()) {
                Message message = messageList.get(0);
                lastMessageId = message.getId();
            }

            service.getAllLatestMessages(lastMessageId, new Callback<ArrayList<Message>>() {
                @Override
                public void success(ArrayList<Message> messages, Response response) {
                    showProgress(false);
                    if (messages != null && !messages.isEmpty()) {
                        // New messages are saved first and the whole table is then re-read, so the
                        // shown list holds old and new rows in descending id order.
                        Message.saveMessages(messages);
                        setMessageList((ArrayList<Message>) MustVoteApp.sDaoSession.getMessageDao().queryBuilder().orderDesc(MessageDao.Properties.Id).list());
                    } else {
                        // If there are no cached messages, then show no posts text else hide that.
                        if (recordCount > 0) {
                            mTvEmpty.setVisibility(View.GONE);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    showProgress(false);
                    // The screen may have been left before the request failed.
                    if (!isAdded())
                        return;
                    Utils.showSnackBar(getString(R.string.text_something_went_wrong),
                            getActivity(), mTvEmpty);
                }
            });
        }
    }


    /**
     * Set the visibility of the progress bar.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void showProgress(final boolean show) {
        // Records the requested state; the bar is visible only if show is true and mIsRefreshing
        // is false.
        mIsProgressingVisible = show;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                // Visibility is set before the fade so the bar can be seen while fading in, and
                // set again in onAnimationEnd so that a fade-out ends with the bar gone.
                mProgressBar.setVisibility(show && !mIsRefreshing ? View.VISIBLE : View.GONE);
                mProgressBar.animate().setDuration(shortAnimTime)
                        .alpha(show && !mIsRefreshing ? 1 : 0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mProgressBar.setVisibility(show && !mIsRefreshing ? View.VISIBLE : View.GONE);
                            }
                        });
            } else {
                mProgressBar.setVisibility(show && !mIsRefreshing ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            // Any exception, for example getResources() on a fragment that is no longer attached,
            // is printed, and the bar is left as it is.
            e.printStackTrace();
        }

    }

    @Override
    public void onMessageItemClicked(int position) {
        // Same bounds check as the MessageItemClicked event; the details screen receives only the
        // message id.
        if (mMessages.size() > position && position >= 0) {
            Message message = mMessages.get(position);
            Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
            intent.putExtra("messageId", message.getId());
            startActivity(intent);

        }
    }

    private List<MessageAttachment> getAllDeviceResolutionImages(AttachmentClickedEvent event) {

        // Keeps the clicked row's image attachments that have no quality set, in their stored
        // order.
        return Stream.of(mMessages.get(event.getPostPosition())
                .getMessageAttachments())
                .filter(attachmentTypeEqualsNullOrEmpty())
                .collect(Collectors.toList());
    }


    /**
     * Matches attachments whose quality is null or empty and whose type contains "image". For
     * example, type "image/jpeg" with quality "" matches, while the same type with quality
     * "thumbnail" does not.
     */
    Predicate<MessageAttachment> attachmentTypeEqualsNullOrEmpty() {
        return new Predicate<MessageAttachment>() {
            @Override
            public boolean test(MessageAttachment value) {
                return value.getQuality() == null ? value.getType().contains("image") : value.getQuality().isEmpty() && value.getType().contains("image");
            }
        };
    }

    /**
     * For attachments with a null or empty quality, it keeps those whose type is null or not an
     * image; for the rest, it keeps those whose quality equals the argument, ignoring case. With
     * "thumbnail", a file of type "application/pdf" with no quality and an image with quality
     * "Thumbnail" are kept, but an image with no quality is not.
     */
    Predicate<MessageAttachment> attachmentQualityEqualsTo(final String quality) {
        return new Predicate<MessageAttachment>() {
            @Override
            public boolean test(MessageAttachment value) {
                return value.getQuality() == null ? value.getType() == null || !value.getType().contains("image") :
                        value.getQuality().isEmpty() ? value.getType() == null || !value.getType().contains("image") :
                                value.getQuality().equalsIgnoreCase(quality);
            }
        };
    }
}
