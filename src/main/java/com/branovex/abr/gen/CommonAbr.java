package com.branovex.abr.gen;

/**
 * The native ABR algorithm: made by abrJNI.CommonAbr_create from an algorithm name and a
 * Configuration, then asked by abrJNI.CommonAbr_evaluate / CommonAbr_abortDownload for the format
 * index to play.
 */
public class CommonAbr {
  /** The native pointer (SWIG's swigCPtr). */
  public transient long a;
  public transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer; delete frees it only when cMemoryOwn is true.
   */
  public CommonAbr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    a = cPtr;
  }

  /**
   * Allocates a new native object and owns it.
   */
  public CommonAbr() {
    this(abrJNI.new_CommonAbr(), true);
  }

  public static long getCPtr(CommonAbr obj) {
    return (obj == null) ? 0 : obj.a;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (a != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_CommonAbr(a);
      }
      a = 0;
    }
  }
}
