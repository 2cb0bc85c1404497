package com.ai.mustvote.custom;

import com.ai.mustvote.model.Voter;

import java.util.Comparator;

/**
 * Orders voters by English first name; if either name is null the pair counts as equal.
 */
public class EnglishNameComparator implements Comparator<Voter> {

    @Override
    public int compare(Voter lhs, Voter rhs) {

        if (lhs.getFirstNameEn() == null || rhs.getFirstNameEn() == null)
            return 0;

        return lhs.getFirstNameEn().compareTo(rhs.getFirstNameEn());
    }

}
