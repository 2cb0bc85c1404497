/*
 * Screen with four tiles. Each tile opens another screen: search by name, search by voter card,
 * suggestions, or the ward-and-booth chooser. After any tile is tapped, this screen finishes
 * itself. Labels switch to a Gujarati font when the saved language is "gj". Back returns to
 * HomeActivity, starting it first if it is not already active.
 */
package com.ai.mustvote.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.utils.SharedPreferencesHelper;

/**
 * This activity displays four tiles and provides option to search voter by name, voter-card, suggested voters
 * and ward-booth chooser.
 */
public class AddVoterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_voter);
        setTitle(getString(R.string.text_add_voter));
        View viewByName = findViewById(R.id.viewByName);
        View viewByVoterCardId = findViewById(R.id.viewByVoterCard);
        View viewBySuggestedVoters = findViewById(R.id.viewBySuggestedVoters);
        View viewByWardAndBooth = findViewById(R.id.viewByWardAndBooth);

        final TextView tvByName = (TextView) findViewById(R.id.tvByName);
        final TextView tvByVoterCard = (TextView) findViewById(R.id.tvByVoterCard);
        final TextView tvBySuggestions = (TextView) findViewById(R.id.tvBySuggestedVoters);
        final TextView tvByWardAndBooth = (TextView) findViewById(R.id.tvByWardAndBooth);
        final TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        // Raised above its siblings so the title is not drawn under the tile views.
        tvTitle.bringToFront();


        final SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
        final boolean isGujarati = ((sph.getSelectedLanguage()).equalsIgnoreCase("gj"));
        // The font is loaded from assets on every create, even when Gujarati is not selected.
        final Typeface gujaratiFont = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");

        if (isGujarati) {
            tvByName.setTypeface(gujaratiFont);
            tvBySuggestions.setTypeface(gujaratiFont);
            tvByVoterCard.setTypeface(gujaratiFont);
            tvByWardAndBooth.setTypeface(gujaratiFont);
            tvTitle.setTypeface(gujaratiFont);


        }

        // One listener serves all four tiles and chooses the action by the clicked view's id.
        View.OnClickListener mClickListener = new View.OnClickListener() {

            // The three intents are built once, when the listener is created, and are reused
            // across clicks.
            Intent searchIntent = new Intent(AddVoterActivity.this, SearchActivity.class);
            Intent suggestionIntent = new Intent(AddVoterActivity.this, SuggestionActivity.class);
            Intent boothChooserIntent = new Intent(AddVoterActivity.this, BoothWardChooserActivity.class);

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.viewByName:
                        // Name search and voter-card search open the same SearchActivity; only the
                        // boolean extra set here differs.
                        searchIntent.putExtra("searchByName", true);
                        startActivity(searchIntent);
                        break;
                    case R.id.viewByVoterCard:
                        searchIntent.putExtra("searchByVoterId", true);
                        startActivity(searchIntent);
                        break;
                    case R.id.viewBySuggestedVoters: {
                        startActivity(suggestionIntent);
                        break;
                    }
                    case R.id.viewByWardAndBooth: {
                        startActivity(boothChooserIntent);

                        break;
                    }
                    default:
                        break;
                }

                // Runs after every click, including the default branch, so this screen is taken
                // off the back stack once a tile is chosen.
                AddVoterActivity.this.finish();
            }
        };

        viewByName.setOnClickListener(mClickListener);
        viewByVoterCardId.setOnClickListener(mClickListener);

        viewBySuggestedVoters.setOnClickListener(mClickListener);

        viewByWardAndBooth.setOnClickListener(mClickListener);

    }

    @Override
    public void onBackPressed() {
        // A static flag on HomeActivity; when it is set, normal back navigation returns to it.
        if(HomeActivity.sIsActive)
            super.onBackPressed();
        else {
            // Otherwise HomeActivity is started and this screen finished, so back never leaves the
            // user without the home screen.
            Intent intent=new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
