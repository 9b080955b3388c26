/*
 * Generic interface exposing getState, byte-array inputs and operations that throw
 * MediaCasException, plus a nested checked exception type.
 */
package com.google.android.exoplayer2.cas;

import android.media.MediaCas;
import android.media.MediaCasException;

public interface CasSession<T> {

    int b();

    MediaCas.Session c() throws MediaCasException;

    int getState();

    void a(byte[] data) throws MediaCasException;

    void d(byte[] data);

    class CasSessionException extends Exception {

    }


}
