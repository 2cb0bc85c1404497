package com.ai.mustvote.custom;

import com.ai.mustvote.model.Voter;

import java.util.Comparator;

/**
 * Orders voters by Gujarati first name; voters without one come last.
 */
public class GujaratiNameComparator implements Comparator<Voter> {

        @Override
        public int compare(Voter lhs, Voter rhs) {

            if (lhs.getFirstNameGu() == null || rhs.getFirstNameGu() == null)
                return (lhs.getFirstNameGu() == null ? 1 : 0) - (rhs.getFirstNameGu() == null ? 1 : 0);

            return lhs.getFirstNameGu().compareTo(rhs.getFirstNameGu());
        }

}
