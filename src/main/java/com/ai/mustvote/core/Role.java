/*
 * The three in-charge levels a user can hold: booth, city and ward.
 */
package com.ai.mustvote.core;

public enum Role {
    BOOTH_IN_CHARGE,
    CITY_IN_CHARGE,
    WARD_IN_CHARGE
}
