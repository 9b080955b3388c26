package com.branovex.abr.gen;

/**
 * A video format as the native ABR algorithm sees it: bitrate, width and height, set through
 * abrJNI.Format_*_set and added to a State.
 */
public class Format {
  /** The native pointer (SWIG's swigCPtr). */
  public transient long a;
  public transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer; delete frees it only when cMemoryOwn is true.
   */
  public Format(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    a = cPtr;
  }

  /**
   * Allocates a new native object and owns it.
   */
  public Format() {
    this(abrJNI.new_Format(), true);
  }

  public static long getCPtr(Format obj) {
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
        abrJNI.delete_Format(a);
      }
      a = 0;
    }
  }
}
