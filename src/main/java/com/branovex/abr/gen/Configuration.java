package com.branovex.abr.gen;

/**
 * Named settings (string key, string value) for the native ABR algorithm and bandwidth meter, put
 * through abrJNI.Configuration_put.
 */
public class Configuration {
  /** The native pointer (SWIG's swigCPtr). */
  public transient long a;
  public transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer; delete frees it only when cMemoryOwn is true.
   */
  public Configuration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    a = cPtr;
  }

  /**
   * Allocates a new native object and owns it.
   */
  public Configuration() {
    this(abrJNI.new_Configuration(), true);
  }

  public static long getCPtr(Configuration obj) {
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
        abrJNI.delete_Configuration(a);
      }
      a = 0;
    }
  }
}
