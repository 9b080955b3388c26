package com.branovex.abr.gen;

public class State {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  /**
   * Allocates a new native object and owns it, so finalize deletes it.
   */
  public State() {
    long cPtr = abrJNI.new_State();
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }
  
  public int getCurrentBitrateIdx() {
    return abrJNI.State_currentBitrateIdx_get(swigCPtr, this);
  }
  
  public long getCurrentBufferSizeMs() {
    return abrJNI.State_currentBufferSizeMs_get(swigCPtr, this);
  }
  
  public String getTriggerReason() {
    return abrJNI.State_triggerReason_get(swigCPtr, this);
  }
  
  @Override
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          // Ownership is cleared before the delete so a second finalize skips the free.
          swigCMemOwn = false;

          abrJNI.delete_State(swigCPtr);
        }

        // A zero pointer marks the wrapper as released; later getters pass 0.
        swigCPtr = 0;
      }
    }
  }

}
