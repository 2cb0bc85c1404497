/*
 * Looks up a single voter by the number typed on an on-screen keypad, shows that voter's card and
 * records the voter as having voted. Every lookup and count is limited to the booth and ward
 * passed in by the launching intent. One action button serves two steps, and its current label
 * decides which one runs: the first press searches and, if it finds a voter who has not voted,
 * switches the button to marking. The voter found by the search is kept in a field until it is
 * marked or the entry is cleared. The counts button shows voted, not voted and total figures,
 * loaded in the background, and opens the voting details screen for the same booth and ward.
 */
package com.ai.mustvote.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.Vibhag;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.VoterDao;
import com.ai.mustvote.model.VoterStatusDao;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

import java.util.List;

public class MarkVotedActivity extends AppCompatActivity {
    private SharedPreferencesHelper helper;
    /**
     * Voter from the last successful search. It is null before any search, after Clear and after
     * marking, and the marking branch of the action button dereferences it.
     */
    private Voter voter;
    private Button mBtnCounts;
    private LinearLayout mLlVoterLayout;
    private LinearLayout mLCardTop;
    private TextView mTvElectionId, mTvWard, mTvFullName, mTVGender, mTvAddress, mTvNumber, mTvNoVoters, mTvMarkVoted;
    /**
     * Read once in onCreate; setup and searchVoter read the language preference again instead of
     * using this flag.
     */
    private boolean isGujarati;
    private Typeface font;
    /**
     * Ward and booth come from the intent extras and filter every voter and status query; they are
     * also forwarded to the details screen.
     */
    private String mWardNumber;
    private String mBoothNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_voted);
        // The extras must be read before setup, because setup starts updateCounts, which queries
        // with them.
        mBoothNumber = getIntent().getStringExtra("boothNumber");
        mWardNumber = getIntent().getStringExtra("wardNumber");
        helper = new SharedPreferencesHelper(this);
        // Must be set before setupActionbar, which checks it to decide whether to apply Gujarati
        // fonts to the toolbar.
        isGujarati = helper.getSelectedLanguage().equals("gj");
        setupActionbar();
        setup();
    }

    private void setup() {
        // The Gujarati font is loaded whatever the language, because the address line and the
        // English-fallback name always use it.
        font = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");
        mBtnCounts = (Button) findViewById(R.id.btnCounts);
        mBtnCounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarkVotedActivity.this, VotingDetailsActivity.class);
                intent.putExtra("boothNumber", mBoothNumber);
                intent.putExtra("wardNumber", mWardNumber);
                startActivity(intent);
            }
        });
        mTvNumber = (TextView) findViewById(R.id.tvNumber);
        mTvElectionId = (TextView) findViewById(R.id.tvElectionId);
        mTvWard = (TextView) findViewById(R.id.tvWard);
        mTvFullName = (TextView) findViewById(R.id.tvFullName);
        mTVGender = (TextView) findViewById(R.id.tvGender);
        mTvAddress = (TextView) findViewById(R.id.tvAddress);
        TextView mTvBtn0 = (TextView) findViewById(R.id.tvBtn0);
        TextView mTvBtn1 = (TextView) findViewById(R.id.tvBtn1);
        TextView mTvBtn2 = (TextView) findViewById(R.id.tvBtn2);
        TextView mTvBtn3 = (TextView) findViewById(R.id.tvBtn3);
        TextView mTvBtn4 = (TextView) findViewById(R.id.tvBtn4);
        TextView mTvBtn5 = (TextView) findViewById(R.id.tvBtn5);
        TextView mTvBtn6 = (TextView) findViewById(R.id.tvBtn6);
        TextView mTvBtn7 = (TextView) findViewById(R.id.tvBtn7);
        TextView mTvBtn8 = (TextView) findViewById(R.id.tvBtn8);
        TextView mTvBtn9 = (TextView) findViewById(R.id.tvBtn9);
        TextView mTvBtnClear = (TextView) findViewById(R.id.tvBtnClear);
        mTvMarkVoted = (TextView) findViewById(R.id.tvBtnMarkVoted);


        mLlVoterLayout = (LinearLayout) findViewById(R.id.llVoterLayout);
        mLCardTop = (LinearLayout) findViewById(R.id.llCardTop);
        mLlVoterLayout.setVisibility(View.GONE);
        mTvNoVoters = (TextView) findViewById(R.id.tvNoVoters);

        if (helper.getSelectedLanguage().equals("gj")) {
            mBtnCounts.setTypeface(font);
            mTvWard.setTypeface(font);
            mTvFullName.setTypeface(font);
            mTVGender.setTypeface(font);
            mTvNoVoters.setTypeface(font);
            mBtnCounts.setTypeface(font);
        }
        // The address is set in the Gujarati font in every language, since the area text it shows
        // is not localized here.
        mTvAddress.setTypeface(font);
        // Runs asynchronously, so the counts button text fills in only after the background
        // queries finish.
        updateCounts();
        mTvNoVoters.setVisibility(View.GONE);

        mTvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending only while the length is at most 4 caps the entry at five digits, e.g.
                // after "12345" further presses are ignored, which keeps Integer.parseInt in
                // searchVoter within int range.
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("0");
                }
            }
        });

        mTvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("1");
                }
            }
        });

        mTvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("2");
                }
            }
        });

        mTvBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("3");
                }
            }
        });

        mTvBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("4");
                }
            }
        });

        mTvBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("5");
                }
            }
        });

        mTvBtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("6");
                }
            }
        });

        mTvBtn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("7");
                }
            }
        });

        mTvBtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("8");
                }
            }
        });

        mTvBtn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvNumber.getText().toString().length() <= 4) {
                    mTvNumber.append("9");
                }
            }
        });

        mTvBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the screen to search mode: the action button gets back its find label,
                // selector and enabled state, which a voted voter or a completed marking may have
                // changed.
                mTvNumber.setText("");
                mLlVoterLayout.setVisibility(View.GONE);
                mTvNoVoters.setVisibility(View.GONE);
                mTvMarkVoted.setText(getString(R.string.find));
                mTvMarkVoted.setBackgroundResource(R.drawable.accent_invert_selector);
                mTvMarkVoted.setEnabled(true);
                voter = null;
            }
        });

        mTvMarkVoted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the step by comparing the label with the localized find string, so the
                // label text is the only mode state.
                if (mTvMarkVoted.getText().toString().equals(getString(R.string.find))) {
                    // searching for voter
                    searchVoter();
                    // searchVoter runs synchronously and sets voter first. The button switches to
                    // marking only for a found voter who has not voted; for a voter who already
                    // voted the label stays on find, but searchVoter has disabled the button.
                    if (voter != null && !voter.getIsVoted()) {
                        mTvMarkVoted.setText(getString(R.string.mark_voted));
                        mTvMarkVoted.setBackgroundResource(R.drawable.material_green_selector);
                    }
                } else {
                    // Applies the same green card and white text that searchVoter uses for a voted
                    // voter, so the card changes without a new search.
                    mLCardTop.setBackgroundResource(R.color.mustVoteSelectedGreenLight);
                    mTvElectionId.setTextColor(ContextCompat.getColor(MarkVotedActivity.this, R.color.white));
                    mTvWard.setTextColor(ContextCompat.getColor(MarkVotedActivity.this, R.color.white));

                    // Passes the logged-in user's phone and password together with the voted flag
                    // to the voter record.
                    voter.setIsVoted(true, helper.getLoggedInUserPhone(), helper.getLoggedInUserPassword());
                    // The button stays disabled, still labelled for marking, until Clear
                    // re-enables it, so one voter cannot be marked twice from this card.
                    mTvMarkVoted.setEnabled(false);
                    // Refreshes the counts so that the new status appears in the voted and not
                    // voted totals.
                    updateCounts();
                    voter = null;
                }
            }
        });
    }

    private void searchVoter() {
        String voterNumber = mTvNumber.getText().toString();
        // An empty entry hides both the voter card and the not-found message and does nothing
        // else.
        if (!voterNumber.isEmpty() && voterNumber.length() != 0) {
            // Leading zeros disappear in parseInt, so "007" matches voter number 7. If more than
            // one row matches, only the first is shown.
            List<Voter> voters = MustVoteApp.sDaoSession.getVoterDao().queryBuilder()
                    .where(VoterDao.Properties.VoterNumber.eq(Integer.parseInt(voterNumber)))
                    .where(VoterDao.Properties.BhagNumber.eq(mBoothNumber))
                    .where(VoterDao.Properties.WardNumber.eq(mWardNumber))
                    .list();
            if (voters.size() > 0) {
                voter = voters.get(0);
                mTvElectionId.setText(voter.getElectionCardID());
                if (helper.getSelectedLanguage().equals("gj")) {
                    // The middle name is the father's name when present, otherwise the husband's
                    // name.
                    String middleName;
                    if (voter.getFatherNameGu() != null) {
                        middleName = voter.getFatherNameGu();
                    } else {
                        middleName = voter.getHusbandNameGu();
                    }
                    mTvFullName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleName, voter.getLastNameGu()));
                    mTVGender.setText(String.format("%s %s", voter.getGenderGu(), voter.getAge()));
                } else {
                    String middleName;
                    if (voter.getFatherNameEn() != null) {
                        middleName = voter.getFatherNameEn();
                    } else {
                        middleName = voter.getHusbandNameEn();
                    }
                    // When there is no English first name, the whole name is shown in Gujarati,
                    // with the middle name chosen again from the Gujarati fields and the Gujarati
                    // font applied.
                    if (voter.getFirstNameEn() != null) {
                        mTvFullName.setText(String.format("%s %s %s", voter.getFirstNameEn(), middleName, voter.getLastNameEn()));
                    } else {
                        // no English name available, fall back to the Gujarati one
                        if (voter.getFatherNameGu() != null) {
                            middleName = voter.getFatherNameGu();
                        } else {
                            middleName = voter.getHusbandNameGu();
                        }
                        mTvFullName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleName, voter.getLastNameGu()));
                        mTvFullName.setTypeface(font);
                    }
                    mTVGender.setText(String.format("%s %s", voter.getGenderEn(), voter.getAge()));
                }
                // Walks down from ward to bhag to vibhag; if any level is missing, the area part
                // of the address becomes " --- ".
                Ward ward = Voter.getWard(this, voter);
                mTvAddress.setTypeface(font);

                // A null vibhag number leaves only the label and a trailing space, e.g. a vibhag
                // number of 3 with area "X" gives the label, then "3 : X".
                String vibhagPrefix = String.format("%s %s",
                        getString(R.string.text_vibhag),
                        voter.getVibhagNumber() != null ? voter.getVibhagNumber() : "");

                if (ward != null) {
                    Bhag bhag = Voter.getBhag(ward, voter);
                    if (bhag != null) {
                        Vibhag vibhag = Voter.getVibhag(bhag, voter);
                        if (vibhag != null) {
                            // A null or empty area falls back to the same " --- " used when the
                            // lookup chain breaks.
                            String area = !TextUtils.isEmpty(vibhag.getArea()) ? vibhag.getArea()
                                    : " --- ";
                            mTvAddress.setText(String.format("%s : %s", vibhagPrefix, area));
                        } else {
                            mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                        }
                    } else {
                        mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                    }
                } else {
                    mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                }

                String wardString = getString(R.string.text_ward, voter.getWardNumber());
                String bhagString = getString(R.string.text_bhag, voter.getBhagNumber());
                mTvWard.setText(String.format("%s  %s", wardString, bhagString));
                // Both branches set the colours and enabled state, because the same views are
                // reused across searches and would otherwise keep the previous voter's look.
                if (voter.getIsVoted()) {
                    mLCardTop.setBackgroundResource(R.color.mustVoteSelectedGreenLight);
                    mTvElectionId.setTextColor(ContextCompat.getColor(MarkVotedActivity.this, R.color.white));
                    mTvWard.setTextColor(ContextCompat.getColor(MarkVotedActivity.this, R.color.white));
                    mTvMarkVoted.setEnabled(false);
                } else {
                    mLCardTop.setBackgroundResource(R.color.mustVoteSelectedGrayLight);
                    mTvElectionId.setTextColor(ContextCompat.getColor(MarkVotedActivity.this, R.color.mustVotePrimaryTextColor));
                    mTvWard.setTextColor(ContextCompat.getColor(MarkVotedActivity.this, R.color.mustVoteSecondaryTextColor));
                    mTvMarkVoted.setEnabled(true);
                }
                mLlVoterLayout.setVisibility(View.VISIBLE);
                mTvNoVoters.setVisibility(View.GONE);
            } else {
                mLlVoterLayout.setVisibility(View.GONE);
                // The not-found string is formatted with the typed number and parsed as HTML, and
                // the previous card stays hidden.
                mTvNoVoters.setText(Html.fromHtml(getString(R.string.text_no_voter_number_found, mTvNumber.getText().toString())));
                mTvNoVoters.setVisibility(View.VISIBLE);
            }
        } else {
            mLlVoterLayout.setVisibility(View.GONE);
            mTvNoVoters.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mark_voted, menu);
        // The exit item uses a custom action view, which does not trigger the normal menu callback
        // by itself.
        final MenuItem item = menu.findItem(R.id.action_exit);
        View myCustomView = item.getActionView();
        TextView textView = (TextView) myCustomView.findViewById(R.id.menu_text);
        if (isGujarati) {
            textView.setTypeface(font);
        }
        textView.setText(getString(R.string.text_exit));
        myCustomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the custom view's click through the menu so that onOptionsItemSelected
                // handles it like a normal item.
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets the toolbar as the action bar and titles it. The Gujarati font override depends on
     * isGujarati having been set first.
     */
    private void setupActionbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.title_activity_confirm_voting));
        }
        if (isGujarati) {
            Utils.overrideFontsToGu(this, mToolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_exit:
                // Exit behaves exactly like the back button and closes this screen.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateCounts() {
        // Both counts are queried off the main thread; the result array holds voted, not voted and
        // total, in that order.
        new AsyncTask<Void, Void, Integer[]>() {
            @Override
            protected Integer[] doInBackground(Void... params) {
                // Voted means status rows with StatusCode 1 for this ward and booth.
                int mVotedCount = MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder()
                        .where(VoterStatusDao.Properties.StatusCode.eq(1))
                        .where(VoterStatusDao.Properties.WardNumber.eq(mWardNumber))
                        .where(VoterStatusDao.Properties.BhagNumber.eq(mBoothNumber))
                        .list().size();
                // The total counts every status row for the same ward and booth, whatever its
                // code.
                int mTotalCount = MustVoteApp.sDaoSession.getVoterStatusDao().queryBuilder()
                        .where(VoterStatusDao.Properties.WardNumber.eq(mWardNumber))
                        .where(VoterStatusDao.Properties.BhagNumber.eq(mBoothNumber))
                        .list().size();
                // Not voted is derived as total minus voted, e.g. 500 rows with 120 at code 1 give
                // 380.
                int mNotVotedCount = mTotalCount - mVotedCount;
                return new Integer[]{mVotedCount, mNotVotedCount, mTotalCount};
            }

            @Override
            protected void onPostExecute(Integer[] integers) {
                super.onPostExecute(integers);

                // Runs on the main thread, so it can write the formatted counts straight onto the
                // button.
                mBtnCounts.setText(String.format("%s %d, %s %d, %s %d",
                        getString(R.string.text_voted), integers[0],
                        getString(R.string.text_not_voted), integers[1],
                        getString(R.string.total_votes), integers[2]));
            }
        }.execute();
    }
}
