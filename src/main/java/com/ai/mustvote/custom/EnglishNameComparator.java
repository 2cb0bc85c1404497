package com.ai.mustvote.custom;

import com.ai.mustvote.model.Voter;

import java.util.Comparator;

/**
 * Orders voters by English first name; voters without one come last.
 */
public class EnglishNameComparator implements Comparator<Voter> {

    @Override
    public int compare(Voter lhs, Voter rhs) {

        if (lhs.getFirstNameEn() == null || rhs.getFirstNameEn() == null)
            return (lhs.getFirstNameEn() == null ? 1 : 0) - (rhs.getFirstNameEn() == null ? 1 : 0);

        return lhs.getFirstNameEn().compareTo(rhs.getFirstNameEn());
    }

}
