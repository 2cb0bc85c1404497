/*
 * Binds a list of Voter records into RecyclerView rows, using one of several row layouts chosen by
 * a short layout-type string fixed at construction. onCreateViewHolder inflates the layout for
 * that string. The ViewHolder looks up whichever views that layout contains, applies the Gujarati
 * font when the saved language is "gj", and forwards taps to a VoterItemClickListener.
 * onBindViewHolder switches on the same string to fill in names, vote status, address and
 * selection state. For vote counts and added/assigned markers it queries the MyVoter table through
 * the app's DAO session. The list is held by reference and can be replaced with setVoters.
 */
package com.ai.mustvote.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ai.mustvote.R;
import com.ai.mustvote.core.MustVoteApp;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.MyVoterDao;
import com.ai.mustvote.model.Vibhag;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.Ward;
import com.ai.mustvote.utils.SharedPreferencesHelper;
import com.ai.mustvote.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row in one adapter instance uses the same layout, because mLayoutType is read both when
 * rows are inflated and when they are bound.
 */
public class VotersAdapter extends RecyclerView.Adapter<VotersAdapter.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so changes the caller makes to it show up at
     * the next bind.
     */
    ArrayList<Voter> mVoters;
    /**
     * Read only by the "avsvi" branch of onBindViewHolder, where it turns on the "(added)" and
     * "(assigned)" markers and the dimming; the three-argument constructor leaves it false.
     */
    boolean mShowReferenceIndication = false;

    /**
     * Must not be null: onCreateViewHolder calls equals on it and onBindViewHolder switches on it,
     * and both throw a NullPointerException for null.
     */
    String mLayoutType;

    /**
     * May be null; ViewHolder.onClick checks it before each callback, so taps are then ignored.
     */
    VoterItemClickListener mVoterItemClickListener;

    /**
     * Use this constructor for layouts that never show reference indication;
     * mShowReferenceIndication keeps its default of false.
     */
    public VotersAdapter(ArrayList<Voter> mVoters, String layoutType, VoterItemClickListener voterItemClickListener) {
        this.mVoters = mVoters;
        mLayoutType = layoutType;
        mVoterItemClickListener = voterItemClickListener;
    }

    public VotersAdapter(ArrayList<Voter> mVoters, String layoutType, VoterItemClickListener voterItemClickListener, boolean showReferenceIndication) {
        this.mVoters = mVoters;
        mShowReferenceIndication = showReferenceIndication;
        mLayoutType = layoutType;
        mVoterItemClickListener = voterItemClickListener;
    }

    /**
     * Callback for row taps; both methods receive the position from getAdapterPosition, which
     * RecyclerView reports as NO_POSITION (-1) if the row is no longer in the adapter.
     */
    public interface VoterItemClickListener {
        /**
         * Called when the tapped view's id is R.id.containerRoot, meaning the row body.
         */
        void onVoterItemClicked(int outerPosition);

        /**
         * Called for any other tapped view, such as the call, message, add-contact,
         * mark-followed-up or more buttons, so the listener tells them apart by id and can also
         * use the view itself, for example as a popup anchor.
         */
        void onVoterSubItemClicked(int id, int outerPosition, View view);
    }

    /**
     * Walks the view tree depth-first and sets alpha only on TextView leaves, so containers, image
     * buttons and checkboxes keep their own opacity. A ViewGroup is recursed into rather than
     * faded, so nested text at any depth is reached. Button and CheckBox are TextView subclasses,
     * so they are faded as well.
     */
    public static void changeTransparencyOfTextView(View v, float transparency) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                int count = vg.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = vg.getChildAt(i);
                    changeTransparencyOfTextView(child, transparency);
                }
            } else if (v instanceof TextView) {
                v.setAlpha(transparency);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of one row. Which fields are non-null depends on the layout chosen in
     * onCreateViewHolder, so bind code touches only the views its own layout branch is known to
     * contain.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * findViewById returns null for ids that are not in the inflated layout, so any of these
         * fields can be null for some layout types.
         */
        TextView mTvName,
                mTvTag,
                mTvFather,
                mTvGender,
                mTvAge,
                mTvNameLbl,
                mTvMiddleNameLbl,
                mTvGenderLbl,
                mTvAgeLbl;

        TextView mTvFollowedUp, mTvRightTop;
        ImageButton mBtnCall, mBtnMessage;
        Button mBtnAddContact, mBtnMarkFollowedUp, mBtnSendSlip;
        TextView mTvElectionId, mTvWard, mTvBhag, mTvStatus;

        ImageButton mIbMore;

        TextView mTvAddress;

        CheckBox mCheckBox;

        View mLeftSelector;

        TextView mTvAssigned;

        View mRootLayout;

        TextView mTvPending, mFamilyCount, mFamilyMembers;

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            Context context = itemView.getContext();

            mTvName = itemView.findViewById(R.id.tvValueName);
            mTvTag = itemView.findViewById(R.id.tvTag);
            mTvFather = itemView.findViewById(R.id.tvValueFather);
            mTvGender = itemView.findViewById(R.id.tvGender);
            mTvAge = itemView.findViewById(R.id.tvValueAge);

            mTvNameLbl = itemView.findViewById(R.id.tvLblName);
            mTvMiddleNameLbl = itemView.findViewById(R.id.tvLblFather);
            mTvGenderLbl = itemView.findViewById(R.id.tvLblGender);
            mTvAgeLbl = itemView.findViewById(R.id.tvLblAge);

            mTvFollowedUp = itemView.findViewById(R.id.tvFollowedUp);
            mTvRightTop = itemView.findViewById(R.id.tvRightTop);

            mBtnCall = itemView.findViewById(R.id.ibtnCall);
            mBtnMessage = itemView.findViewById(R.id.ibtnMessage);

            mBtnAddContact = itemView.findViewById(R.id.btnAddContact);
            mBtnMarkFollowedUp = itemView.findViewById(R.id.btnMarkFollowedUp);

            mBtnSendSlip = itemView.findViewById(R.id.btnSendSlip);

            mTvElectionId = itemView.findViewById(R.id.tvElectionId);
            mTvWard = itemView.findViewById(R.id.tvWard);
            mTvBhag = itemView.findViewById(R.id.tvBhag);
            mTvStatus = itemView.findViewById(R.id.tvStatus);

            mIbMore = itemView.findViewById(R.id.ibMore);

            mTvAddress = itemView.findViewById(R.id.tvAddress);

            mCheckBox = itemView.findViewById(R.id.cbCheck);

            mLeftSelector = itemView.findViewById(R.id.leftSelector);

            mTvAssigned = itemView.findViewById(R.id.tvAssigned);

            mRootLayout = itemView.findViewById(R.id.containerRoot);

            mTvPending = itemView.findViewById(R.id.tvPending);

            mFamilyCount = itemView.findViewById(R.id.tvFamilyCount);
            mFamilyMembers = itemView.findViewById(R.id.tvFamilyMembers);

            // The language is read once per holder here, so the font override below sticks to this
            // holder even after the setting changes, until the holder is discarded.
            String languageToLoad = new SharedPreferencesHelper(context).getSelectedLanguage();

            boolean isGujarati = languageToLoad.equals("gj");

            // The Gujarati font is applied only when the stored language code is exactly "gj"; any
            // other value keeps the layout's fonts.
            if (isGujarati) {

                // When the row has an election-ID view it is excluded from the Gujarati font;
                // layouts without one have every view converted.
                if (mTvElectionId != null)
                    Utils.overrideFontsToGuExcept(mTvElectionId.getId(), context, itemView);
                else
                    Utils.overrideFontsToGu(context, itemView);
            }

            // The root item view receives clicks; onClick treats it as a whole-row tap only when
            // its id is R.id.containerRoot.
            itemView.setOnClickListener(this);

            // Each listener is attached only when the button exists in this layout, because
            // calling setOnClickListener on a missing view would throw a NullPointerException.
            if (mIbMore != null) {
                mIbMore.setOnClickListener(this);
            }

            if (mBtnAddContact != null) {
                mBtnAddContact.setOnClickListener(this);
            }

            if (mBtnMarkFollowedUp != null) {
                mBtnMarkFollowedUp.setOnClickListener(this);
            }

            if (mBtnCall != null)
                mBtnCall.setOnClickListener(this);

            if (mBtnMessage != null)
                mBtnMessage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The view id decides the callback: the row root goes to onVoterItemClicked, and every
            // other registered view goes to onVoterSubItemClicked with its id.
            if (view.getId() == R.id.containerRoot) {
                if (mVoterItemClickListener != null) {
                    mVoterItemClickListener.onVoterItemClicked(getAdapterPosition());
                }
            } else {
                if (mVoterItemClickListener != null) {
                    mVoterItemClickListener.onVoterSubItemClicked(view.getId(), getAdapterPosition(), view);
                }
            }

        }
    }

    /**
     * Picks the row layout from mLayoutType; viewType is not used, since every row in this adapter
     * shares one layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        // Known keys map to their layouts; "avsvi" and "svsvi" both inflate row_add_voter, and
        // they differ only in how onBindViewHolder fills it.
        if (mLayoutType.equals("hsvi")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voter_home, parent, false);
        } else if (mLayoutType.equals("csvi")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voter_confirmation, parent, false);
        } else if (mLayoutType.equals("dsvi")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_details_voter, parent, false);
        } else if (mLayoutType.equals("avsvi")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_voter, parent, false);
        } else if (mLayoutType.equals("avsviwms")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_voter_with_multiselect, parent, false);
        } else if (mLayoutType.equals("svsvi")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_voter, parent, false);
        } else if (mLayoutType.equals("vcsvi")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voter_chooser_item, parent, false);
        } else {
            // Any unrecognised key falls back to the home row, but onBindViewHolder's default case
            // then binds nothing, so such rows show the layout's placeholder content.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voter_home, parent, false);
        }

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's own context is used so that string, color and asset lookups match the row's
        // theme.
        Context context = holder.itemView.getContext();

        // Preferences are read and the Gujarati Typeface is built from assets on every bind. The
        // typeface is applied only to address and family-member views; names rely on
        // Utils.overrideFontsToGu instead.
        String languageToLoad = new SharedPreferencesHelper(context).getSelectedLanguage();

        Typeface gujaratiFont = Typeface.createFromAsset(context.getAssets(), "NotoSansGujarati-Regular.ttf");

        boolean isGujarati = languageToLoad.equals("gj");

        // With an empty list getItemCount is 0 and bind is normally not called; the guard also
        // skips binding if the list was emptied before notifying the adapter.
        if (!mVoters.isEmpty()) {
            Voter voter = mVoters.get(position);

            voter.getAddressGu();

            // The ward is looked up once per bind and shared by the three branches that resolve
            // the ward, bhag and vibhag address chain.
            Ward ward = Voter.getWard(context, voter);

            String vibhagPrefix = context.getString(R.string.text_vibhag);
            // Builds a prefix such as "Vibhag 12" from the localised label and the voter's vibhag
            // number; a null number gives the label followed by a trailing space.
            vibhagPrefix = String.format("%s %s", vibhagPrefix, (voter.getVibhagNumber() != null) ? voter.getVibhagNumber() : "");

            // The switch uses the same key as onCreateViewHolder, which is what guarantees that
            // the holder fields each branch uses exist in the inflated layout.
            switch (mLayoutType) {

                case "hsvi":

                    // In Gujarati, names are always shown in Gujarati. Otherwise the English name
                    // is used, and when the English first name is null the Gujarati name is shown
                    // with the Gujarati font forced onto just that view.
                    if (isGujarati) {
                        holder.mTvName.setText(String.format("%s %s", voter.getFirstNameGu(), voter.getLastNameGu()));
                    } else {
                        if (voter.getFirstNameEn() != null) {
                            holder.mTvName.setText(String.format("%s %s", voter.getFirstNameEn(), voter.getLastNameEn()));
                        } else {
                            holder.mTvName.setText(String.format("%s %s", voter.getFirstNameGu(), voter.getLastNameGu()));
                            Utils.overrideFontsToGu(context, holder.mTvName);
                        }
                    }

                    // Finds every MyVoter row that shares the voter code of this voter's first
                    // MyVoter. The voter must have at least one MyVoter, or get(0) throws. The
                    // list feeds both the vote count and the election-day pending list.
                    final List<MyVoter> relatedMyVoters = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder().where(MyVoterDao.Properties.VoterCode.eq(voter.getMyVoters().get(0).getVoterCode())).list();

                    int relatedVotes = relatedMyVoters.size();

                    // Outside election day the top-right label shows how many related MyVoter rows
                    // exist, for example "3 votes"; on election day it is overwritten below with
                    // the pending count.
                    holder.mTvRightTop.setText(String.format("%s %s", relatedVotes, context.getString(R.string.text_votes)));

                    // Visibility, alpha and enabled state are reset on every bind because recycled
                    // holders keep whatever the previous voter set.
                    holder.mBtnMarkFollowedUp.setVisibility(View.VISIBLE);

                    holder.mBtnAddContact.setVisibility(View.VISIBLE);

                    holder.mBtnSendSlip.setVisibility(View.GONE);

                    // The status is compared case-insensitively. "followed up" shows the badge
                    // with a check icon and an animation; "marking" shows a half-transparent
                    // in-progress badge with no icon. Both hide the mark button, and any other
                    // status hides the badge and shows the button.
                    if ("followed up".equalsIgnoreCase(voter.getStatus())) {
                        holder.mTvFollowedUp.setVisibility(View.VISIBLE);
                        holder.mTvFollowedUp.setText(context.getString(R.string.text_followed_up));
                        holder.mTvFollowedUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_all_green_500_18dp, 0);

                        Utils.startLoadingAnimation(holder.mTvFollowedUp);
                        holder.mTvFollowedUp.setAlpha(1F);
                        holder.mBtnMarkFollowedUp.setVisibility(View.GONE);
                    } else if ("marking".equalsIgnoreCase(voter.getStatus())) {
                        holder.mTvFollowedUp.setVisibility(View.VISIBLE);
                        holder.mTvFollowedUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.mTvFollowedUp.setText(context.getString(R.string.text_marking_as_followed_up));
                        holder.mTvFollowedUp.setAlpha(0.5F);
                        holder.mBtnMarkFollowedUp.setVisibility(View.GONE);
                    } else {
                        holder.mTvFollowedUp.setAlpha(1F);
                        holder.mTvFollowedUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.mTvFollowedUp.setVisibility(View.GONE);
                        holder.mBtnMarkFollowedUp.setVisibility(View.VISIBLE);
                    }

                    // getPhoneNumber is called twice; a null or empty number offers the
                    // add-contact button and disables the call and message buttons, dimming them
                    // to 0.4.
                    if (voter.getPhoneNumber(context) == null || voter.getPhoneNumber(context).isEmpty()) {
                        holder.mBtnAddContact.setVisibility(View.VISIBLE);
                        holder.mBtnCall.setEnabled(false);
                        holder.mBtnMessage.setEnabled(false);

                        holder.mBtnCall.setAlpha(0.4F);
                        holder.mBtnMessage.setAlpha(0.4F);
                    } else {
                        holder.mBtnAddContact.setVisibility(View.GONE);
                        holder.mBtnCall.setEnabled(true);
                        holder.mBtnMessage.setEnabled(true);

                        holder.mBtnCall.setAlpha(1F);
                        holder.mBtnMessage.setAlpha(1F);
                    }

                    // On election day the follow-up controls give way to a pending-vote summary
                    // taken from relatedMyVoters.
                    if (MustVoteApp.isElectionDay) {
                        int votedCount = 0;
                        int notVotedCount = 0;

                        StringBuilder stringBuilder = new StringBuilder();

                        for (MyVoter mv : relatedMyVoters) {
                            // A status code of 0 counts as not voted and adds that voter's first
                            // name to the pending list; every other code counts as voted.
                            if (mv.getVoterStatusCode().equals(0)) {
                                notVotedCount++;
                                if (isGujarati) {
                                    stringBuilder.append(mv.getRelatedVoter().getFirstNameGu()).append(", ");
                                } else {
                                    stringBuilder.append(mv.getRelatedVoter().getFirstNameEn()).append(", ");
                                }
                            } else {
                                votedCount++;
                            }
                        }

                        String names = "";

                        // Removes the trailing ", " left by the loop; for example "Ramesh, Sita, "
                        // becomes "Ramesh, Sita". An empty builder leaves names as "".
                        if (stringBuilder.length() > 0) {
                            names = stringBuilder.substring(0, stringBuilder.length() - 2);
                        }

                        // When every related voter has voted, the name turns green and the pending
                        // list reads as the localised "none". Otherwise it turns red; for example
                        // 3 related with 1 not voted shows "1 pending" in red.
                        if (votedCount == relatedVotes) {
                            holder.mTvName.setTextColor(ContextCompat.getColor(context, R.color.material_green_dark));
                            names = context.getString(R.string.text_none);
                        } else {
                            holder.mTvName.setTextColor(ContextCompat.getColor(context, R.color.material_red));
                        }

                        holder.mTvFollowedUp.setVisibility(View.GONE);
                        holder.mBtnMarkFollowedUp.setVisibility(View.GONE);
                        holder.mTvRightTop.setText(String.format("%s %s", notVotedCount, context.getString(R.string.text_pending)));
                        holder.mTvPending.setText(String.format("%s %s", context.getString(R.string.text_voters_pending), names));
                        holder.mTvPending.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvPending.setVisibility(View.GONE);
                        holder.mTvName.setTextColor(ContextCompat.getColor(context, R.color.black));
                    }

                    break;
                case "csvi":

                    // The name line shows the first name with a fixed count of 5 and the localised
                    // "voters" label. The middle line uses the father's name when it is non-empty,
                    // otherwise the husband's, and its label is switched to match.
                    if (isGujarati) {
                        holder.mTvName.setText(String.format("%s (%s %s)", voter.getFirstNameGu(), 5, context.getString(R.string.text_voters)));
                        if (voter.getFatherNameGu() != null && !voter.getFatherNameGu().isEmpty()) {
                            holder.mTvFather.setText(voter.getFatherNameGu());
                            holder.mTvMiddleNameLbl.setText(context.getString(R.string.text_father));
                        } else {
                            holder.mTvFather.setText(voter.getHusbandNameGu());
                            holder.mTvMiddleNameLbl.setText(context.getString(R.string.text_husband));
                        }
                    } else {
                        holder.mTvName.setText(String.format("%s (%s %s)", voter.getFirstNameEn(), 5, context.getString(R.string.text_voters)));
                        if (voter.getFatherNameEn() != null && !voter.getFatherNameEn().isEmpty()) {
                            holder.mTvFather.setText(voter.getFatherNameEn());
                            holder.mTvMiddleNameLbl.setText(context.getString(R.string.text_father));
                        } else {
                            holder.mTvFather.setText(voter.getHusbandNameEn());
                            holder.mTvMiddleNameLbl.setText(context.getString(R.string.text_husband));
                        }
                        holder.mTvGender.setText(voter.getGenderEn());
                    }

                    // getAge is passed to setText without conversion, so the tag and age are
                    // written the same way in both languages; the tag is the localised "voted"
                    // text in upper case.
                    holder.mTvAge.setText(voter.getAge());
                    holder.mTvTag.setText(context.getString(R.string.text_voted).toUpperCase());
                    break;
                case "dsvi":

                    // Same name rule as the home row: English when present, otherwise Gujarati
                    // with the Gujarati font on the name view.
                    if (isGujarati) {
                        holder.mTvName.setText(String.format("%s %s", voter.getFirstNameGu(), voter.getLastNameGu()));
                    } else {
                        if (voter.getFirstNameEn() != null) {
                            holder.mTvName.setText(String.format("%s %s", voter.getFirstNameEn(), voter.getLastNameEn()));
                        } else {
                            holder.mTvName.setText(String.format("%s %s", voter.getFirstNameGu(), voter.getLastNameGu()));
                            Utils.overrideFontsToGu(context, holder.mTvName);
                        }
                    }

                    if (MustVoteApp.isElectionDay) {
                        holder.mTvStatus.setVisibility(View.VISIBLE);
                        SharedPreferencesHelper sph = new SharedPreferencesHelper(context);
                        // Looks up the MyVoter that links this voter to the currently registered
                        // user. At least one such row must exist, or get(0) throws; only the first
                        // match is used.
                        MyVoter myVoter = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder()
                                .where(MyVoterDao.Properties.MyVoter_Voter.eq(voter.getId()))
                                .where(MyVoterDao.Properties.MyVoter_RegisteredUser.eq(sph.getCurrentRegisteredUserId()))
                                .list().get(0);

                        // Status code 1 shows "Voted" in green; every other code, including
                        // null-free values such as 0, shows "Not voted" in red.
                        if (myVoter.getVoterStatusCode().equals(1)) {
                            holder.mTvStatus.setText("Voted");
                            holder.mTvName.setTextColor(context.getResources().getColor(R.color.material_green));
                        } else {
                            holder.mTvStatus.setText("Not voted");
                            holder.mTvName.setTextColor(context.getResources().getColor(R.color.material_red));
                        }
                    } else {
                        // The status view is hidden outside election day, but the name colour is
                        // not reset in this branch.
                        holder.mTvStatus.setVisibility(View.GONE);
                    }

                    holder.mTvElectionId.setText(voter.getElectionCardID());

                    break;
                case "avsvi":

                    // The Gujarati middle name is the father's name unless it is null, in which
                    // case the husband's is used; unlike the "csvi" branch, an empty father name
                    // is still used.
                    String middleNameGu;

                    if (voter.getFatherNameGu() != null) {
                        middleNameGu = voter.getFatherNameGu();
                    } else {
                        middleNameGu = voter.getHusbandNameGu();
                    }

                    if (isGujarati) {
                        holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleNameGu, voter.getLastNameGu()));
                        holder.mTvGender.setText(voter.getGenderGu());
                    } else {

                        String middleNameEn;

                        if (voter.getFatherNameEn() != null) {
                            middleNameEn = voter.getFatherNameEn();
                        } else {
                            middleNameEn = voter.getHusbandNameEn();
                        }

                        // The English row falls back to all-Gujarati name parts when the English
                        // first name is null, so English and Gujarati parts are never mixed.
                        if (voter.getFirstNameEn() != null) {
                            holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameEn(), middleNameEn, voter.getLastNameEn()));
                        } else {
                            holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleNameGu, voter.getLastNameGu()));
                            Utils.overrideFontsToGu(context, holder.mTvName);
                        }
                        holder.mTvGender.setText(voter.getGenderEn());
                    }

                    holder.mTvAge.setText(voter.getAge());
                    holder.mTvElectionId.setText(voter.getElectionCardID());
                    holder.mTvWard.setText(String.format(context.getString(R.string.text_ward), voter.getWardNumber()));
                    holder.mTvBhag.setText(String.format(context.getString(R.string.text_bhag), voter.getBhagNumber()));

                    holder.mTvAddress.setTypeface(gujaratiFont);

                    // The address is resolved through ward, then bhag, then vibhag. A null at any
                    // level, or an empty area, gives "<prefix> :  --- ", for example "Vibhag 12 :
                    // --- ", otherwise "Vibhag 12 : <area>".
                    if (ward != null) {

                        Bhag bhag = Voter.getBhag(ward, voter);

                        if (bhag != null) {

                            Vibhag vibhag = Voter.getVibhag(bhag, voter);

                            if (vibhag != null) {

                                String vibhagAddress = !TextUtils.isEmpty(vibhag.getArea()) ? vibhag.getArea() : " --- ";

                                holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, vibhagAddress));

                            } else {
                                holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                            }
                        } else {
                            holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                        }

                    } else {
                        holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                    }

                    // Fetches every MyVoter row for this voter, across all users, to decide which
                    // marker to show.
                    List<MyVoter> myVoters = MustVoteApp.sDaoSession.getMyVoterDao().queryBuilder()
                            .where(MyVoterDao.Properties.MyVoter_Voter.eq(voter.getId())).list();

                    // Markers appear only when mShowReferenceIndication is on. If MyVoter rows
                    // exist, only the first decides: when it is the main voter the row gets
                    // "(added)" and dims to 0.3, otherwise it stays fully opaque and the reference
                    // count is not checked.
                    if (!myVoters.isEmpty() && mShowReferenceIndication) {
                        MyVoter myVoter = myVoters.get(0);

                        if (myVoter != null && myVoter.getIsMainVoter()) {
                            String name = holder.mTvName.getText().toString();
                            holder.mTvName.setText(String.format("%s (%s)", name, context.getString(R.string.text_added)));
                            changeTransparencyOfTextView(holder.mRootLayout, 0.3f);
                        } else {
                            changeTransparencyOfTextView(holder.mRootLayout, 1.0f);
                        }
                    } else if (voter.getReference() >= 2 && mShowReferenceIndication) {
                        String name = holder.mTvName.getText().toString();
                        holder.mTvName.setText(String.format("%s (%s)", name, context.getString(R.string.text_assigned)));
                        changeTransparencyOfTextView(holder.mRootLayout, 0.3f);
                    } else {
                        // The full-opacity reset is needed because a recycled holder may still be
                        // dimmed from an earlier voter.
                        changeTransparencyOfTextView(holder.mRootLayout, 1.0f);
                    }
                    break;
                case "vcsvi":

                    // The row lists the family members after a localised label; the label and its
                    // ": " are always appended first, before any names.
                    List<Voter> familyMembers = voter.getFamilyMembers();
                    String name, surname;
                    StringBuilder nameString = new StringBuilder();
                    nameString.append(context.getString(R.string.text_family_members)).append(": ");

                    // middleNameGu is the variable declared in the "avsvi" case; it is in scope
                    // across the switch and is assigned here before use.
                    if (voter.getFatherNameGu() != null) {
                        middleNameGu = voter.getFatherNameGu();
                    } else {
                        middleNameGu = voter.getHusbandNameGu();
                    }

                    if (isGujarati) {
                        holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleNameGu, voter.getLastNameGu()));

                        // Each member adds "first last, ", and the trailing separator is removed
                        // after the loop.
                        for (Voter familyMember : familyMembers) {
                            name = familyMember.getFirstNameGu();
                            surname = familyMember.getLastNameGu();
                            nameString.append(name).append(" ").append(surname).append(", ");
                        }

                    } else {

                        String middleNameEn;

                        if (voter.getFatherNameEn() != null) {
                            middleNameEn = voter.getFatherNameEn();
                        } else {
                            middleNameEn = voter.getHusbandNameEn();
                        }

                        if (voter.getFirstNameEn() != null) {
                            holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameEn(), middleNameEn, voter.getLastNameEn()));
                        } else {
                            holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleNameGu, voter.getLastNameGu()));
                            Utils.overrideFontsToGu(context, holder.mTvName);
                        }

                        for (Voter familyMember : familyMembers) {

                            // Each member falls back to Gujarati names on its own. Once any member
                            // does, the Gujarati typeface is set on the whole family-members view.
                            if (familyMember.getFirstNameEn() != null) {
                                name = familyMember.getFirstNameEn();
                                surname = familyMember.getLastNameEn();
                            } else {
                                name = familyMember.getFirstNameGu();
                                surname = familyMember.getLastNameGu();
                                holder.mFamilyMembers.setTypeface(gujaratiFont);
                            }

                            nameString.append(name).append(" ").append(surname).append(", ");
                        }
                    }

                    String str = nameString.toString();
                    // Drops the last two characters. "Family members: A B, C D, " becomes "Family
                    // members: A B, C D"; with no members, "Family members: " becomes "Family
                    // members", and that view is hidden anyway.
                    holder.mFamilyMembers.setText(str.substring(0, str.length() - 2));

                    if (familyMembers.size() > 0) {
                        holder.mFamilyMembers.setVisibility(View.VISIBLE);
                    } else {
                        holder.mFamilyMembers.setVisibility(View.GONE);
                    }

                    // The count adds 1 so the voter is included with the family, so two members
                    // give 3.
                    holder.mFamilyCount.setText(String.format("%s %d", context.getString(R.string.text_family_members), familyMembers.size() + 1));

                    holder.mTvWard.setText(String.format(context.getString(R.string.text_ward), voter.getWardNumber()));
                    holder.mTvBhag.setText(String.format(context.getString(R.string.text_bhag), voter.getBhagNumber()));

                    // The checkbox and the left colour strip both come from the voter's selected
                    // flag, so they are reset from the model on every bind instead of keeping a
                    // recycled state.
                    if (voter.isSelected()) {
                        holder.mCheckBox.setChecked(true);
                        holder.mLeftSelector.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_dark));
                    } else {
                        holder.mCheckBox.setChecked(false);
                        holder.mLeftSelector.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    }

                    // Voters with a reference of 2 or more cannot be selected: the checkbox is
                    // hidden, the name gains "(assigned)", and the row text dims to 0.3.
                    if (voter.getReference() >= 2) {
                        holder.mCheckBox.setVisibility(View.GONE);

                        name = holder.mTvName.getText().toString();
                        holder.mTvName.setText(String.format("%s (%s)", name, context.getString(R.string.text_assigned)));
                        changeTransparencyOfTextView(holder.mRootLayout, 0.3f);
                    } else {
                        holder.mCheckBox.setVisibility(View.VISIBLE);
                        changeTransparencyOfTextView(holder.mRootLayout, 1.0f);
                    }

                    break;
                case "svsvi":

                    // Same name, gender, age and address binding as "avsvi", without the
                    // added/assigned markers or dimming.
                    if (voter.getFatherNameGu() != null) {
                        middleNameGu = voter.getFatherNameGu();
                    } else {
                        middleNameGu = voter.getHusbandNameGu();
                    }

                    if (isGujarati) {
                        holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleNameGu, voter.getLastNameGu()));
                        holder.mTvGender.setText(voter.getGenderGu());
                    } else {

                        String middleNameEn;

                        if (voter.getFatherNameEn() != null) {
                            middleNameEn = voter.getFatherNameEn();
                        } else {
                            middleNameEn = voter.getHusbandNameEn();
                        }

                        if (voter.getFirstNameEn() != null) {
                            holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameEn(), middleNameEn, voter.getLastNameEn()));
                        } else {
                            holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleNameGu, voter.getLastNameGu()));
                            Utils.overrideFontsToGu(context, holder.mTvName);
                        }
                        holder.mTvGender.setText(voter.getGenderEn());
                    }

                    holder.mTvAge.setText(voter.getAge());
                    holder.mTvElectionId.setText(voter.getElectionCardID());
                    holder.mTvWard.setText(String.format(context.getString(R.string.text_ward), voter.getWardNumber()));
                    holder.mTvBhag.setText(String.format(context.getString(R.string.text_bhag), voter.getBhagNumber()));

                    holder.mTvAddress.setTypeface(gujaratiFont);

                    holder.mTvAddress.setTypeface(gujaratiFont);

                    // The ward, bhag and vibhag address chain here produces the same placeholder
                    // text as in the "avsvi" branch.
                    if (ward != null) {

                        Bhag bhag = Voter.getBhag(ward, voter);

                        if (bhag != null) {

                            Vibhag vibhag = Voter.getVibhag(bhag, voter);

                            if (vibhag != null) {

                                String vibhagAddress = !TextUtils.isEmpty(vibhag.getArea()) ? vibhag.getArea() : " --- ";

                                holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, vibhagAddress));

                            } else {
                                holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                            }
                        } else {
                            holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                        }

                    } else {
                        holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                    }

                    break;

                case "avsviwms":

                    // Uses its own variable middleNameGu1 with the same father-then-husband
                    // fallback as the other add-voter rows.
                    String middleNameGu1;

                    if (voter.getFatherNameGu() != null) {
                        middleNameGu1 = voter.getFatherNameGu();
                    } else {
                        middleNameGu1 = voter.getHusbandNameGu();
                    }

                    if (isGujarati) {
                        holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleNameGu1, voter.getLastNameGu()));
                        holder.mTvGender.setText(voter.getGenderGu());
                    } else {

                        String middleNameEn;

                        if (voter.getFatherNameEn() != null) {
                            middleNameEn = voter.getFatherNameEn();
                        } else {
                            middleNameEn = voter.getHusbandNameEn();
                        }

                        if (voter.getFirstNameEn() != null) {
                            holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameEn(), middleNameEn, voter.getLastNameEn()));
                        } else {
                            holder.mTvName.setText(String.format("%s %s %s", voter.getFirstNameGu(), middleNameGu1, voter.getLastNameGu()));
                            Utils.overrideFontsToGu(context, holder.mTvName);
                        }
                        holder.mTvGender.setText(voter.getGenderEn());
                    }

                    holder.mTvAge.setText(voter.getAge());
                    holder.mTvElectionId.setText(voter.getElectionCardID());
                    holder.mTvWard.setText(String.format(context.getString(R.string.text_ward), voter.getWardNumber()));
                    holder.mTvBhag.setText(String.format(context.getString(R.string.text_bhag), voter.getBhagNumber()));

                    // The selection state is reflected in the checkbox and the green left strip,
                    // as in the chooser row.
                    if (voter.isSelected()) {
                        holder.mCheckBox.setChecked(true);
                        holder.mLeftSelector.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green_dark));
                    } else {
                        holder.mCheckBox.setChecked(false);
                        holder.mLeftSelector.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    }

                    // Assigned voters (reference of 2 or more) lose their checkbox and are dimmed.
                    // Everyone else gets the checkbox back and full opacity, which matters for
                    // recycled holders.
                    if (voter.getReference() >= 2) {
                        holder.mCheckBox.setVisibility(View.GONE);

                        String name1 = holder.mTvName.getText().toString();
                        holder.mTvName.setText(String.format("%s (%s)", name1, context.getString(R.string.text_assigned)));

                        changeTransparencyOfTextView(holder.mRootLayout, 0.3f);

                    } else {
                        holder.mCheckBox.setVisibility(View.VISIBLE);
                        changeTransparencyOfTextView(holder.mRootLayout, 1.0f);
                    }

                    holder.mTvAddress.setTypeface(gujaratiFont);

                    // The same ward, bhag and vibhag address chain as the other add-voter layouts,
                    // with " --- " for any missing level or empty area.
                    if (ward != null) {

                        Bhag bhag = Voter.getBhag(ward, voter);

                        if (bhag != null) {

                            Vibhag vibhag = Voter.getVibhag(bhag, voter);

                            if (vibhag != null) {

                                String vibhagAddress = !TextUtils.isEmpty(vibhag.getArea()) ? vibhag.getArea() : " --- ";

                                holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, vibhagAddress));

                            } else {
                                holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                            }
                        } else {
                            holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                        }

                    } else {
                        holder.mTvAddress.setText(String.format("%s : %s", vibhagPrefix, " --- "));
                    }

                    break;

                // Unrecognised keys bind nothing; this pairs with the home-layout fallback in
                // onCreateViewHolder.
                default:
                    break;
            }

        }

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Reports the current list's size; after setVoters, the new list's size is reported only
        // once the adapter is notified.
        return mVoters.size();
    }

    /**
     * Replaces the backing list by reference without notifying RecyclerView, so callers must call
     * a notify method, for example notifyDataSetChanged, for the rows to refresh.
     */
    public void setVoters(ArrayList<Voter> mVoters) {
        this.mVoters = mVoters;
    }
}
