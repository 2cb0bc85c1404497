/*
 * Shows one stored message, loaded by the "messageId" extra, with its title, description, relative
 * date and attachments, and lets the user open, download or share them. onCreate loads the
 * message, picks a layout type, and fills a RecyclerView with either a 3-column thumbnail grid or
 * a vertical file list. Clicks reach this activity as EventBus events while it is resumed: photo
 * clicks start PhotoGalleryActivity, and file clicks open a local copy or start a
 * DownloadAttachmentTask. The task's completion event stores the updated attachment and opens the
 * file. The progress dialog and the running task are tied together, so cancelling one stops the
 * other.
 */
package com.ai.mustvote.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.AttachmentsAdapter;
import com.ai.mustvote.adapters.SquareImageAdapter;
import com.ai.mustvote.core.Constants;
import com.ai.mustvote.core.DownloadAttachmentTask;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.SpacesItemDecoration;
import com.ai.mustvote.events.AttachmentClickedEvent;
import com.ai.mustvote.events.AttachmentDownloadCompleteEvent;
import com.ai.mustvote.model.Message;
import com.ai.mustvote.model.MessageAttachment;
import com.ai.mustvote.model.MessageAttachmentDao;
import com.ai.mustvote.model.MessageDao;
import com.ai.mustvote.utils.DateUtils;
import com.ai.mustvote.utils.FileUtils;
import com.ai.mustvote.utils.GcmUtils;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.TextUtils;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageDetailsActivity extends AppCompatActivity {

	TextView mTvPostTitle;
	/**
	 * Attachment names in the same order as the adapter rows, so a click position from
	 * AttachmentClickedEvent can be used directly as an index here.
	 */
	private List<String> attachmentStrings;
	private Message mMessage;
	/**
	 * Shared by the click handler, the progress dialog's cancel listener and onDestroy; it is set
	 * to null after it is cancelled.
	 */
	DownloadAttachmentTask mDownloadAttachmentTask = null;
	private ProgressDialog mProgressDialog;
	private boolean isGujarati;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details);
		SharedPreferencesHelper helper = new SharedPreferencesHelper(this);
		// True only when the stored language equals "gj"; it is passed on to UiUtils when the
		// progress dialog is shown.
		isGujarati = (helper.getSelectedLanguage().equals("gj"));
		setupActionbar();
		mTvPostTitle = (TextView) findViewById(R.id.tv_post_title);
		TextView mTvPostDesc = (TextView) findViewById(R.id.tv_post_desc);
		TextView mTvPostDate = (TextView) findViewById(R.id.tv_post_date);
		RecyclerView mRvPostAttachments = (RecyclerView) findViewById(R.id.rv_post_attachments_view);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			long messageId = extras.getLong("messageId");
			MessageDao messageDao = MustVoteApp.sDaoSession.getMessageDao();
			mMessage = messageDao.load(messageId);
		}
		// The layout type is always recomputed from the attachments here, whatever was stored with
		// the message.
		mMessage = determinePostLayoutType(mMessage);
		// BufferType.SPANNABLE makes getText() return a Spannable, which the casts to Spannable at
		// the end of onCreate depend on.
		mTvPostTitle.setText(mMessage.getTitle(), TextView.BufferType.SPANNABLE);
		if (mMessage.getDescription() != null && !mMessage.getDescription().isEmpty()) {
			mTvPostDesc.setText(mMessage.getDescription(), TextView.BufferType.SPANNABLE);
			mTvPostDesc.setVisibility(View.VISIBLE);
		} else {
			mTvPostDesc.setVisibility(View.GONE);
		}
		mTvPostDate.setText(DateUtils.getTimeAgo(mMessage.getCreated().getTime()));
		attachmentStrings = new ArrayList<>();
		// Keeps only rows for display. For example, quality null with type "image/png" is dropped,
		// quality null with "application/pdf" is kept, quality "" with "image/jpeg" is dropped,
		// and quality "Thumbnail" is kept whatever its type.
		List<MessageAttachment> attachments = Stream.of(mMessage.getMessageAttachments()).filter(attachmentQualityEqualsTo("thumbnail")).collect(Collectors.<MessageAttachment>toList());
		mRvPostAttachments.setOverScrollMode(RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS);
		// With no attachments there is nothing to fade, so the fading edge is turned off.
		if (attachments.isEmpty()) {
			mRvPostAttachments.setVerticalFadingEdgeEnabled(false);
			mRvPostAttachments.setFadingEdgeLength(0);
		}
		// The grid case collects both blob names for the thumbnails and names for
		// attachmentStrings, so positions in both lists match.
		switch (mMessage.getLayoutType()) {
			case "photoAlbumVariablePhotos":
			case "photoAlbumFixedPhotos":
				List<String> thumbNailBlobStrings = new ArrayList<>();
				GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
				mRvPostAttachments.setLayoutManager(gridLayoutManager);
				for (MessageAttachment attachment : attachments) {
					thumbNailBlobStrings.add(attachment.getBlobName());
					attachmentStrings.add(attachment.getName());
				}
				mRvPostAttachments.setAdapter(new SquareImageAdapter(thumbNailBlobStrings, true));
				mRvPostAttachments.setVisibility(View.VISIBLE);
				mRvPostAttachments.setHasFixedSize(true);
				mRvPostAttachments.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mRvPostAttachments.setItemAnimator(new DefaultItemAnimator());
				mRvPostAttachments.addItemDecoration(new SpacesItemDecoration(1, 1, 1, 1));
				break;
			case "information":
				// The message whose id is 1 never shows its attachment list, even when it has
				// attachments.
				if (mMessage.getId() != 1) {
					LinearLayoutManager layoutManager = new LinearLayoutManager(this);
					layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
					mRvPostAttachments.setLayoutManager(layoutManager);
					for (MessageAttachment attachment : attachments) {
						attachmentStrings.add(attachment.getName());
					}
					mRvPostAttachments.setAdapter(new AttachmentsAdapter(attachmentStrings, true, false, R.layout.row_file_attachment));
					mRvPostAttachments.setVisibility(View.VISIBLE);
					mRvPostAttachments.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				} else {
					mRvPostAttachments.setVisibility(View.GONE);
				}
				break;
		}
		mRvPostAttachments.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent view from taking over touch gestures that begin on the list.
				// Returning false still lets the RecyclerView handle the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		if (!mTvPostTitle.getText().toString().isEmpty()) {
			TextUtils.removeUnderline((Spannable) mTvPostTitle.getText());
		}
		if (!mTvPostDesc.getText().toString().isEmpty()) {
			TextUtils.removeUnderline((Spannable) mTvPostDesc.getText());
		}
	}

	/**
	 * Builds the filter used for displayed rows. With a non-empty quality it compares
	 * case-insensitively against quality. With a null or empty quality it keeps only non-image
	 * attachments, so plain files appear and full-size images stay hidden behind their thumbnails.
	 */
	Predicate<MessageAttachment> attachmentQualityEqualsTo(final String quality) {
		return new Predicate<MessageAttachment>() {
			@Override
			public boolean test(MessageAttachment attachment) {
				boolean filterResult;
				if (attachment.getQuality() == null) {
					filterResult = attachment.getType() == null || !attachment.getType().contains("image");
				} else {
					filterResult = attachment.getQuality().isEmpty() ?
							attachment.getType() == null || !attachment.getType().contains("image") :
							attachment.getQuality().equalsIgnoreCase(quality);
				}
				return filterResult;
			}
		};
	}

	/**
	 * A message with at least one attachment becomes "photoAlbumVariablePhotos" when
	 * Message.isPhotoAlbum accepts the list. Every other case, including no attachments, becomes
	 * "information". The message is changed in place and also returned.
	 */
	private Message determinePostLayoutType(Message message) {
		List<MessageAttachment> attachmentsList = message.getMessageAttachments();
		if (attachmentsList.size() > 0) {
			if (Message.isPhotoAlbum(attachmentsList)) {
				message.setLayoutType("photoAlbumVariablePhotos");
			} else {
				message.setLayoutType("information");
			}
		} else {
			message.setLayoutType("information");
		}
		return message;
	}

	private void setupActionbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		// Clears the default activity title before the toolbar is installed, so the toolbar starts
		// with no title text.
		setTitle("");
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is checked first because onResume can run many times. Unregistering in
		// onPause means click and download events are handled only while the screen is in the
		// foreground.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		MustVoteApp application = (MustVoteApp) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName(this.getClass().getName());
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onStart() {
		super.onStart();
		GcmUtils.startGcmRegistration(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Cancelling, rather than dismissing, fires the dialog's cancel listener, which also stops
		// a running download.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}

	public void onEvent(AttachmentClickedEvent event) {
		// Only the variable-photo layout goes to the gallery. Every other layout treats the
		// clicked position as an index into attachmentStrings.
		if (mMessage.getLayoutType().equalsIgnoreCase("photoAlbumVariablePhotos")) {
			handlePhotoClick(event);
		} else {
			handleAttachmentClick(event);
		}
	}

	private void handlePhotoClick(AttachmentClickedEvent event) {
		final Intent galleryIntent;
		galleryIntent = new Intent(this, PhotoGalleryActivity.class);
		// The clicked position from the thumbnail grid is passed on as a position within this
		// full-size list. It relies on thumbnails and full-size images being stored in the same
		// order.
		List<MessageAttachment> attachments = getAllDeviceResolutionImages();
		ArrayList<String> attachmentBlobNameList = new ArrayList<>();
		for (MessageAttachment attachment : attachments) {
			attachmentBlobNameList.add(attachment.getBlobName());
		}
		galleryIntent.putStringArrayListExtra("attachmentBlobNames", attachmentBlobNameList);
		galleryIntent.putExtra("attachmentPosition", event.getAttachmentPosition());
		startActivity(galleryIntent);
	}

	private List<MessageAttachment> getAllDeviceResolutionImages() {
		return Stream.of(mMessage.getMessageAttachments()).filter(attachmentTypeEqualsNullOrEmpty()).collect(Collectors.<MessageAttachment>toList());
	}

	/**
	 * Accepts image attachments whose quality is null or empty, which the display filter leaves
	 * out. For example, quality null with type "image/jpeg" passes, while quality "thumbnail"
	 * fails.
	 */
	Predicate<MessageAttachment> attachmentTypeEqualsNullOrEmpty() {
		return new Predicate<MessageAttachment>() {
			@Override
			public boolean test(MessageAttachment messageAttachment) {
				return messageAttachment.getQuality() == null ? messageAttachment.getType().contains("image")
						: messageAttachment.getQuality().isEmpty() && messageAttachment.getType().contains("image");
			}
		};
	}

	private void handleAttachmentClick(AttachmentClickedEvent event) {
		// Matches the clicked name case-insensitively against every attachment. Only a match with
		// null or empty quality is acted on, and the loop stops at the first such match.
		final String fileName = attachmentStrings.get(event.getAttachmentPosition());
		List<MessageAttachment> messageAttachments = mMessage.getMessageAttachments();
		for (MessageAttachment attachment : messageAttachments) {
			if (fileName.equalsIgnoreCase(attachment.getName())) {
				if (attachment.getQuality() == null) {
					// The local copy is looked up as the storage directory, then a separator, then
					// the attachment name. The download completion handler looks in the same
					// place.
					File file = new File(String.format("%s%s%s", Constants.ATTACHMENTS_LOCAL_STORAGE_DIRECTORY_LOCATION, File.separator, attachment.getName()));
					if (file.exists()) {
						openFile(file.getAbsolutePath());
					} else {
						// The download starts only when a network is available; otherwise a
						// snackbar anchored to the title view is shown.
						if (NetworkUtils.isNetworkConnected(this)) {
							showProgressDialog(getString(R.string.text_downloading));
							mDownloadAttachmentTask = new DownloadAttachmentTask();
							mDownloadAttachmentTask.execute(attachment);
						} else {
							Utils.showSnackBar(getString(R.string.text_error_no_internet_connection), this, mTvPostTitle);
						}
					}
					break;
				} else if (attachment.getQuality().equals("")) {
					File file = new File(String.format("%s%s%s", Constants.ATTACHMENTS_LOCAL_STORAGE_DIRECTORY_LOCATION, File.separator, attachment.getName()));
					if (file.exists()) {
						openFile(file.getAbsolutePath());
					} else {
						// Unlike the null-quality branch, this branch starts the download without
						// checking the network first.
						showProgressDialog(getString(R.string.text_downloading));
						mDownloadAttachmentTask = new DownloadAttachmentTask();
						mDownloadAttachmentTask.execute(attachment);
					}
					break;
				}
			}
		}
	}

	public void onEvent(AttachmentDownloadCompleteEvent event) {
		// The dialog is dismissed whether the download succeeded or not.
		dismissProgressDialog();
		MessageAttachment attachment = event.getAttachment();
		// A non-null local path is taken as success. The updated attachment is written back
		// through its DAO before the file is opened.
		if (attachment != null && attachment.getLocalPath() != null) {
			MessageAttachmentDao attachmentDao = MustVoteApp.sDaoSession.getMessageAttachmentDao();
			attachmentDao.update(event.getAttachment());
			File file = new File(String.format("%s%s%s", Constants.ATTACHMENTS_LOCAL_STORAGE_DIRECTORY_LOCATION, File.separator, event.getAttachment().getName()));
			if (file.exists()) {
				openFile(file.getAbsolutePath());
			} else
				Utils.showSnackBar(getString(R.string.text_file_not_found), this, mTvPostTitle);
		} else {
			Utils.showSnackBar(getString(R.string.text_attachment_download_failed), this, mTvPostTitle);
		}
	}

	private void openFile(String localPath) {
		File file = new File(localPath);
		if (file.exists()) {
			MimeTypeMap myMime = MimeTypeMap.getSingleton();
			Intent newIntent = new Intent(Intent.ACTION_VIEW);
			// The MIME type is looked up from the file extension and can be null when the
			// extension is unknown; the viewer chooser then receives no type.
			String mimeType = myMime.getMimeTypeFromExtension(FileUtils.getExtensionFromPath(localPath));
			newIntent.setDataAndType(Uri.fromFile(file), mimeType);
			// The ACTION_VIEW intent is launched with FLAG_ACTIVITY_NEW_TASK, and a Toast is shown
			// when no installed app can handle the type.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(newIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.text_no_handler, Toast.LENGTH_LONG).show();
			}
		} else
			Utils.showSnackBar(getString(R.string.text_file_not_found), this, mTvPostTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_message_details, menu);
		MenuItem whatsapp = menu.findItem(R.id.action_whatsapp);
		// The dedicated share item is shown only when Utils.isAppInstalled reports that the
		// package named in the code is present.
		if (Utils.isAppInstalled("com.whatsapp", this)) {
			whatsapp.setVisible(true);
		} else {
			whatsapp.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_whatsapp:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The shared text is the title and description separated by a newline. A null
				// description is appended as the text "null".
				sendIntent.putExtra(Intent.EXTRA_TEXT, mMessage.getTitle() + "\n" + mMessage.getDescription());
				sendIntent.setType("text/plain");
				// Setting the package limits delivery to that one app; if it cannot take the
				// intent, the catch shows a snackbar instead.
				sendIntent.setPackage("com.whatsapp");
				try {
					startActivity(sendIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Utils.showSnackBar(getString(R.string.text_whatsapp_not_installed), this, mTvPostTitle);
				}
				break;
			case R.id.action_share:
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, mMessage.getTitle() + "\n" + mMessage.getDescription());
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
				break;
		}
		// Each handled item still falls through to the superclass, so the method's result comes
		// from AppCompatActivity.
		return super.onOptionsItemSelected(item);
	}

	private void showProgressDialog(String message) {
		// A new dialog is created on every call, so the field always holds the one shown most
		// recently.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);

		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The task is cancelled only while it is RUNNING. A task that is pending or
				// finished is left alone, and the dialog is not dismissed here in that case.
				if (mDownloadAttachmentTask != null && mDownloadAttachmentTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
					mDownloadAttachmentTask.cancel(true);
					mDownloadAttachmentTask = null;
					dialog.dismiss();
				}
			}
		});
		UiUtils.showProgressDialog(this, mProgressDialog, message, isGujarati, true);

	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A running download is cancelled only when the activity is really finishing, not when it
		// is destroyed to be recreated, for example on a configuration change.
		if (isFinishing()) {
			if (mDownloadAttachmentTask != null && mDownloadAttachmentTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
				mDownloadAttachmentTask.cancel(true);
				mDownloadAttachmentTask = null;
			}
		}
	}


}
