package com.ai.mustvote.custom;

import com.ai.mustvote.model.Voter;

import java.util.Comparator;

/**
 * Orders voters by Gujarati first name; if either name is null the pair counts as equal.
 */
public class GujaratiNameComparator implements Comparator<Voter> {

        @Override
        public int compare(Voter lhs, Voter rhs) {

            if (lhs.getFirstNameGu() == null || rhs.getFirstNameGu() == null)
                return 0;

            return lhs.getFirstNameGu().compareTo(rhs.getFirstNameGu());
        }

}
