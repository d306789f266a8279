package com.garlavo.smartphone.nhl.android.bean;

/**
 * An advertisement slot; the app keeps one in GlobalData and reads no field of it.
 */
public class Ad {
}
