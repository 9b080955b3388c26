/*
 * Declares the raw JNI functions behind the ABR wrapper classes in SWIG's form: each native object
 * is a long pointer, and a call on it takes that pointer followed by the Java wrapper it came
 * from. The new_ functions return a pointer that the wrappers adopt as owned, and the delete_
 * functions free it. The Format, Configuration, CommonAbr and bandwidth meter wrappers clear their
 * ownership flag before calling delete_, so each of their native objects is freed at most once.
 */
package com.branovex.abr.gen;

/**
 * The JNI entry points of the native ABR library (SWIG's module class). Every method is native:
 * the library (libabr) is loaded by the player's native library loader, and where it is missing
 * each call throws UnsatisfiedLinkError.
 */
public class abrJNI {
  /**
   * No new_BitrateInfo is declared, so Java code cannot allocate a BitrateInfo itself; it can only
   * read its two fields and free it.
   */
  public final static native boolean BitrateInfo_isDefault_get(long jarg1, BitrateInfo jarg1_);
  public final static native long BitrateInfo_bitrate_get(long jarg1, BitrateInfo jarg1_);
  public final static native void delete_BitrateInfo(long jarg1);

  public final static native long new_Format();
  /**
   * The setters take int, so a bitrate above Integer.MAX_VALUE cannot be passed.
   */
  public final static native void Format_bitrate_set(long jarg1, Format jarg1_, int jarg2);
  public final static native void Format_height_set(long jarg1, Format jarg1_, int jarg2);
  public final static native void Format_width_set(long jarg1, Format jarg1_, int jarg2);
  public final static native void delete_Format(long jarg1);

  public final static native long new_State();
  /**
   * State_addFormat takes a Format's pointer along with its wrapper. The Ms setters take longs,
   * speed and download factor take floats, and indices and counters take ints. Only some fields
   * have getters, so the others can be written but not read back from Java.
   */
  public final static native void State_addFormat(long jarg1, State jarg1_, long jarg2, Format jarg2_);
  public final static native void State_currentBitrateIdx_set(long jarg1, State jarg1_, int jarg2);
  public final static native int State_currentBitrateIdx_get(long jarg1, State jarg1_);
  public final static native void State_previousBitrateIdx_set(long jarg1, State jarg1_, int jarg2);
  public final static native void State_currentBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native long State_currentBufferSizeMs_get(long jarg1, State jarg1_);
  public final static native void State_lastBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native void State_maxBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native void State_safeBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native void State_chunkLengthMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native void State_seekRangeEndMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native void State_playheadMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native void State_nowMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native void State_lastSegmentDownloadMs_set(long jarg1, State jarg1_, long jarg2);
  public final static native void State_playbackSpeed_set(long jarg1, State jarg1_, float jarg2);
  public final static native void State_downloadTimeFactor_set(long jarg1, State jarg1_, float jarg2);
  public final static native void State_isSeeking_set(long jarg1, State jarg1_, boolean jarg2);
  public final static native void State_isPlaying_set(long jarg1, State jarg1_, boolean jarg2);
  public final static native void State_qualitySwitchCount_set(long jarg1, State jarg1_, int jarg2);
  public final static native int State_qualitySwitchCount_get(long jarg1, State jarg1_);
  public final static native void State_evaluationCounter_set(long jarg1, State jarg1_, int jarg2);
  public final static native void State_abortedDownloadCount_set(long jarg1, State jarg1_, int jarg2);
  public final static native String State_triggerReason_get(long jarg1, State jarg1_);
  public final static native void delete_State(long jarg1);

  public final static native long new_Configuration();
  /**
   * Key and value are both strings, so numeric settings are passed as text.
   */
  public final static native void Configuration_put(long jarg1, Configuration jarg1_, String jarg2, String jarg3);
  public final static native void delete_Configuration(long jarg1);

  public final static native void delete_BandwidthMeter(long jarg1);

  public final static native long new_DefaultBandwidthMeter(long jarg1, Configuration jarg1_);
  public final static native void DefaultBandwidthMeter_push(long jarg1, DefaultBandwidthMeter jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native long DefaultBandwidthMeter_getEstimate(long jarg1, DefaultBandwidthMeter jarg1_);
  public final static native long DefaultBandwidthMeter_getEstimateBitrateInfo(long jarg1, DefaultBandwidthMeter jarg1_);
  public final static native void delete_DefaultBandwidthMeter(long jarg1);
  /**
   * Turns a DefaultBandwidthMeter pointer into its BandwidthMeter base pointer. The wrapper keeps
   * the first in c and gives the second to its base as a. That base pointer is what
   * getCPtr(BandwidthMeter) hands to CommonAbr_evaluate and CommonAbr_abortDownload.
   */
  public final static native long DefaultBandwidthMeter_SWIGUpcast(long jarg1);

  public final static native long new_CommonAbr();
  /**
   * Runs on a CommonAbr that new_CommonAbr has already allocated. It takes a string and the
   * Configuration's pointer.
   */
  public final static native boolean CommonAbr_create(long jarg1, CommonAbr jarg1_, String jarg2, long jarg3, Configuration jarg3_);
  public final static native long CommonAbr_evaluate(long jarg1, CommonAbr jarg1_, long jarg2, State jarg2_, long jarg3, BandwidthMeter jarg3_);
  public final static native long CommonAbr_abortDownload(long jarg1, CommonAbr jarg1_, long jarg2, State jarg2_, long jarg3, BandwidthMeter jarg3_, long jarg4, long jarg5, long jarg6);
  public final static native void delete_CommonAbr(long jarg1);
}
