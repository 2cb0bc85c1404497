/*
 * Shows one voter's details, passed in the "voter" extra, then loads and lists the other members
 * of that voter's family from the server and lets the user select the voter. onCreate reads the
 * launch flags, builds the toolbar, fills the detail labels in setup, then starts the family
 * request, which relies on the views and voter that setup prepared. The select action takes one of
 * two paths. With a "regUserId" extra it saves the voter as the user's own card, refreshes the
 * Person and goes home. Otherwise it adds the voter as a "my voter" and then either opens the
 * contacts list or pushes a phone number. A progress dialog that locks screen rotation spans each
 * select request.
 */
package com.ai.mustvote.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.adapters.VotersAdapter;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.core.SpacesItemDecoration;
import com.ai.mustvote.custom.ExpandableHeightLinearLayoutManager;
import com.ai.mustvote.events.FamilySelectionCompletedEvent;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.Contacts;
import com.ai.mustvote.model.ContactsDao;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.MyVoterDao;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.model.RegisteredUser;
import com.ai.mustvote.model.RegisteredUserDao;
import com.ai.mustvote.model.Vibhag;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.services.MustVoteService;
import com.ai.mustvote.utils.NetworkUtils;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.UiUtils;
import com.ai.mustvote.utils.Utils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The row click callbacks below have empty bodies, so tapping a family member row has no effect
 * here.
 */
