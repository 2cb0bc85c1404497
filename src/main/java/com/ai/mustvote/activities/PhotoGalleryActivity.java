/*
 * Shows attachment images full screen in a swipeable pager, starting at the index passed in the
 * launching intent. Tapping a photo arrives as a PhotoViewClickedEvent through EventBus, which is
 * registered only between onResume and onPause, and toggles the toolbar and the system bars
 * together. The share and save menu actions both build a URL from Constants.ATTACHMENTS_URL plus
 * the current page's blob name and load the full-size bitmap with Glide on a background thread.
 * They then store it in the media store and either open a share chooser or report the outcome in a
 * snackbar.
 */
package com.ai.mustvote.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.ai.mustvote.core.Constants;
import com.ai.mustvote.R;
import com.ai.mustvote.adapters.PhotoGalleryPagerAdapter;
import com.ai.mustvote.events.PhotoViewClickedEvent;
import com.ai.mustvote.utils.BitmapUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class PhotoGalleryActivity extends AppCompatActivity {

    ViewPager mViewPager;
    PhotoGalleryPagerAdapter mViewPagerAdapter;
    /**
     * Blob names from the intent extras, indexed the same way as the pager pages, so the current
     * item of the pager picks the image to share or save.
     */
    ArrayList<String> mAttachmentBlobNames;
    int mAttachmentPosition;
    View mContainerGalleryRoot;
    /**
     * Replaced by a new dialog on each save; hideProgressDialog dismisses only the most recent
     * one.
     */
    ProgressDialog mProgressDialog;

    /**
     * True only when the stored language code equals "gj"; it is passed on to UiUtils when the
     * progress dialog is shown.
     */
    private boolean isGujarati;

    /**
     * Window decor view whose system UI flags hide and show the status and navigation bars.
     */
    View mDecorView;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView. The overlay lets the toolbar
        // float over the photo, so hiding it does not resize the content.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        mDecorView = getWindow().getDecorView();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
        isGujarati = sph.getSelectedLanguage().equals("gj");

        mContainerGalleryRoot = findViewById(R.id.containerGalleryRoot);

        setupActionbar();
        setupNavigationBar();

        Bundle extras = getIntent().getExtras();

        // Without extras the adapter and pager are never set up.
        if(extras != null) {
            mAttachmentBlobNames = extras.getStringArrayList("attachmentBlobNames");
            mAttachmentPosition = extras.getInt("attachmentPosition");

            mViewPagerAdapter = new PhotoGalleryPagerAdapter(PhotoGalleryActivity.this, mAttachmentBlobNames);
            mViewPager = (ViewPager) findViewById(R.id.viewPager);

            // Passing true draws pages in reverse order, so the page on the left is drawn over the
            // page on its right as the right one fades and shrinks in DepthPageTransformer.
            mViewPager.setPageTransformer(true, new DepthPageTransformer());
            mViewPager.setAdapter(mViewPagerAdapter);
            // Keeps two pages on each side of the current one loaded, so nearby images are ready
            // before the user swipes to them.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setCurrentItem(mAttachmentPosition, true);
        }
    }

    private void setupNavigationBar() {
        // setNavigationBarColor exists only from Lollipop on; older versions keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(PhotoGalleryActivity.this, R.color.blackTransparent));
        }
    }


    private void setupActionbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolBar);

        // An empty title leaves only the up arrow and the menu actions on the toolbar.
        setTitle("");

        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(PhotoGalleryActivity.this, R.drawable.actionbar_drawable));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the visible-bars flags after every resume, because the system may have changed
        // them while the activity was paused.
        showSystemUI();

        // The check keeps the activity from being registered twice when onResume runs again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_photo_gallery, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means taps are not handled while the activity is paused.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The action bar's own visibility decides the direction of the toggle, so the system bars
     * always follow the toolbar. With no action bar nothing changes.
     */
    public void onEvent(PhotoViewClickedEvent event) {
        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            if(actionBar.isShowing()) {
                actionBar.hide();
                hideSystemUI();
            }
            else {
                actionBar.show();
                showSystemUI();
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUI() {
        // IMMERSIVE keeps both bars hidden until the user swipes in from an edge. The LAYOUT_
        // flags are the same as in showSystemUI, so the photo does not shift when the bars toggle.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @SuppressLint("InlinedApi")
    private void showSystemUI() {
        // Compared with hideSystemUI this drops HIDE_NAVIGATION and IMMERSIVE, so the navigation
        // bar comes back. FULLSCREEN is still set, so the status bar stays hidden even in this
        // state.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }

            case R.id.action_share: {
                handleShareAction();
                break;
            }

            case R.id.action_save: {
                handleSaveAction();
                break;
            }

            default:
                break;
        }

        // Each handled case still falls through to the superclass and returns its result.
        return super.onOptionsItemSelected(item);
    }

    private void handleShareAction() {
        final String storageUrl = Constants.ATTACHMENTS_URL;
        // Plain concatenation with no separator: a base ending in "/" plus "a.jpg" gives the base
        // followed by "a.jpg".
        String blobName = mAttachmentBlobNames.get(mViewPager.getCurrentItem());
        final String imageUrl = String.format("%s%s", storageUrl, blobName);

        new AsyncTask<Void, Void, Void>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask makes the background
            // result visible on the UI thread.
            Bitmap theBitmap;
            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    // -1 x -1 loads the image at its original size
                    theBitmap = Glide.with(PhotoGalleryActivity.this)
                            .load(imageUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();
                }
                catch (ExecutionException | InterruptedException e) {
                    // The error is only printed, so theBitmap stays null and onPostExecute reports
                    // the failure.
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void dummy) {
                // A failed download leaves theBitmap null and the share ends with a message.
                if (theBitmap != null) {
                    Date date = new Date();
                    long millis = date.getTime();

                    // Title is "CON_IMG_" plus epoch milliseconds, so 123456 gives
                    // "CON_IMG_123456".
                    String title = String.format("%s_%d", "CON_IMG", millis);
                    // Storing runs on the UI thread; a null Uri is handled below as a failed
                    // store.
                    Uri uri = BitmapUtils.storeBitmapToMediaStore(theBitmap, PhotoGalleryActivity.this, title);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");

                    // Without a content Uri there is nothing to attach, so the chooser is not
                    // opened.
                    if(uri != null) {
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, getString(R.string.text_share)));
                    }
                    else {
                        Utils.showSnackBar(getString(R.string.text_picture_not_shared), PhotoGalleryActivity.this, mContainerGalleryRoot);
                    }
                } else {
                    Utils.showSnackBar(getString(R.string.text_picture_not_shared), PhotoGalleryActivity.this, mContainerGalleryRoot);
                }
            }
        }.execute();
    }

    private void handleSaveAction() {
        // Shown before the task starts; each branch of onPostExecute dismisses it before showing
        // its snackbar.
        showProgressDialog(getString(R.string.text_saving_picture));

        final String storageUrl = Constants.ATTACHMENTS_URL;
        String blobName = mAttachmentBlobNames.get(mViewPager.getCurrentItem());
        final String imageUrl = String.format("%s%s", storageUrl, blobName);

        new AsyncTask<Void, Void, Void>() {
            Bitmap theBitmap;
            @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    // -1 x -1 loads the image at its original size
                    theBitmap = Glide.with(PhotoGalleryActivity.this)
                            .load(imageUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();
                }
                catch (ExecutionException | InterruptedException e) {
                    // As in the share task, the failure leaves theBitmap null instead of ending
                    // the task.
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void dummy) {
                // When loading failed, theBitmap stays null and the error is shown here, on the UI
                // thread.
                if (theBitmap != null) {
                    Date date = new Date();
                    long millis = date.getTime();

                    String title = String.format("%s_%d", "CON_IMG", millis);
                    Uri uri = BitmapUtils.storeBitmapToMediaStore(theBitmap, PhotoGalleryActivity.this, title);

                    hideProgressDialog();

                    // A null Uri means the bitmap loaded but the media store did not take it,
                    // which gets a different message from a failed download.
                    if(uri == null) {
                        Utils.showSnackBar(getString(R.string.text_picture_not_saved), PhotoGalleryActivity.this, mContainerGalleryRoot);
                    }
                    else {
                        Utils.showSnackBar(getString(R.string.text_picture_saved), PhotoGalleryActivity.this, mContainerGalleryRoot);
                    }
                } else {
                    hideProgressDialog();
                    Utils.showSnackBar(getString(R.string.text_error_saving_picture), PhotoGalleryActivity.this, mContainerGalleryRoot);
                }
            }
        }.execute();
    }

    private void showProgressDialog(String text) {
        // A fresh dialog each time, so an earlier dismissed one is never reused.
        mProgressDialog = new ProgressDialog(PhotoGalleryActivity.this);
        UiUtils.showProgressDialog(PhotoGalleryActivity.this, mProgressDialog, text, isGujarati, false);
    }

    private void hideProgressDialog() {
        // Guards against a call before any dialog has been created.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * position is the page's offset from the centred page: 0 is centred, -1 is one full page to
     * the left and 1 is one full page to the right.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.7f;

        @Override
        public void transformPage(View view, float position) {
            // Used to cancel the pager's own horizontal slide for pages entering from the right.
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]

                // This fragment is leaving the screen
                view.setAlpha(1);
                // Pages are reused, so a page that was faded and scaled while on the right must be
                // reset once it becomes current or moves left.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // The page shrinks as it moves right: at position 0.5 the scale is 0.7 + 0.3 × 0.5
                // = 0.85 with alpha 0.5, and at position 1 it is 0.7 with alpha 0.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

}
