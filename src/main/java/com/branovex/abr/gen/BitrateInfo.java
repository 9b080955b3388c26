/*
 * Wraps a native BitrateInfo through a raw pointer and an ownership flag; isDefault reads its
 * field over JNI.
 */
package com.branovex.abr.gen;

public class BitrateInfo {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;
  
  public BitrateInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public boolean isDefault() {
    return abrJNI.BitrateInfo_isDefault_get(swigCPtr, this);
  }
  
  @Override
  public void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          // The flag is cleared and the pointer zeroed under the lock, so repeated finalize calls
          // free the native object at most once, and unowned pointers are never freed.
          swigCMemOwn = false;

          abrJNI.delete_BitrateInfo(swigCPtr);
        }

        swigCPtr = 0;
      }
    }
  }

}
