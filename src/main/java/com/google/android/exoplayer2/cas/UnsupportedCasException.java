/*
 * Checked exception with only a default constructor and a mutable int reason.
 */
package com.google.android.exoplayer2.cas;

public class UnsupportedCasException extends Exception {

    public int reason;

}
