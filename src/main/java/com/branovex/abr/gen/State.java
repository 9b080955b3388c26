package com.branovex.abr.gen;

public class State {
  public transient long a;
  public transient boolean swigCMemOwn;
  
  /**
   * Allocates a new native object and owns it, so finalize deletes it.
   */
  public State() {
    long cPtr = abrJNI.new_State();
    swigCMemOwn = true;
    a = cPtr;
  }
  
  /** The current bitrate index. */
  public int a() {
    return abrJNI.State_currentBitrateIdx_get(a, this);
  }
  
  /** The current buffer size in ms. */
  public long b() {
    return abrJNI.State_currentBufferSizeMs_get(a, this);
  }
  
  /** Why the last decision was taken. */
  public String c() {
    return abrJNI.State_triggerReason_get(a, this);
  }
  
  @Override
  public void finalize() {
    synchronized (this) {
      if (a != 0) {
        if (swigCMemOwn) {
          // Ownership is cleared before the delete so a second finalize skips the free.
          swigCMemOwn = false;

          abrJNI.delete_State(a);
        }

        // A zero pointer marks the wrapper as released; later getters pass 0.
        a = 0;
      }
    }
  }

}