public class FamilyDetailsActivity extends AppCompatActivity implements VotersAdapter
		.VoterItemClickListener {

	private static final String TAG = FamilyDetailsActivity.class.getSimpleName();

	/**
	 * True only when the stored language equals "gj"; it decides whether Gujarati fonts are
	 * applied to labels, the toolbar and the menu text.
	 */
	private boolean isGujarati;
	private Toolbar mToolbar;
	private TextView mTvTopTitleLeft;
	private ProgressBar mProgressBar;
	/**
	 * Gujarati typeface loaded from assets in onCreate, before setup and setupActionbar read it.
	 */
	private Typeface font;
	private TextView mTvEmptyView;
	private RecyclerView mRvVoters;
	/**
	 * Set when the extras contain "regUserId", whatever its value; it makes select save the user's
	 * own voter card instead of adding a voter.
	 */
	private boolean mFromReg;
	/**
	 * Set when the extras contain "isOpenedFromSearchVoterMenu"; it hides the select action.
	 */
	private boolean mIsFromSearchMenu;
	private SharedPreferencesHelper mSpHelper;
	private VotersAdapter mVotersAdapter;
	/**
	 * A new dialog is created for each request and kept until its dismiss, also across a pause.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Defaults to true and is replaced only by an explicit "canSelect" extra. Select is visible
	 * only when this is true and the screen was not opened from the search menu.
	 */
	private boolean mCanSelect = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras are optional, so with none every flag keeps its default.
		if (bundle != null) {
			if (bundle.containsKey("regUserId")) {
				mFromReg = true;
			}
			if (bundle.containsKey("isOpenedFromSearchVoterMenu")) {
				mIsFromSearchMenu = true;
			}

			if (bundle.containsKey("canSelect")) {
				mCanSelect = bundle.getBoolean("canSelect");
			}

		}
		// Must be set before setup, which reads the selected language from this helper.
		mSpHelper = new SharedPreferencesHelper(this);
		setContentView(R.layout.activity_family_selection);

		isGujarati = new SharedPreferencesHelper(this).getSelectedLanguage().equals("gj");
		font = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");

		// Order matters. setup titles the support action bar that setupActionbar installs, and
		// fetchFamilyMembersAsync uses the voter, adapter and views that setup creates.
		setupActionbar();
		setup();
		fetchFamilyMembersAsync();
	}

	private void fetchFamilyMembersAsync() {
		// When offline only a snackbar appears and the list title is hidden. The progress bar is
		// never shown and no request is made.
		if (!NetworkUtils.isNetworkConnected(this)) {
			Utils.showSnackBar(getString(R.string.text_error_no_internet_connection), this, mTvEmptyView);
			mTvTopTitleLeft.setVisibility(View.GONE);
		} else {
			SharedPreferencesHelper mSpHelper = new SharedPreferencesHelper(this);
			String userName = mSpHelper.getLoggedInUserPhone();
			String password = mSpHelper.getLoggedInUserPassword();
			MustVoteService mustVoteService = new MustVoteService(userName, password);

			// With no family code there is nothing to query, so the list stays empty and visible
			// and no spinner is left running.
			if (mVoter.getFamilyCode() == null) {
				mRvVoters.setVisibility(View.VISIBLE);

				mTvTopTitleLeft.setVisibility(View.GONE);
				showProgress(false);
			} else {
				// Family members are looked up by family code together with ward and bhag numbers.
				mustVoteService.getFamilyMembers(mVoter.getFamilyCode(), mVoter.getWardNumber(), mVoter
						.getBhagNumber(), new Callback<List<Voter>>() {
					@Override
					public void success(List<Voter> voters, Response response) {
						showProgress(false);
						if (!voters.isEmpty()) {
							// Clearing before refilling keeps a repeated success from duplicating
							// rows in the shared list.
							mFamilyMembers.clear();
							for (Voter voter : voters) {
								// Drops the displayed voter itself by id. For example, a reply of
								// 4 voters that includes this one yields 3 rows. If the reply
								// holds only this voter, the list is empty but the title still
								// becomes visible.
								if (!voter.getId().equals(mVoter.getId())) {
									mFamilyMembers.add(voter);
								}

							}
							mRvVoters.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 10));
							// The adapter already wraps mFamilyMembers, so attaching it here shows
							// the rows just added.
							mRvVoters.setAdapter(mVotersAdapter);
							mTvTopTitleLeft.setVisibility(View.VISIBLE);
						} else {
							mTvTopTitleLeft.setVisibility(View.GONE);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						mRvVoters.setVisibility(View.VISIBLE);
						mTvTopTitleLeft.setVisibility(View.GONE);
						showProgress(false);
						Utils.showSnackBar(error.getMessage(), FamilyDetailsActivity.this, mTvEmptyView);
					}
				});
				// The spinner is shown after the call is queued; the callbacks above hide it on
				// both success and failure.
				showProgress(true);
			}

		}
	}

	/**
	 * Backing list shared with mVotersAdapter. It is only changed in place, never replaced, so the
	 * adapter keeps seeing it.
	 */
	private ArrayList<Voter> mFamilyMembers = new ArrayList<>();

	/**
	 * Showing the spinner also hides the empty text, and hiding the spinner does not bring that
	 * text back. Any exception is printed and ignored.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {
		try {
			// From API 13 the bar fades its alpha over the platform short animation time, and its
			// final visibility is set again once the fade ends. Older versions just toggle
			// visibility.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
				if (show) {
					mTvEmptyView.setVisibility(View.GONE);
				}

				mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
				mProgressBar.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
					}
				});

			} else {
				if (show) {
					mTvEmptyView.setVisibility(View.GONE);
				}
				mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Detail labels that setup looks up and fills once.
	 */
	private TextView mTvWardNumber,
			mtvBhagNumber,
			mTvAddressVibhag,
			mTvAddressBhag,
			mTvMardanKendra,
			mTvLabelVoterId,
			mTvLabelVoterNumber,
			mTvValueBhagNumber,
			mTvValueWardNumber,
			mTvVoterNumber,
			mTvFamilyDetails,
			mTvLabelVibhagAddress;

	private Voter mVoter;

	private void setup() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// mVoter must be non-null after this point; every following step dereferences it, so
			// missing extras end in a NullPointerException.
			mVoter = bundle.getParcelable("voter");
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// Gujarati mode titles the bar with the Gujarati name parts and gender, otherwise with
			// the English ones; age is shown in both.
			if (mSpHelper.getSelectedLanguage().equalsIgnoreCase("gj")) {
				actionBar.setTitle(String.format("%s %s %s", mVoter.getFirstNameGu(), mVoter.getFatherNameGu() != null ?
						mVoter.getFatherNameGu() : mVoter.getHusbandNameGu(), mVoter.getLastNameGu()));
				actionBar.setSubtitle(String.format("%s %s", mVoter.getGenderGu(), mVoter.getAge()));
			} else {
				actionBar.setTitle(String.format("%s %s %s", mVoter.getFirstNameEn(), mVoter.getFatherNameEn() != null ?
						mVoter.getFatherNameEn() : mVoter.getHusbandNameEn(), mVoter.getLastNameEn()));
				actionBar.setSubtitle(String.format("%s %s", mVoter.getGenderEn(), mVoter.getAge()));
			}
		}

		mTvAddressBhag = (TextView) findViewById(R.id.tvAddressBhag);

		mTvValueBhagNumber = (TextView) findViewById(R.id.valueBhagNumber);
		mTvValueWardNumber = (TextView) findViewById(R.id.valueWardNumber);

		mTvVoterNumber = (TextView) findViewById(R.id.tvVoterNumber);

		mTvFamilyDetails = (TextView) findViewById(R.id.tvFamilyDetails);

		mTvWardNumber = (TextView) findViewById(R.id.tvWardNumber);
		mtvBhagNumber = (TextView) findViewById(R.id.tvBhagNumber);

		mTvMardanKendra = (TextView) findViewById(R.id.tvMatdatKendra);
		mTvLabelVoterId = (TextView) findViewById(R.id.lblVoterId);
		mTvLabelVoterNumber = (TextView) findViewById(R.id.lblVoterNumber);
		mTvLabelVibhagAddress = (TextView) findViewById(R.id.tvLblVibhagAddress);
		mVotersAdapter = new VotersAdapter(mFamilyMembers, "avsvi", this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setVisibility(View.GONE);

		mTvEmptyView = (TextView) findViewById(android.R.id.empty);

		TextView mTvElectionId = (TextView) findViewById(R.id.tvVoterCard);
		mTvTopTitleLeft = (TextView) findViewById(R.id.tvTopTitleLeft);
		mTvTopTitleLeft.setVisibility(View.GONE);

		mRvVoters = (RecyclerView) findViewById(R.id.rvVoters);

		mTvAddressVibhag = (TextView) findViewById(R.id.tvAddressVibhag);
		mTvAddressVibhag.setTypeface(font);
		mTvAddressBhag.setTypeface(font);
		// The vibhag area comes from the chain ward, bhag, vibhag. Any missing link, or an empty
		// area, prints " --- ". For example, vibhag number 5 with no area gives the text_vibhag
		// label, then "5 :  --- ".
		Ward ward = Voter.getWard(this, mVoter);
		String vibhagPrefix = getString(R.string.text_vibhag);
		// A null vibhag number leaves the prefix as the label followed by a trailing space.
		vibhagPrefix = String.format("%s %s", vibhagPrefix, mVoter.getVibhagNumber() != null ? mVoter.getVibhagNumber
				() : "");
		if (ward != null) {
			Bhag bhag = Voter.getBhag(ward, mVoter);
			if (bhag != null) {
				Vibhag vibhag = Voter.getVibhag(bhag, mVoter);
				if (vibhag != null) {
					mTvAddressVibhag.setText(String.format("%s : %s", vibhagPrefix, !TextUtils.isEmpty(vibhag
							.getArea()) ? vibhag.getArea() : " --- "));
				} else {
					mTvAddressVibhag.setText(String.format("%s : %s", vibhagPrefix, " --- "));
				}
			} else {
				mTvAddressVibhag.setText(String.format("%s : %s", vibhagPrefix, " --- "));
			}
		} else {
			mTvAddressVibhag.setText(String.format("%s : %s", vibhagPrefix, " --- "));
		}

		Utils.overrideFontsToGu(FamilyDetailsActivity.this, mTvAddressVibhag);

		// The bhag address is looked up separately from the vibhag chain above, with the same
		// ward, and falls back to " --- " when the bhag or its address is missing.
		Bhag bhag = Voter.getBhag(ward, mVoter);
		if (bhag != null) {
			mTvAddressBhag.setText(String.format("%s", !TextUtils.isEmpty(bhag.getBhagAddress()) ? bhag
					.getBhagAddress() : " --- "));
		} else {
			mTvAddressBhag.setText(String.format("%s", " --- "));

		}

		Utils.overrideFontsToGu(FamilyDetailsActivity.this, mTvAddressBhag);

		mTvValueBhagNumber.setText(String.format(" %s", mVoter.getBhagNumber() != null ? mVoter.getBhagNumber() : ""));

		mTvValueWardNumber.setText(String.format(" %s", mVoter.getWardNumber() != null ? mVoter.getWardNumber() : ""));

		// A null voter number shows as an empty string.
		String voterNumber = String.valueOf(mVoter.getVoterNumber() != null ? mVoter.getVoterNumber() : "");

		mTvVoterNumber.setText(voterNumber);

		ExpandableHeightLinearLayoutManager layoutManager = new ExpandableHeightLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRvVoters.setLayoutManager(layoutManager);

		// setup runs before any fetch, so the list is always empty here and the empty text is
		// shown; showProgress(true) hides it once a request starts.
		if (mFamilyMembers.isEmpty()) {
			showEmptyView();
		} else {
			mTvEmptyView.setVisibility(View.GONE);
		}
		// This local typeface shadows the field and loads the same asset again.
		Typeface font = Typeface.createFromAsset(getAssets(), "NotoSansGujarati-Regular.ttf");


		if (isGujarati) {
			mTvEmptyView.setTypeface(font);
			mTvFamilyDetails.setTypeface(font);
			mTvWardNumber.setTypeface(font);
			mtvBhagNumber.setTypeface(font);
			mTvMardanKendra.setTypeface(font);
			mTvLabelVoterId.setTypeface(font);
			mTvLabelVoterNumber.setTypeface(font);
			mTvLabelVibhagAddress.setTypeface(font);
			mTvTopTitleLeft.setTypeface(font);
			Utils.overrideFontsToGu(FamilyDetailsActivity.this, mToolbar);
			mTvAddressVibhag.setTypeface(font);
			mTvValueWardNumber.setTypeface(font);
			mTvValueBhagNumber.setTypeface(font);

		}
		// The vibhag address gets the Gujarati font in every language, not only when isGujarati is
		// set.
		mTvAddressVibhag.setTypeface(font);
		// A null election card id is printed by String.format as "null".
		mTvElectionId.setText(String.format("%s", mVoter.getElectionCardID()));

		mTvTopTitleLeft.setText(getString(R.string.text_family_members));

	}

	private void showEmptyView() {
		mTvEmptyView.setText(R.string.text_no_family_members);
		mTvEmptyView.setVisibility(View.VISIBLE);
		if (mFamilyMembers.isEmpty()) {
			if (mRvVoters != null) {
				mRvVoters.setVerticalFadingEdgeEnabled(false);
			}
		}
	}

	/**
	 * The up button shows a close icon and is handled in onOptionsItemSelected as a back press.
	 */
	private void setupActionbar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
		}
		if (isGujarati)
			Utils.overrideFontsToGu(this, mToolbar);

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_family_selection, menu);

		final MenuItem selectItem = menu.findItem(R.id.action_select);

		// The select item uses a custom action view, which does not route clicks through the menu
		// by itself.
		View myCustomView = selectItem.getActionView();
		TextView textView = (TextView) myCustomView.findViewById(R.id.menu_text);
		if (isGujarati)
			textView.setTypeface(font);


		textView.setText(getString(R.string.text_select));
		myCustomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the tap as the select menu action, so it reaches onOptionsItemSelected
				// under action_select.
				menu.performIdentifierAction(selectItem.getItemId(), 0);
			}
		});
		selectItem.setVisible(!mIsFromSearchMenu && mCanSelect);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onVoterItemClicked(int position) {

	}

	@Override
	public void onVoterSubItemClicked(int resIdSubView, int position, View view) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:


				onBackPressed();
				break;

			case R.id.action_select:

				// Every select request needs a connection; when offline only a snackbar appears
				// and the list title is hidden.
				if (NetworkUtils.isNetworkConnected(this)) {

					final SharedPreferencesHelper sph = new SharedPreferencesHelper(this);
					final Person person = Person.getPerson(this);
					final MustVoteService service = new MustVoteService(sph.getLoggedInUserPhone(), sph
							.getLoggedInUserPassword());

					// Looks up the local RegisteredUser rows for the current person. At least one
					// must exist, because get(0) below throws on an empty list. The campaign id
					// comes from the first row.
					QueryBuilder<RegisteredUser> registeredUserQueryBuilder = MustVoteApp.sDaoSession
							.getRegisteredUserDao
									().queryBuilder().where(RegisteredUserDao.Properties.CampaignMember_Person.eq(person.getId()));

					List<RegisteredUser> registeredUserList = registeredUserQueryBuilder.list();
					RegisteredUser registeredUser = registeredUserList.get(0);
					final long campaignId = registeredUser.getCampaignMember_Campaign1();
					// Registration path: save the card, store the returned MyVoter rows, then
					// reload the Person and replace the local copy before posting
					// FamilySelectionCompletedEvent and starting HomeActivity unless it runs already.
					if (mFromReg) {
						showProgressDialog(getString(R.string.text_setting_your_voter_card));
						service.saveMyVoterCard(person.getId(), mVoter.getId(), campaignId, new Callback<List<MyVoter>>() {
							@Override
							public void success(List<MyVoter> myVoters, Response response) {
								MyVoter.saveMyVoters(myVoters);
								service.getPersonById(person.getId(), new Callback<Person>() {
									@Override
									public void success(Person person, Response response) {
										MustVoteApp.sDaoSession.getPersonDao().insertOrReplace(person);
										dismissProgressDialog();
										EventBus.getDefault().post(new FamilySelectionCompletedEvent());

										if (!HomeActivity.sIsActive) {
											Intent intentHome = new Intent(FamilyDetailsActivity.this, HomeActivity
													.class);
											startActivity(intentHome);
										}
										finish();
									}

									@Override
									public void failure(RetrofitError error) {
										// A failure at either step dismisses the dialog and leaves
										// the user on this screen to retry.
										dismissProgressDialog();
										showSnackBar(getString(R.string.text_something_went_wrong));
									}
								});

							}

							@Override
							public void failure(RetrofitError error) {
								dismissProgressDialog();
								showSnackBar(getString(R.string.text_something_went_wrong));
							}
						});
					} else {
						// Whether the voter was suggested decides what addVotersAsync does after
						// the voter is added.
						if (Voter.isSuggested(mVoter.getId(), this)) {
							addVotersAsync(service, person, campaignId, true);
						} else {
							addVotersAsync(service, person, campaignId, false);
						}
					}
				} else {
					showSnackBar(getString(R.string.text_error_no_internet_connection));
					mTvTopTitleLeft.setVisibility(View.GONE);
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds the voter to the person's list in the given campaign and stores the returned MyVoter
	 * rows locally. FamilySelectionCompletedEvent is posted on every success.
	 */
	private void addVotersAsync(MustVoteService service, Person
			person, long campaignId, final boolean isSuggestedVoter) {
		showProgressDialog(getString(R.string.text_adding_voters));
		service.addMyVoter(person.getId(), mVoter.getId(), campaignId, new Callback<List<MyVoter>>() {
			@Override
			public void success(List<MyVoter> myVoters, Response response) {
				MyVoter.saveMyVoters(myVoters);
				dismissProgressDialog();
				// A voter that was not suggested goes on to ContactsListActivity with the same
				// voter. A suggested one has its phone number pushed instead, and that step
				// finishes the activity.
				if (!isSuggestedVoter) {
					Intent intent = new Intent(FamilyDetailsActivity.this, ContactsListActivity.class);
					intent.putExtra("voter", mVoter);
					startActivity(intent);
					finish();
				} else {
					updatePhoneNumberAsync(mVoter);
				}
				EventBus.getDefault().post(new FamilySelectionCompletedEvent());
			}

			@Override
			public void failure(RetrofitError error) {
				dismissProgressDialog();
				showSnackBar(getString(R.string.text_something_went_wrong));
			}
		});
	}

	/**
	 * Relies on the MyVoter rows that addVotersAsync just saved. If no local row matches the voter
	 * id, nothing is sent and the activity stays open. When offline only a snackbar appears.
	 */
	private void updatePhoneNumberAsync(Voter voter) {
		// The suggested contact's number, from the contacts table the suggestion was matched in.
		List<Contacts> contactsList = MustVoteApp.sDaoSession.getContactsDao().queryBuilder().where(ContactsDao
				.Properties.VoterId.eq(voter.getId())).limit(1).list();
		final String newPhoneNumber = contactsList.isEmpty() ? null : String.valueOf(contactsList.get(0).getPhoneNumber());
		SharedPreferencesHelper mSpHelper = new SharedPreferencesHelper(this);
		String userName = mSpHelper.getLoggedInUserPhone();
		String password = mSpHelper.getLoggedInUserPassword();
		MustVoteService service = new MustVoteService(userName, password);
		if (!NetworkUtils.isNetworkConnected(this)) {
			Utils.showSnackBar(getString(R.string.text_error_no_internet_connection), this, mTvEmptyView);
		} else {

			List<MyVoter> myVoterList = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder().where(MyVoterDao
					.Properties.MyVoter_Voter.eq(voter.getId())).limit(1).list();
			if (!myVoterList.isEmpty()) {
				MyVoter myVoter = myVoterList.get(0);
				service.setPhoneNumberToMyVoter(myVoter.getId(), newPhoneNumber, new Callback<MyVoter>() {
					@Override
					public void success(MyVoter myVoter, Response response) {
						// A returned record replaces the local row only when it is non-null; the
						// activity finishes either way.
						if (myVoter != null) {
							MustVoteApp.sDaoSession.getMyVoterDao().insertOrReplace(myVoter);
						}
						finish();
					}

					@Override
					public void failure(RetrofitError error) {
						dismissProgressDialog();
						String errorMessage = error.getMessage();
						// A null error message is replaced by an empty string in the formatted
						// text.
						Utils.showSnackBar(getString(R.string.text_error_updating_phone, errorMessage != null ?
										errorMessage : ""),
								FamilyDetailsActivity.this, mTvEmptyView);
					}
				});
			}
		}

	}

	private void showSnackBar(String message) {
		Utils.showSnackBar(message, this, mTvEmptyView);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Locks orientation to NOSENSOR while a request runs, so the screen does not rotate with the
	 * device. dismissProgressDialog restores SENSOR, and each show needs a matching dismiss to
	 * unlock it.
	 */
	private void showProgressDialog(String message) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		mProgressDialog = new ProgressDialog(this);
		UiUtils.showProgressDialog(this, mProgressDialog, message, isGujarati, false);
	}

	private void dismissProgressDialog() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		// With no request shown yet there is no dialog, so only the orientation is restored then.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
