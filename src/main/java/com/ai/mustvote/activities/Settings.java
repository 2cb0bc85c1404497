/*
 * Shows a settings screen with one switch that turns the app-wide MustVoteApp.isElectionDay flag
 * on or off. onCreate reads the stored language once, then setupActionbar adds the toolbar with an
 * up arrow and Gujarati fonts when needed, and setup binds the switch. The switch is tinted with
 * the primary color when on and the accent color when off, both when first shown and on every
 * change, and tapping its surrounding container toggles it as well. The home arrow acts as Back.
 */
package com.ai.mustvote.activities;

import android.annotation.TargetApi;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ai.mustvote.R;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

public class Settings extends AppCompatActivity {
    /**
     * Read once in onCreate, so a language change made elsewhere while this screen is open is not
     * picked up.
     */
    private boolean isGujarati;
    View mContainerEmulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        final SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
        isGujarati = sph.getSelectedLanguage().equals("gj");
        setupActionbar();
        setup();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setup() {

        final Switch mSwitchElectionSimulation = (Switch) findViewById(R.id.switchElectionSimulation);
        // The switch starts from the current static flag; setChecked runs before the listener is
        // attached, so it does not call the listener.
        mSwitchElectionSimulation.setChecked(MustVoteApp.isElectionDay);
        mSwitchElectionSimulation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight to the static field on MustVoteApp, so the change is visible to
                // any code that reads it, for as long as the process lives.
                MustVoteApp.isElectionDay = isChecked;
                if (isChecked) {
                    mSwitchElectionSimulation.getThumbDrawable().setColorFilter(ContextCompat.getColor(Settings.this, R.color.mustVotePrimaryColor), PorterDuff.Mode.MULTIPLY);
                    mSwitchElectionSimulation.getTrackDrawable().setColorFilter(ContextCompat.getColor(Settings.this, R.color.mustVotePrimaryColor), PorterDuff.Mode.MULTIPLY);

                } else {
                    mSwitchElectionSimulation.getThumbDrawable().setColorFilter(ContextCompat.getColor(Settings.this, R.color.mustVoteAccentColor), PorterDuff.Mode.MULTIPLY);
                    mSwitchElectionSimulation.getTrackDrawable().setColorFilter(ContextCompat.getColor(Settings.this, R.color.mustVoteAccentColor), PorterDuff.Mode.MULTIPLY);
                }

            }
        });
        // Sets the first tint by hand because the listener above was not called for the initial
        // setChecked.
        if (mSwitchElectionSimulation.isChecked()) {
            mSwitchElectionSimulation.getThumbDrawable().setColorFilter(ContextCompat.getColor(this, R.color.mustVotePrimaryColor), PorterDuff.Mode.MULTIPLY);
            mSwitchElectionSimulation.getTrackDrawable().setColorFilter(ContextCompat.getColor(this, R.color.mustVotePrimaryColor), PorterDuff.Mode.MULTIPLY);
        } else {
            mSwitchElectionSimulation.getThumbDrawable().setColorFilter(ContextCompat.getColor(this, R.color.mustVoteAccentColor), PorterDuff.Mode.MULTIPLY);
            mSwitchElectionSimulation.getTrackDrawable().setColorFilter(ContextCompat.getColor(this, R.color.mustVoteAccentColor), PorterDuff.Mode.MULTIPLY);
        }
        mContainerEmulation = findViewById(R.id.containerEmulation);
        mContainerEmulation.setClickable(true);
        mContainerEmulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the switch when the surrounding row is tapped; setChecked fires the
                // listener, which updates the flag and the tint.
                if (mSwitchElectionSimulation.isChecked()) {
                    mSwitchElectionSimulation.setChecked(false);
                } else {
                    mSwitchElectionSimulation.setChecked(true);
                }
            }
        });
    }

    private void setupActionbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

          /* Overriding fonts to GU if required*/
        if (isGujarati) {
            Utils.overrideFontsToGu(this, mToolbar);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like Back; the event is still passed to the superclass
            // afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
