/*
 * Static helpers that show dialogs and flag input errors, each able to render its text in the
 * NotoSansGujarati font loaded from the app assets. The alert and prompt dialogs set that font on
 * their buttons in an OnShowListener, because the buttons are available only once the dialog is
 * shown. notifyUser shows an EditText error through its TextInputLayout, or falls back to a Toast.
 * customizeEditTextFocusChange puts a single space in an empty field when it loses focus and
 * removes it when focus returns.
 */
package com.ai.mustvote.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ai.mustvote.R;

public class UiUtils {

    public static void showErrorDialogWithoutCallbacks(Context context, String message, boolean isGujarati) {
        // createFromAsset throws a RuntimeException if the named asset is absent, and it runs
        // whether or not isGujarati is set.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "NotoSansGujarati-Regular.ttf");
        TextView myMsg = new TextView(context);
        myMsg.setText(message);

        if (isGujarati) {
            myMsg.setTypeface(font);
        }
        myMsg.setGravity(Gravity.START);
        // Padding is in pixels (left 30, top 30, right 20, bottom 0), so its visible size changes
        // with screen density.
        myMsg.setPadding(30, 30, 20, 0);

        // Not cancelable, so back press and outside touches do not close it; only the positive
        // button dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.MustVoteAlertDialogStyle)
                .setCancelable(false)
                .setView(myMsg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns null until the dialog is shown, which is why the font is
                // applied inside onShow rather than before show().
                Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (isGujarati) {
                    btnPositive.setTypeface(font);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * The caller owns mProgressDialog and must dismiss it; this method does not release the
     * orientation lock it sets.
     */
    public static void showProgressDialog(Activity mActivity,
                                          ProgressDialog mProgressDialog,
                                          String message,
                                          boolean isGujarati,
                                          boolean isCancelable) {

        // Lock the activity to its current orientation while the dialog is shown
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "NotoSansGujarati-Regular.ttf");

        LayoutInflater mLayoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root layout params are not applied.
        View view = mLayoutInflater.inflate(R.layout.layout_progress_dialog, null);

        TextView myMsg = (TextView) view.findViewById(R.id.tvMsg);
        myMsg.setText(message);

        if (isGujarati) {
            myMsg.setTypeface(font);
        }

        mProgressDialog.setCancelable(isCancelable);
        // setContentView runs after show() so the custom layout replaces the content the dialog
        // sets up when it is first shown.
        mProgressDialog.show();
        mProgressDialog.setContentView(view);
    }

    public static void showPromptDialog(String message,
                                        Context context,
                                        boolean isGujarati,
                                        String positiveButton,
                                        String negativeButton,
                                        DialogInterface.OnClickListener positiveButtonClickListener,
                                        DialogInterface.OnClickListener negativeButtonClickListener) {

        Typeface font = Typeface.createFromAsset(context.getAssets(), "NotoSansGujarati-Regular.ttf");

        TextView myMsg = new TextView(context);
        myMsg.setText(message);

        if (isGujarati) {
            myMsg.setTypeface(font);
        }

        myMsg.setGravity(Gravity.START);
        myMsg.setPadding(30, 30, 20, 0);

        // Cancelable by default, unlike the error dialog. A button given a null listener still
        // dismisses the dialog when tapped.
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.MustVoteAlertDialogStyle).setView(myMsg)
                .setPositiveButton(positiveButton, positiveButtonClickListener)
                .setNegativeButton(negativeButton, negativeButtonClickListener).create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                if (isGujarati) {
                    btnPositive.setTypeface(font);
                    btnNegative.setTypeface(font);
                }
            }
        });

        alertDialog.show();
    }


    public static void notifyUser(final View view, String errorMessage, boolean setTextChangeListener) {


        if (view instanceof EditText) {
            // The design library keeps the EditText in a frame inside its TextInputLayout.
            if (view.getParent().getParent() instanceof TextInputLayout) {

                // Throws NullPointerException if the EditText has no parent, since getParent() is
                // called twice without a check.
                TextInputLayout til = (TextInputLayout) view.getParent().getParent();

                til.setError(errorMessage);
                view.requestFocus();
                Utils.applyShakeAnimationTo(view);
            }
            // A new watcher is added on every call with this flag set, so repeated calls stack
            // listeners; each one clears the error on the next edit.
            if (setTextChangeListener) {
                ((EditText) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Passing null to setError removes the message as soon as the user changes
                        // the text.
                        if (view.getParent().getParent() instanceof TextInputLayout) {
                            ((TextInputLayout) view.getParent().getParent()).setError(null);
                        }
                    }
                });
            }
        } else {
            // Views that are not an EditText get a long Toast, while an EditText outside a
            // TextInputLayout gets no visible message.
            Toast.makeText(view.getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    public static void customizeEditTextFocusChange(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A field left empty gets one space when it loses focus.
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    if (editText.getText().toString().isEmpty()) {
                        editText.setText(" ");
                    }
                } else if (editText.getText().toString().equals(" ")) {
                    // Only text that is exactly one space is cleared when focus returns; any other
                    // text is left as typed.
                    editText.setText("".trim());
                }

            }

        });
    }
}
