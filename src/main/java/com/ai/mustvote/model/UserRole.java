/*
 * Holds the two role names as shared string constants.
 */
package com.ai.mustvote.model;

public class UserRole {
    public static final String VOTER = "voter";
    public static final String KARYAKARTA = "karyakarta";
}
