package com.branovex.abr.gen;

/**
 * The native bandwidth meter's base class, as the native ABR algorithm (CommonAbr) takes it.
 */
public class BandwidthMeter {
  /** The native pointer (SWIG's swigCPtr). */
  public transient long a;
  public transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer; delete frees it only when cMemoryOwn is true.
   */
  public BandwidthMeter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    a = cPtr;
  }

  public static long getCPtr(BandwidthMeter obj) {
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
        abrJNI.delete_BandwidthMeter(a);
      }
      a = 0;
    }
  }
}
