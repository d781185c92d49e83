package com.telredex.photoscanner.model;

/**
 * Saved with Gson by field name: whether the stat of type typeCode is unlocked.
 */
public class StatModel {
    public int typeCode;
    public boolean isUnlocked;
}
