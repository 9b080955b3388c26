package com.branovex.abr.gen;

/**
 * The native bandwidth meter: takes byte/time samples (abrJNI.DefaultBandwidthMeter_push) and
 * gives a bitrate estimate, set up by a Configuration.
 */
public class DefaultBandwidthMeter extends BandwidthMeter {
  /** The native pointer of this class (SWIG's swigCPtr; the base keeps the up-cast one). */
  public transient long c;

  /**
   * Wraps an existing native pointer; delete frees it only when cMemoryOwn is true.
   */
  public DefaultBandwidthMeter(long cPtr, boolean cMemoryOwn) {
    super(abrJNI.DefaultBandwidthMeter_SWIGUpcast(cPtr), cMemoryOwn);
    c = cPtr;
  }

  /**
   * Allocates a new native meter set up by config and owns it.
   */
  public DefaultBandwidthMeter(Configuration config) {
    this(abrJNI.new_DefaultBandwidthMeter(Configuration.getCPtr(config), config), true);
  }

  public static long getCPtr(DefaultBandwidthMeter obj) {
    return (obj == null) ? 0 : obj.c;
  }

  /**
   * @return the bitrate estimate in bits per second
   */
  public long getEstimate() {
    return abrJNI.DefaultBandwidthMeter_getEstimate(c, this);
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Frees the native meter once (the base's swigCMemOwn is cleared first, so the base frees
   * nothing after it).
   */
  @Override
  public synchronized void delete() {
    if (c != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_DefaultBandwidthMeter(c);
      }
      c = 0;
    }
    super.delete();
  }
}
