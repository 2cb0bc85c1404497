/*
 * Lets the user compose a message with a title, a body and file attachments, then sends it to the
 * server. Files picked in the system chooser are appended to mFileItems, a list the ItemAdapter
 * also receives; removal events come back over EventBus while the screen is resumed. The send
 * action validates the title first. Then either the files go through UploadFilesToBlobTask, whose
 * callback calls createMessage, or createMessage runs at once. That method posts the message,
 * reads the new Id from the reply, fetches the full message, saves it and finishes. Only the file
 * list is kept across recreation.
 */
package com.ai.mustvote.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.ItemAdapter;
import com.ai.mustvote.core.UploadFilesToBlobTask;
import com.ai.mustvote.custom.ExpandableHeightLinearLayoutManager;
import com.ai.mustvote.events.ItemRemovedEvent;
import com.ai.mustvote.events.MessageAdded;
import com.ai.mustvote.model.Message;
import com.ai.mustvote.model.MessageAttachment;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.FileUtils;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageComposerActivity extends AppCompatActivity implements Validator.ValidationListener, UploadFilesToBlobTask.AttachmentsUploadListener {

    private EditText mEtMessage;
    /**
     * Saripaar checks these rules in their order values: the title is required, must be 1 to 35
     * characters after trimming, and may hold only ASCII letters, digits and spaces. The body has
     * no rule.
     */
    @Required(order = 1, messageResId = R.string.text_title_required)
    @TextRule(order = 2,messageResId = R.string.text_title_required, minLength = 1, maxLength = 35, trim = true)
    @Regex(order = 3, pattern = "[A-Za-z0-9 ]+", messageResId = R.string.text_alphabets_only)
    private EditText mEtTitle;
    /**
     * The button is shown only while no files are attached; after that, attaching moves to the
     * toolbar menu.
     */
    private FloatingActionButton mFabAttach;

    private RecyclerView mRvFiles;

    private static final int PICK_FILE_RESULT_CODE = 1;

    /**
     * Holds the picked file entries. The same instance goes to the adapter and is saved under
     * "fileItems" in onSaveInstanceState.
     */
    private ArrayList<String> mFileItems;
    private ItemAdapter mAdapter;
    private Validator mValidator;
    private boolean isGujarati;
    private ProgressDialog mProgressDialog;
    private SharedPreferencesHelper helper;
    /**
     * setRecyclerViewVisibility sets this before calling invalidateOptionsMenu, so
     * onCreateOptionsMenu always sees the current value.
     */
    private boolean showAttachInMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SharedPreferencesHelper(this);
        // True only when the stored language code equals "gj"; every dialog helper below receives
        // it.
        isGujarati = helper.getSelectedLanguage().equals("gj");
        mFileItems = new ArrayList<>();
        // The list is restored before setup builds the adapter, so restored files appear and the
        // button and list visibility match them.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("fileItems"))
                mFileItems.addAll(savedInstanceState.getStringArrayList("fileItems"));
        }
        // The layout must be set before setupActionbar and setup, because both look up views in
        // it.
        setContentView(R.layout.activity_message_composer);
        setupActionbar();
        // The validator reads the annotated fields of this activity. It only runs from the send
        // action, after setup has assigned mEtTitle.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        setup();
    }

    @Override
    public void onBackPressed() {
        String title = mEtTitle.getText().toString();
        String message = mEtMessage.getText().toString();
        // The screen closes without asking only if all three are empty; with a single attached
        // file and no text, the discard prompt still appears.
        if(title.isEmpty() && message.isEmpty() && mFileItems.isEmpty())
            super.onBackPressed();
        else{
            showPromptDialog(getString(R.string.text_prompt_close_composer));
        }
    }

    private void showPromptDialog(String dialogMsg){
        // Discard finishes the activity; cancel only closes the dialog and leaves the draft as it
        // is.
        UiUtils.showPromptDialog(dialogMsg,
                this,
                isGujarati,
                getString(R.string.text_discard),
                getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void setup(){
        mFabAttach = (FloatingActionButton) findViewById(R.id.fabAttach);
        mFabAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileChooser();
            }
        });
        mEtTitle = (EditText) findViewById(R.id.etTitle);
        mEtMessage = (EditText) findViewById(R.id.etMessage);
        mRvFiles = (RecyclerView) findViewById(R.id.rvFiles);
        ExpandableHeightLinearLayoutManager layoutManager
                = new ExpandableHeightLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRvFiles.setLayoutManager(layoutManager);
        mAdapter = new ItemAdapter(this, mFileItems);
        mRvFiles.setAdapter(mAdapter);
        // Sets the starting visibility from the list, which may hold restored entries.
        setRecyclerViewVisibility();
    }

    private void setupActionbar(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        if(isGujarati)
            Utils.overrideFontsToGu(this, mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            actionBar.setTitle(getString(R.string.title_activity_message_composer));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_post_composer, menu);
        // The menu attach item is hidden while the list is empty, because the floating button does
        // that job then.
        if(!showAttachInMenu)
            menu.findItem(R.id.action_attach).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The close icon goes through onBackPressed, so a draft with content still
                // triggers the discard prompt.
                onBackPressed();
                break;
            case R.id.action_attach:
                openFileChooser();
                break;
            case R.id.action_send:
                // Validation reports back through onValidationSucceeded or onValidationFailed;
                // nothing is sent here directly.
                mValidator.validate();
        }
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void openFileChooser(){
        Intent intent = new Intent();
        // Any MIME type is accepted. Multiple selection is requested only on API 18 and later;
        // older devices return a single file.
        intent.setType("*/*");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.text_select_files)), PICK_FILE_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case PICK_FILE_RESULT_CODE:
                if(resultCode == RESULT_OK){
                    // These checks run only when the result carries a single URI. A URI containing
                    // "bucket" is rejected as a folder, one containing "com.google" as not stored
                    // on the device, and nothing is added.
                    if((data.getData() != null) && data.getData().toString().contains("bucket")){
                        showSnackBar(getString(R.string.text_error_folder_selection));
                    }else if((data.getData() != null) && data.getData().toString().contains("com.google")){
                        showSnackBar(getString(R.string.text_error_device_only));
                    }else{
                        try {
                            // If FileUtils throws, addAll never runs, the list stays as it was,
                            // and the exception message is shown instead.
                            mFileItems.addAll(FileUtils.getFileListFromIntent(data, this));
                            setFileItems();
                        } catch (Exception e) {
                            showSnackBar(e.getMessage());
                        }
                    }
                }
                break;
        }
    }

    private void showSnackBar(String message){
        Utils.showSnackBar(message, this, mEtTitle);
    }

    private void setFileItems(){
        mAdapter.setFileItems(mFileItems);
        mAdapter.notifyDataSetChanged();
        setRecyclerViewVisibility();
    }

    private void setRecyclerViewVisibility(){
        // For example, removing the last file takes the size to 0: the list is hidden, the
        // floating button comes back, and the rebuilt menu hides its attach item.
        if(mFileItems.size()>0){
            showAttachInMenu = true;
            mFabAttach.setVisibility(View.GONE);
            mRvFiles.setVisibility(View.VISIBLE);
        }else{
            showAttachInMenu = false;
            mRvFiles.setVisibility(View.GONE);
            mFabAttach.setVisibility(View.VISIBLE);
        }
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is subscribed only between onResume and onPause, so removal events are
        // handled only while it is in the foreground; the isRegistered checks stop it from
        // registering or unregistering twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void onEvent(ItemRemovedEvent event){
        // The event carries the adapter position to remove; visibility is then recomputed from
        // mFileItems.
        mAdapter.remove(event.getPosition());
        setRecyclerViewVisibility();
    }

    @Override
    public void onValidationSucceeded() {
        // Connectivity is checked before any upload or request starts; when offline, only a
        // snackbar is shown.
        if(NetworkUtils.isNetworkConnected(this)){
            if(mFileItems.size() > 0){
                showProgressDialog(getString(R.string.text_uploading_attachments));
                // Paths are passed to the task as a String array, and the uploaded attachments
                // come back in onAttachmentsUploaded.
                new UploadFilesToBlobTask(this).execute(mFileItems.toArray(new String[mFileItems.size()]));
            }else{
                createMessage(null);
            }
        }else{
            showSnackBar(getString(R.string.text_error_no_internet_connection));
        }
    }

    private void createMessage(List<MessageAttachment> attachments){
        Message message = new Message();
        message.setTitle(mEtTitle.getText().toString());
        message.setDescription(mEtMessage.getText().toString());
        // An empty or null list leaves the message without attachments.
        if(attachments != null && attachments.size() > 0)
            message.setMessageAttachments(attachments);
        message.setPersonId(Person.getPerson(this).getId());
        // Each send builds the service from the stored phone and password of the logged-in user.
        final MustVoteService service = new MustVoteService(helper.getLoggedInUserPhone(), helper.getLoggedInUserPassword());
        showProgressDialog(getString(R.string.text_creating_message));
        service.createMessage(message, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Map<String,Object> message = null;
                try{
                    // The reply body is treated as a generic map; if the cast fails, the trace is
                    // printed and message stays null.
                    message = (Map<String,Object>) o;
                }catch (Exception e){
                    e.printStackTrace();
                }
                Double messageId = null;
                // The "Id" entry is read as a Double, the form the generic reply gives this number
                // in.
                if(message != null)
                    messageId = (Double) message.get("Id");
                if(messageId == null){
                    dismissProgressDialog();
                    showSnackBar(getString(R.string.text_something_went_wrong));
                    return;
                }
                // A second request fetches the full message by its Id, converted to long.
                service.getMessageFromId(messageId.longValue(), new Callback<Message>() {
                    @Override
                    public void success(Message message, Response response) {
                        // The fetched message is saved locally before the dialog is closed and the
                        // screen finishes.
                        Message.saveMessage(message);
                        EventBus.getDefault().post(new MessageAdded(message.getId()));
                        dismissProgressDialog();
                        Toast.makeText(MessageComposerActivity.this, getString(R.string.text_message_created), Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissProgressDialog();
                        showSnackBar(error.getMessage());
                        System.out.println(error.getMessage());
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                System.out.println(error.getMessage());
                showSnackBar(getString(R.string.text_failed_to_create_message));
                showSnackBar(error.getMessage());
            }
        });
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Shows the failure message of the rule that failed, using the same language flag as the
        // other dialogs.
        UiUtils.showErrorDialogWithoutCallbacks(this, failedRule.getFailureMessage(), isGujarati);
    }

    @Override
    public void onAttachmentsUploaded(List<MessageAttachment> attachments) {
        // The upload dialog is closed first, because createMessage opens its own progress dialog.
        dismissProgressDialog();
        // A null list means the upload failed; the message stays on screen to be sent again.
        if (attachments == null) {
            showSnackBar(getString(R.string.text_failed_to_create_message));
            return;
        }
        createMessage(attachments);
    }

    private void showProgressDialog(String message){
        // Each call creates a new dialog and replaces the reference, so the previous dialog has to
        // be dismissed before this runs.
        mProgressDialog = new ProgressDialog(this);
        UiUtils.showProgressDialog(this, mProgressDialog, message, isGujarati, false);
    }

    private void dismissProgressDialog(){
        // Screen orientation goes back to following the sensor every time a progress dialog is
        // dismissed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if(mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key matches the one onCreate reads, so a recreated screen keeps its picked files.
        outState.putStringArrayList("fileItems", mFileItems);
        super.onSaveInstanceState(outState);
    }
}
