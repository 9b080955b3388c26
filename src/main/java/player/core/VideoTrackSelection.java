/*
 * Chooses which track of a group the player should load and reports each choice to the player's
 * listeners. The constructor builds one Algorithm from the configured method, wraps it in a
 * TrickplayAlgorithm when trickplay is active, and sets a first TrackDecision from trickplay, a
 * manual format match or an initial evaluation. During playback h may evaluate early and return a
 * shortened queue size, setting decisionPending so that j reuses that decision instead of
 * evaluating again. j then steps around blacklisted tracks, logs the state and notifies listeners.
 * All of these parts read or replace the one mutable decision field, which b and m expose.
 */
package player.core;

import android.os.SystemClock;

import app.config.PlaybackConstants;
import app.log.Logger2;
import app.ui.controls.CommonUtils;
import com.branovex.abr.gen.BandwidthMeter;
import com.branovex.abr.gen.BitrateInfo;
import com.branovex.abr.gen.CommonAbr;
import com.branovex.abr.gen.Configuration;
import com.branovex.abr.gen.DefaultBandwidthMeter;
import com.branovex.abr.gen.Format;
import com.branovex.abr.gen.State;
import com.branovex.abr.gen.abrJNI;
import com.branovex.android.PlayerSDK;
import h.g.a.b.a0;
import h.g.a.b.a1.a;
import h.g.a.b.c1.d;
import h.g.a.b.c1.j_2;
import h.g.a.b.d1.z;
import h.g.a.b.k0;
import h.g.a.b.y0.e0;
import h.g.a.b.y0.j0;
import h.g.a.b.y0.m0.l_2;
import h.g.a.b.y0.m0.m_2;
import drm.today.track.VideoTrack;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoTrackSelection extends a
{

  public final SelectionContext context;
  /**
   * One flag per entry of the tracks array passed to the constructor, all false at construction;
   * isBlacklisted reads it with bounds checks.
   */
  public final boolean[] blacklist;
  public final Algorithm algorithm;
  /**
   * Starts with index -1 so the constructor's index check falls through to an evaluation unless
   * trickplay or a manual match sets a real index first.
   */
  public TrackDecision decision = new TrackDecision(-1, 0, "", -1);
  /**
   * Set by h when it has just evaluated, so the next j call keeps that decision; h clears it on
   * each early return.
   */
  public boolean decisionPending = false;

  /**
   * The order of steps matters: the algorithm must exist before any evaluation, and
   * keepInitialSelection is applied last so that it freezes whichever index the earlier steps
   * chose.
   */
  public VideoTrackSelection(j0 group,
                             int[] tracks,
                             SelectionContext context,
                             d estimator)
  {
    super(group, tracks);
    this.context = context;
    this.blacklist = new boolean[tracks.length];
    AbrConfiguration config = context.getConfig();
    Algorithm selected;
    // Method 3 gives FlipAlgorithm, 2 IteratingAlgorithm, 4 CAbrAlgorithm; every other value,
    // including an unset one, falls back to BandwidthAlgorithm.
    switch (config.method)
    {

      case 3:
        selected = new FlipAlgorithm();
        break;
      case 2:
        selected = new IteratingAlgorithm();
        break;
      case 4:
        selected = new CAbrAlgorithm(estimator);
        break;
      default:
        selected = new BandwidthAlgorithm(estimator);
    }

    PlayerController player = context.player;
    // A trickplay configuration is used only when a player exists and has trickplayEnabled set; a
    // null context.player always takes the normal branch.
    TrickplayConfiguration config2 = player != null && player.trickplayEnabled
            ? player.trickplayConfiguration : null;
    if (config2 != null)
    {
      TrickplayAlgorithm trickplay = new TrickplayAlgorithm(config2, selected);
      algorithm = trickplay;
      // With trickplay the first decision comes straight from selectTrickplay with reason type 4,
      // and no manual selection or evaluation is tried.
      decision = trickplay.selectTrickplay();
    } else
    {
      algorithm = selected;
      if (config.manualSelection != null)
      {
        int index = -1;
        // Linear scan over d_3 up to b_4 using isSameFormat, keeping the first match; if several
        // entries compare equal, the lowest index wins.
        for (int i = 0; i < b_4; i++)
        {
          a0 format = d_3[i];
          if (isSameFormat(config.manualSelection, format))
          {
            index = i;
            break;
          }

        }
        if (index == -1)
        {
          Logger2.warn("VideoTrackSelection", "No format matches manual format selection: " + describeFormat(config.manualSelection));
        }
        // reason type 2 marks a manual selection
        this.decision = new TrackDecision(index, 2, "", -1);
      }
      // Reached when no manual selection is set or when it matched nothing (index -1), which
      // replaces the reason-type-2 decision. Position and buffer are 0, time is Long.MIN_VALUE and
      // iterators are null; for CAbrAlgorithm the null iterators also reset the native evaluation
      // counter.
      if (decision.index < 0)
      {
        this.decision = algorithm.evaluate(0, 0, Long.MIN_VALUE, null);
      }
      // Rewrites the reason type to 2 while keeping index and estimate, so h and j treat the track
      // as fixed from here on.
      if (config.keepInitialSelection)
      {
        decision = new TrackDecision(decision.index, 2,
                "Keep-Initial", decision.durationUs);
      }
    }
  }

  /**
   * Renders o x p, then e through formatBitrate, then f, then q with two decimals followed by
   * "fps"; a null format gives "Format{null}" rather than throwing.
   */
  public static String describeFormat(a0 f)
  {
    if (f == null)
    {
      return "Format{null}";
    }
    String format = CommonUtils.formatString(Locale.ENGLISH, "%dx%d @ %s %s %.2f fps",
            f.o, f.p,
            CommonUtils.formatBitrate(f.e),
            f.f, f.q);
    // Guards against formatString returning null, so callers that concatenate the result get an
    // empty string instead.
    if (format == null)
    {
      return "";
    }
    return format;
  }

  /**
   * Both arguments must be non-null because their fields are read directly. o, p, e and q must
   * match with ==, so a q that differs in any decimal place does not match, while f is compared
   * through z.a.
   */
  public static boolean isSameFormat(a0 f1, a0 f2)
  {
    // compare resolution, bitrate and frame rate
    return f1.o == f2.o
            && f1.p == f2.p
            && f1.e == f2.e
            && z.a(f1.f, f2.f)
            && f1.q == f2.q;
  }

  /**
   * Returns the index held by the current decision, which may be -1 before any valid decision
   * exists.
   */
  @Override
  public int b()
  {
    return decision.index;
  }

  @Override
  public void e()
  {
    algorithm.attach();
  }

  /**
   * Returns how many chunks of queue to keep, where queue.size() means keep everything. Nothing is
   * dropped for an empty queue or a fixed (reason type 2) decision, or when too little media lies
   * ahead; otherwise the queue is cut at the first chunk on a blacklisted track or at the first
   * chunk that meets all the downgrade conditions below.
   */
  @Override
  public int h(long bufferedDurationUs, List<? extends l_2> queue)
  {
    if (queue.isEmpty() || decision.reasonType == 2)
    {
      decisionPending = false;
      return queue.size();
    }
    AbrConfiguration config = context.getConfig();
    float rate = context.getPlaybackSpeed();
    int size = queue.size();
    // Span from the argument to the g value of the last queued chunk. For example, g = 20,000,000
    // and an argument of 8,000,000 give 12,000,000.
    long bufferedDurationUs2 = queue.get(size - 1).g - bufferedDurationUs;
    // value is not used
    int ignored = z.a_4;
    // Scales the span by playback speed: 12,000,000 at rate 2.0 becomes 6,000,000, and at rate 1.0
    // the value is used unchanged.
    long bufferedDurationUs3 = rate != 1.0f ? Math.round(((double) bufferedDurationUs2) / rate) : bufferedDurationUs2;
    // If the speed-adjusted span is below minDurationToRetainAfterDiscardUs, no evaluation runs
    // and the whole queue is kept.
    if (bufferedDurationUs3 < config.minDurationToRetainAfterDiscardUs)
    {
      decisionPending = false;
      return size;
    }

    // Store the decision so that we can retrieve it when we hit j
    decision = algorithm.evaluate(bufferedDurationUs, bufferedDurationUs3, SystemClock.elapsedRealtime(), null);
    decisionPending = true;

    int index = decision.index;
    // Used below as the reference: a chunk is discarded only if its e and p are lower than this
    // format's.
    a0 format = d_3[index];
    if (decision.reasonType != 2)
    {
      // Walks the queue from the front, so the returned count keeps every chunk before the first
      // one that qualifies.
      for (int i = 0; i < size; i++)
      {
        l_2 chunk = queue.get(i);
        a0 format2 = chunk.c;
        // A chunk whose format i maps to a blacklisted index cuts the queue at that chunk; a
        // result of -1 skips this test.
        int index2 = i(format2);
        if (index2 != -1 && isBlacklisted(index2))
        {
          Logger2.debug("VideoTrackSelection", "Disabled track: reduced queue size from " + size + " to " + i);
          return i;
        }
        // Same speed scaling as above, but measured to this chunk's f value, so later chunks get
        // larger values.
        long bufferedDurationUs4 = chunk.f - bufferedDurationUs;
        if (rate != 1.0f)
        {
          bufferedDurationUs4 = Math.round(((double) bufferedDurationUs4) / rate);
        }

        // Example: with the new format at p = 1080, a queued chunk at 1024x576 and lower e, and
        // enough time before it, returns i. A chunk at 720 lines or more, or with o or p of -1, is
        // never discarded here.
        if (bufferedDurationUs4 >= config.minDurationToRetainAfterDiscardUs // Selected chunk must be at least min duration
                && format2.e < format.e // Format quality must be lower
                && format2.p != -1 && format2.p < 720 // Resolution must be lower
                && format2.o != -1 && format2.o < 1280
                && format2.p < format.p)
        {
          return i;
        }
      }
    }
    // No chunk qualified, so the full queue size is returned.
    return size;
  }

  /**
   * Runs once per selection update. Fixed decisions bypass ABR entirely; otherwise the algorithm
   * is evaluated unless h already did so, the chosen index is moved off r-flagged or blacklisted
   * tracks, and listeners are notified. A negative estimate is reported as maxInitialBitrate.
   */
  @Override
  public void j(long positionUs, long bufferedDurationUs, long availableDurationUs, List<? extends l_2> queue, m_2[] mediaChunkIterators)
  {
    AbrConfiguration config = context.getConfig();
    // On a manual selection we ignore all ABR logic
    if (this.decision.reasonType == 2 && (config.manualSelection != null || config.keepInitialSelection))
    {
      // Both a reason type 2 and one of the two config switches are needed to take this path;
      // listeners still hear about the fixed index each time.
      logState(bufferedDurationUs);
      PlayerController player = context.player;
      if (player != null)
      {
        player.listeners.notifyQualityChanged(player, decision.index, 2, "Manual Selection", bufferedDurationUs, decision.durationUs < 0 ? config.maxInitialBitrate : decision.durationUs);
      }
      return;
    }

    long nowMilli = SystemClock.elapsedRealtime();

    // Evaluate into the decision
    if (!decisionPending)
    {
      // When decisionPending is true, the decision h produced from the same queue is kept, so only
      // one evaluation runs per update.
      decision = algorithm.evaluate(positionUs, bufferedDurationUs, nowMilli, mediaChunkIterators);
    }

    // Skip blacklisted formats
    if (r(decision.index, nowMilli) || isBlacklisted(decision.index))
    {
      // Out-of-range indices count as blacklisted, so a decision with index -1 also enters this
      // search.
      int lowestWorking = -1;
      // Search towards lower indices first
      for (int i = decision.index; i >= 0; i--)
      {
        // Prefers the nearest usable index at or below the chosen one. For example, if index 3 is
        // flagged and 2 is not, 2 is taken.
        if (!(r(i, nowMilli) || isBlacklisted(i)))
        {
          lowestWorking = i;
          break;
        }
      }

      // If nothing was found, search towards higher indices
      if (lowestWorking < 0)
      {
        // Only when nothing at or below the chosen index works does the search move upward,
        // bounded by c.length.
        for (int i = decision.index; i < c.length; i++)
        {
          if (!(r(i, nowMilli) || isBlacklisted(i)))
          {
            lowestWorking = i;
            break;
          }
        }
      }

      // If every index is flagged, lowestWorking stays -1 and the original decision is kept.
      // Otherwise the new decision keeps the reason type and estimate and records the switch in
      // its reason text.
      if (lowestWorking >= 0 && lowestWorking < c.length)
      {
        this.decision = new TrackDecision(lowestWorking, decision.reasonType, "Current selection blacklisted switch from " + decision.index + " to " + lowestWorking, decision.durationUs);
      }
    }
    logState(bufferedDurationUs);

    PlayerController player = context.player;
    if (player != null)
    {
      player.listeners.notifyQualityChanged(player, this.decision.index, this.decision.reasonType, this.decision.reason, bufferedDurationUs, this.decision.durationUs < 0 ? config.maxInitialBitrate : this.decision.durationUs);
    }
  }

  /**
   * Exposes the reason type of the current decision, such as 1, 2, 3, 4 or 10100 as produced in
   * this class.
   */
  @Override
  public int m()
  {
    return decision.reasonType;
  }

  /**
   * No extra data is attached to the selection.
   */
  @Override
  public Object o()
  {
    return null;
  }

  /**
   * Any index below 0 or past the flag array counts as blacklisted, which lets callers pass -1
   * without a bounds check.
   */
  public boolean isBlacklisted(int index)
  {
    if (index < 0 || index >= blacklist.length) return true;
    return blacklist[index];
  }

  /**
   * Intentionally does nothing.
   */
  @Override
  public void p()
  {

  }

  /**
   * Pairs with e: e calls attach and g calls detach on the active algorithm, which for some
   * algorithms registers or clears an estimator on the player's timeTracker.
   */
  @Override
  public void g()
  {
    algorithm.detach();
  }

  /**
   * Builds one info log line. The buffer settings come from the player's load control when a
   * player exists, or from the context's default BranovexLoadControl otherwise.
   */
  public final void logState(long bufferedDurationUs)
  {
    AbrConfiguration config = context.getConfig();
    BranovexLoadControl bufferConfig;
    if (context.player != null)
    {
      bufferConfig = context.player.getLoadControl();
    } else
    {
      bufferConfig = context.bandwidthConfig;
    }

    // Percentage of allocator.a() over targetBufferBytes. For example, 4,194,304 over 16,777,216
    // prints "25.00%". It is omitted when there is no load control or allocator.
    String allocation = bufferConfig != null && bufferConfig.allocator != null ?
            CommonUtils.formatString(Locale.ENGLISH, "%.2f%% C:%s|T:%s", bufferConfig.allocator.a() / ((double) bufferConfig.targetBufferBytes) * 100, CommonUtils.formatSize(bufferConfig.allocator.a()), CommonUtils.formatSize(bufferConfig.targetBufferBytes))
            : null;
    String estimate;
    // A negative estimate means no measurement yet, so the configured maxInitialBitrate is shown
    // instead. For durationUs 3,000,000 and fraction 0.75, the first value printed is 3,750,000.
    if (decision.durationUs < 0)
    {
      estimate = CommonUtils.formatBitrate(config.maxInitialBitrate) + " (Initial)";
    } else
    {
      estimate = CommonUtils.formatString(Locale.ENGLISH, "%s (Effective: %s Fraction: %.2f)",
              CommonUtils.formatBitrate((long) (decision.durationUs * (1.0D - config.bandwidthFraction + 1))),
              CommonUtils.formatBitrate(decision.durationUs),
              config.bandwidthFraction
      );
      if (estimate == null)
      {
        estimate = "UNKNOWN";
      }
    }

    Logger2.info("VideoTrackSelection",
            CommonUtils.formatString(Locale.ENGLISH,
                    "Track selection [T: %s (%s)] [BT: %s] [BM: %s] [BE: %s] [SB: %s/%s] [I: %d/%d] [F: %s]",
                    PlaybackConstants.describeAdaptation(decision.reasonType),
                    decision.reason,
                    bufferConfig != null
                            ? String.format("C:%s|Min:%s|Max:%s",
                            CommonUtils.formatTime(CommonUtils.usToMs(bufferedDurationUs), false, true),
                            CommonUtils.formatTime(CommonUtils.usToMs(bufferConfig.minBufferUs), false, true),
                            CommonUtils.formatTime(CommonUtils.usToMs(bufferConfig.maxBufferUs), false, true)
                    )
                            : String.format("C:%s", CommonUtils.formatTime(CommonUtils.usToMs(bufferedDurationUs), false, true)),
                    allocation == null ? "" : allocation,
                    estimate,
                    CommonUtils.formatTime(CommonUtils.usToMs(config.minDurationForQualityIncreaseUs), false, true),
                    CommonUtils.formatTime(CommonUtils.usToMs(config.maxDurationForQualityDecreaseUs), false, true),
                    decision.index,
                    c.length,
                    describeFormat(l())
            )
    );
  }

  /**
   * Supplies configuration and playback speed to the selection and its algorithms. With a player,
   * every lookup goes to the player. Without one, the context builds and owns a fixed set of
   * default configuration objects.
   */
  public static class SelectionContext
  {

    public final k0 source;
    public final PlayerController player;
    public final AbrConfiguration abrConfig;
    public final BufferConfiguration bufferConfig;
    public final BranovexLoadControl bandwidthConfig;

    public SelectionContext(PlayerController player, k0 source)
    {
      this.player = player;
      this.source = source;
      // Only the player-less branch fills the local configs; with a player all three stay null and
      // getConfig reads from the player instead.
      if (player == null)
      {
        this.bandwidthConfig = new BranovexLoadControl(new BufferConfiguration());
        this.abrConfig = new AbrConfiguration(800000, 10000000,
                25000000, 25000000, 1000000, 1.25f, 0.75f, null, -1, false, 1, 2000, 0.5f, 3145728, 1500, 256 * 1024, 0.2f, 0.025f, 8);
        bufferConfig = new BufferConfiguration(16 * 1024 * 1024,
                15000, 60000);
        bufferConfig.minPlaybackStartMs = 2500;
        bufferConfig.minRebufferStartMs = 5000;
        bufferConfig.bufferSegmentSize = 64 * 1024;
        bufferConfig.prioritizeTimeOverSizeThresholds = true;
        bufferConfig.drainWhileCharging = false;
        bufferConfig.backBufferDuration = 0;
        bufferConfig.audioFeedAlignedWithVideo = true;
        bufferConfig.videoFeedAlignedWithAudio = true;
      } else
      {
        this.bufferConfig = null;
        this.bandwidthConfig = null;
        this.abrConfig = null;
      }

    }

    /**
     * Reads the player's configuration on every call, so changes made on the player take effect at
     * the next evaluation without rebuilding the selection.
     */
    public AbrConfiguration getConfig()
    {
      if (player != null) return player.getAbrConfiguration();
      return abrConfig;
    }

    /**
     * Without a player, speed is fixed at 1.0, so the rate-scaling branches in h and
     * BandwidthAlgorithm are skipped.
     */
    public float getPlaybackSpeed()
    {
      if (player != null) return player.playbackSpeed;
      return 1.0f;
    }
  }

  /**
   * Bundles a SelectionContext with an estimator; the no-argument form builds a context with null
   * player and source, so the built-in defaults apply.
   */
  public static final class SelectionState
  {

    public final SelectionContext context;
    public d estimator;

    /**
     * Just a default instance for placeholder
     */
    public SelectionState()
    {
      this.context = new SelectionContext(null, null);
    }

    public SelectionState(PlayerController player, k0 source)
    {
      this.context = new SelectionContext(player, source);
    }
  }

  /**
   * Strategy used by the outer selection. evaluate returns a full TrackDecision, shouldAbort
   * answers transfer-progress callbacks, and attach/detach link any estimator to the player while
   * the selection is active.
   */
  public abstract class Algorithm
  {

    public VideoTrackSelection owner;

    public Algorithm(VideoTrackSelection owner)
    {
      this.owner = owner;
    }

    /**
     * Called from a transfer-progress listener; returning true leads CAbrAlgorithm's listener to
     * call j on the source's event sink.
     */
    public abstract boolean shouldAbort(long currentMilli, long bufferedDurationUs, long nowMilli);

    public void detach()
    {

    }

    public void attach()
    {

    }

    public d getEstimator()
    {
      return null;
    }

    /**
     * currentMilli carries a position and bufferedDurationUs a buffer length in µs at the call
     * sites in this class; mediaChunkIterators may be null, as in the constructor and h.
     */
    public abstract TrackDecision evaluate(long currentMilli, long bufferedDurationUs, long nowMilli, m_2[] mediaChunkIterators);
  }

  /**
   * Immutable result shared between the algorithms and the outer selection; a new instance
   * replaces the old one whenever anything changes.
   */
  public static class TrackDecision
  {

    public final int index;
    public final int reasonType;
    public final String reason;
    /**
     * Despite its name, this holds the bitrate estimate behind the decision, with -1 meaning none;
     * j and logState substitute maxInitialBitrate when it is negative.
     */
    public final long durationUs;

    public TrackDecision(int index, int reasonType, String reason, long durationUs)
    {
      this.index = index;
      this.reasonType = reasonType;
      this.reason = reason;
      this.durationUs = durationUs;
    }
  }

  /**
   * Drives a native ABR through abrJNI. Formats are registered in reverse order, a native State is
   * refreshed before each call, and native indices are mirrored back with toFormatIndex.
   * shouldAbort and evaluate both lock this instance, because the transfer listener and the
   * selection update touch the same State.
   */
  public class CAbrAlgorithm extends Algorithm
  {

    public final AbrBandwidthMeter meter;
    /**
     * Derived in evaluate from the first usable chunk iterator and sent to the native State; it
     * stays 0 until an iterator supplies times.
     */
    public long chunkLengthMs = 0;
    public CommonAbr alg;
    /**
     * Native index chosen by a triggered abort, or -1; evaluate consumes it once and resets it.
     */
    public long abortedIdx = -1;
    public State state;

    public CAbrAlgorithm(d estimator)
    {
      super(VideoTrackSelection.this);
      this.state = new State();
      // Iterates from b_4 - 1 down to 0, so native index 0 is d_3[b_4 - 1]. This reversal is why
      // toFormatIndex and the initial-selection branches mirror indices.
      for (int i = b_4 - 1; i >= 0; i--)
      {
        a0 f = d_3[i];
        Format format = new Format();
        abrJNI.Format_bitrate_set(format.a, format, f.e);
        abrJNI.Format_height_set(format.a, format, f.p);
        abrJNI.Format_width_set(format.a, format, f.o);
        abrJNI.State_addFormat(state.a, state, format.a, format);
      }

      // An AbrBandwidthMeter passed in is reused as is, without the listener and configuration
      // built below.
      if (estimator instanceof AbrBandwidthMeter)
      {
        this.meter = (AbrBandwidthMeter) estimator;
      } else
      {
        AbrConfiguration config = context.getConfig();
        long initialBitrate = config.maxInitialBitrate;
        float anotherFraction = config.bandwidthFraction;
        int weight = config.percentileWeight;
        float percentile = config.percentile;
        int minSamplesByTime = config.bytesThreshold;
        int minSamplesByDataSize = config.timeThresholdMs;
        long minSizeForBitrateSamplingByte = config.minSampledBytes;
        final PlayerController player = context.player;
        // On each transfer-progress callback, asks the outer algorithm (which may be a trickplay
        // wrapper) whether to abort, and if so calls j on the sink from source.r(). Manual
        // selections skip the check.
        AbrBandwidthMeter.BandwidthListener listener = new AbrBandwidthMeter.BandwidthListener()
        {
          @Override
          public void onTransferProgress(long nowMilli, long bufferedDurationUs, long currentMilli)
          {
            AbrConfiguration config = context.getConfig();
            if (decision.reasonType == 2 && config != null && config.manualSelection != null)
            {
              return;
            }
            if (algorithm.shouldAbort(currentMilli, bufferedDurationUs, nowMilli))
            {
              k0 source = context.source;
              if (source != null)
              {
                e0 eventSink = source.r();
                if (eventSink != null)
                {
                  eventSink.j();
                }
              }
            }
          }
        };
        // Settings for the native meter, passed as string key/value pairs; the alpha value 0.4 is
        // fixed here rather than read from the config.
        Configuration config2 = new Configuration();
        abrJNI.Configuration_put(config2.a, config2, "percentileWeight", String.valueOf(weight));
        abrJNI.Configuration_put(config2.a, config2, "percentile", String.valueOf(percentile));
        abrJNI.Configuration_put(config2.a, config2, "alpha", String.valueOf(0.4f));
        abrJNI.Configuration_put(config2.a, config2, "minSampledBytes", String.valueOf(minSizeForBitrateSamplingByte));
        abrJNI.Configuration_put(config2.a, config2, "defaultBitrateEstimate", String.valueOf(initialBitrate));
        abrJNI.Configuration_put(config2.a, config2, "estimateFraction", String.valueOf(anotherFraction));
        this.meter = new AbrBandwidthMeter(config2, minSamplesByTime, minSamplesByDataSize, listener, player);
      }
      this.alg = new CommonAbr();
      // Settings for the native NBA algorithm; the two duration values are converted from µs to ms
      // with usToMs.
      Configuration config3 = new Configuration();
      abrJNI.Configuration_put(config3.a, config3, "minDurationQualityIncreaseMs", String.valueOf(CommonUtils.usToMs(context.getConfig().minDurationForQualityIncreaseUs)));
      abrJNI.Configuration_put(config3.a, config3, "maxDurationQualityDecreaseMs", String.valueOf(CommonUtils.usToMs(context.getConfig().maxDurationForQualityDecreaseUs)));
      abrJNI.Configuration_put(config3.a, config3, "abortedDownloadPenalty", String.valueOf(0.2));
      abrJNI.Configuration_put(config3.a, config3, "abortedDownloadRecovery", String.valueOf(0.05));
      abrJNI.Configuration_put(config3.a, config3, "bufferDegradationPenalty", String.valueOf(context.getConfig().degradationPenalty));
      abrJNI.Configuration_put(config3.a, config3, "bufferDegradationRecovery", String.valueOf(context.getConfig().degradationRecovery));
      abrJNI.Configuration_put(config3.a, config3, "bufferDegradationSampleSize", String.valueOf(context.getConfig().minDegradationSamples));
      abrJNI.Configuration_put(config3.a, config3, "bufferDegregationSlope", String.valueOf(-0.05));

      abrJNI.Configuration_put(config3.a, config3, "bandwidthFractionWhenBelowMinDuration", "1.0");
      abrJNI.Configuration_put(config3.a, config3, "permitMultipleAborts", "false");
      // If the native create call fails, alg becomes null, after which evaluate always returns
      // index 0 and shouldAbort compares the current index with itself, so it never aborts.
      if (!abrJNI.CommonAbr_create(alg.a, alg, "NBA", config3.a, config3))
      {
        Logger2.error("VideoTrackSelection", "Can't create common NBA algorithm, the ABR will not work");
        alg = null;
      }
    }

    @Override
    public boolean shouldAbort(long currentMilli, long bufferedDurationUs, long nowMilli)
    {
      // With a player, its buffered duration is read first, and a negative value skips the native
      // call entirely.
      long localMicro = 0;
      if (context.player != null)
      {
        localMicro = context.player.getBufferedDuration();
        // We won't abort, while this is true
        if (localMicro < 0)
        {
          return false;
        }
      }
      // Fills the same State fields that evaluate sets, but with the live clock and the player's
      // position and buffer, because this runs from transfer callbacks between evaluations.
      synchronized (this)
      {
        long windowDurationMs = 0;
        boolean buffering = false;
        PlayerController player = context.player;
        if (player != null)
        {
          buffering = player.buffering;
          windowDurationMs = player.getWindowDuration() / 1000;
        }
        abrJNI.State_isSeeking_set(state.a, state, buffering);
        abrJNI.State_playbackSpeed_set(state.a, state, context.getPlaybackSpeed());
        BufferConfiguration conf = context.player != null ? context.player.bufferConfiguration : context.bufferConfig;
        abrJNI.State_maxBufferSizeMs_set(state.a, state, conf.highMediaTimeMs);
        abrJNI.State_seekRangeEndMs_set(state.a, state, windowDurationMs);
        abrJNI.State_safeBufferSizeMs_set(state.a, state, CommonUtils.usToMs(context.getConfig().safeBufferSizeUs));
        abrJNI.State_chunkLengthMs_set(state.a, state, chunkLengthMs);
        abrJNI.State_downloadTimeFactor_set(state.a, state, context.getConfig().downloadTimeFactor);
        abrJNI.State_nowMs_set(state.a, state, SystemClock.elapsedRealtime());
        // Copies the State's b() value into lastBufferSizeMs before any current buffer is written.
        long last = state.b();
        abrJNI.State_lastBufferSizeMs_set(state.a, state, last);

        if (context.player != null)
        {
          abrJNI.State_playheadMs_set(state.a, state, CommonUtils.usToMs(context.player.getPosition()));
          abrJNI.State_currentBufferSizeMs_set(state.a, state, CommonUtils.usToMs(localMicro));
        }
        abrJNI.State_lastSegmentDownloadMs_set(state.a, state, meter.transferStartOffset);
        int currentBitrateIdx = state.a();
        BandwidthMeter baseMeter = meter;
        // Without a native algorithm, the current index is used, so the comparison below cannot
        // differ and no abort follows.
        long current = alg != null ? abrJNI.
                CommonAbr_abortDownload(alg.a, alg, (state == null) ? 0 : state.a, state, (baseMeter == null) ? 0 : baseMeter.a, baseMeter, currentMilli, bufferedDurationUs, nowMilli)
                : currentBitrateIdx;

        String trigger = state.c();
        // An abort counts only when the native index changed and the State reports a trigger; an
        // index change without a trigger is logged and ignored.
        if (current != currentBitrateIdx && trigger != null)
        {
          Logger2.warn("VideoTrackSelection", "Abort download with trigger " + trigger + " buffer " + state.b() + " local " + localMicro + " Estimate: " + CommonUtils.formatBitrate(meter.getEstimate()));
          abortedIdx = current;
          return true;
        } else if (current != currentBitrateIdx && trigger == null)
        {
          Logger2.warn("VideoTrackSelection", "Ignoring abort request without a trigger reason. The abort wanted to switch from " + currentBitrateIdx + " to " + current);
        }
      }
      // Reached on every non-abort path, so a stale abortedIdx from an earlier call does not
      // survive a later refusal.
      abortedIdx = -1;
      return false;
    }

    /**
     * Clears the estimator on the player's timeTracker; attach sets it back to this meter.
     */
    @Override
    public void detach()
    {
      PlayerController player = context.player;
      if (player != null)
      {
        player.timeTracker.c(null);
      }
    }

    @Override
    public void attach()
    {
      PlayerController player = context.player;
      if (player != null)
      {
        player.timeTracker.c(meter);
      }
    }

    @Override
    public d getEstimator()
    {
      return meter;
    }

    /**
     * Order of precedence: no native library, then the initial-selection rules while there is no
     * estimate or keepInitialSelection is set, then a pending abort, and finally a full native
     * evaluation.
     */
    @Override
    public TrackDecision evaluate(long currentMilli, long bufferedDurationUs, long nowMilli, m_2[] mediaChunkIterators)
    {
      if (alg == null)
      {
        return new TrackDecision(0, 0, "No C-ABR library loaded", -1);
      }
      DefaultBandwidthMeter defaultMeter = meter;
      BitrateInfo estimate = new BitrateInfo(abrJNI.
              DefaultBandwidthMeter_getEstimateBitrateInfo(defaultMeter.c, defaultMeter), true);
      boolean noEstimate = estimate.isDefault();
      // Each branch sets the native current index to the mirror of the returned one, so the native
      // state starts from the same track the player loads.
      if (noEstimate || context.getConfig().keepInitialSelection)
      {
        synchronized (this)
        {
          int initialSelection = context.getConfig().initialTrackSelection;
          // -1000 returns format c.length - 1 with native 0, and -2000 returns format 0 with
          // native c.length - 1; any other negative value falls through to the native evaluation.
          if (initialSelection == -1000)
          {
            abrJNI.State_currentBitrateIdx_set(state.a, state, 0);
            return new TrackDecision(c.length - 1, 1, "Manual initial Lowest Quality", -1);
          } else if (initialSelection == -2000)
          {
            int last = c.length - 1;
            abrJNI.State_currentBitrateIdx_set(state.a, state, last);
            return new TrackDecision(0, 1, "Manual initial Highest Quality", -1);
          } else if (initialSelection >= 0)
          {
            int formatIdx;
            // Example with c.length 4: a selection of 1 sets native 2 and returns format 1. A
            // selection of 4 or more falls back to native 0 and format 3.
            if (initialSelection < c.length)
            {
              formatIdx = c.length - 1 - initialSelection;
              abrJNI.State_currentBitrateIdx_set(state.a, state, formatIdx);
            } else
            {
              Logger2.warn("VideoTrackSelection", "Can not translate initial track selection " + initialSelection + " to valid format. Using index 0 for internal selection");
              abrJNI.State_currentBitrateIdx_set(state.a, state, 0);
              return new TrackDecision(c.length - 1, 1, "Manual initial Index " + initialSelection, -1);
            }
            return new TrackDecision(initialSelection, 1, "Manual initial Index " + initialSelection, -1);
          }
        }
      }
      long bitrate = abrJNI.BitrateInfo_bitrate_get(estimate.swigCPtr, estimate);

      // A pending abort index found by shouldAbort wins over a fresh evaluation and yields reason
      // type 10100, with the switch counter updated the same way as below.
      long abortedCurrent = abortedIdx;
      if (abortedCurrent >= 0)
      {
        synchronized (this)
        {
          long current = abortedCurrent;
          if (current != state.a())
          {
            int switchCount = abrJNI.State_qualitySwitchCount_get(state.a, state);
            abrJNI.State_qualitySwitchCount_set(state.a, state, switchCount + 1);
          }
          int current_bitrate_index = state.a();
          abrJNI.State_previousBitrateIdx_set(state.a, state, current_bitrate_index);
          abrJNI.State_currentBitrateIdx_set(state.a, state, (int) current);
          abortedIdx = -1;
          return new TrackDecision(toFormatIndex(current), 10100, "C-ABR " + state.c(), bitrate);
        }
      }
      // Uses the first iterator whose next() succeeds with non-negative times. For example, a() 0
      // and b() 4,000,000 give chunkLengthMs 4000.
      if (mediaChunkIterators != null)
      {
        for (m_2 iterator : mediaChunkIterators)
        {
          if (iterator != null && iterator.next())
          {
            long startTime = iterator.a();
            long endTime = iterator.b();
            if (startTime >= 0 && endTime >= 0)
            {
              chunkLengthMs = (endTime - startTime) / 1000;
              break;
            }
          }
        }
      }


      // Refreshes the whole native State from the player or defaults before calling
      // CommonAbr_evaluate, so the native decision sees the current speed, buffer limits, window
      // and timing.
      synchronized (this)
      {
        long windowDurationMs = 0;
        boolean buffering = false;
        boolean bufferingState = false;
        boolean isPlaying = true;

        PlayerController player = context.player;
        if (player != null)
        {
          buffering = player.buffering;
          windowDurationMs = player.getWindowDuration() / 1000;
          bufferingState = player.playbackState == PlayerController.PlayerState.Buffering;
          isPlaying = player.playbackState == PlayerController.PlayerState.Pausing || player.playbackState == PlayerController.PlayerState.Playing;
        }

        abrJNI.State_isSeeking_set(state.a, state, buffering);
        abrJNI.State_playbackSpeed_set(state.a, state, context.getPlaybackSpeed());
        BufferConfiguration conf = context.player != null ? context.player.bufferConfiguration : context.bufferConfig;
        abrJNI.State_maxBufferSizeMs_set(state.a, state, conf.highMediaTimeMs);
        abrJNI.State_seekRangeEndMs_set(state.a, state, windowDurationMs);
        abrJNI.State_safeBufferSizeMs_set(state.a, state, CommonUtils.usToMs(context.getConfig().safeBufferSizeUs));
        abrJNI.State_chunkLengthMs_set(state.a, state, chunkLengthMs);

        abrJNI.State_downloadTimeFactor_set(state.a, state, context.getConfig().downloadTimeFactor);
        abrJNI.State_nowMs_set(state.a, state, nowMilli);
        abrJNI.State_playheadMs_set(state.a, state, CommonUtils.usToMs(currentMilli));
        long last = state.b();
        abrJNI.State_lastBufferSizeMs_set(state.a, state, last);
        abrJNI.State_isPlaying_set(state.a, state, isPlaying);
        // While the player is in the Buffering state, the buffer is reported as 0 rather than the
        // passed length.
        if (bufferingState)
        {
          abrJNI.State_currentBufferSizeMs_set(state.a, state, 0);
        } else
        {
          abrJNI.State_currentBufferSizeMs_set(state.a, state, CommonUtils.usToMs(bufferedDurationUs));
        }
        abrJNI.State_lastSegmentDownloadMs_set(state.a, state, meter.transferStartOffset);
        BandwidthMeter baseMeter = meter;
        long current = abrJNI.CommonAbr_evaluate(alg.a, alg, (state == null) ? 0 : state.a, state, (baseMeter == null) ? 0 : baseMeter.a, baseMeter);

        // The evaluation counter is reset only on calls without iterators, such as the constructor
        // and h paths. The aborted-download count is reset on every evaluation.
        if (mediaChunkIterators == null)
        {
          abrJNI.State_evaluationCounter_set(state.a, state, 0);
        }
        abrJNI.State_abortedDownloadCount_set(state.a, state, 0);
        // The switch counter grows only when the native index changes; previous and current
        // indices are then shifted even if they are equal.
        if (current != state.a())
        {
          int switchCount = abrJNI.State_qualitySwitchCount_get(state.a, state);
          abrJNI.State_qualitySwitchCount_set(state.a, state, switchCount + 1);
        }
        int current_bitrate_index = state.a();
        abrJNI.State_previousBitrateIdx_set(state.a, state, current_bitrate_index);
        abrJNI.State_currentBitrateIdx_set(state.a, state, (int) current);
        // Reason type 1 while the estimate is still the default, otherwise 3, and the estimate is
        // dropped to -1 in the default case.
        int reason = estimate.isDefault() ? 1 : 3;
        return new TrackDecision(toFormatIndex(current), reason, "C-ABR " + state.c(), estimate.isDefault() ? -1 : bitrate);
      }
    }

    /**
     * Mirrors a native index back to a d_3 index. With b_4 = 5, native 1 maps to 3. Negative
     * values clamp to b_4 - 1 and values of b_4 or more clamp to 0, each with a warning.
     */
    public final int toFormatIndex(long current)
    {
      if (current < 0)
      {
        Logger2.warn("VideoTrackSelection", "Can not translate index " + current + " to format. Using highest quality index " + (b_4 - 1));
        return b_4 - 1;
      }
      if (current >= b_4)
      {
        Logger2.warn("VideoTrackSelection", "Can not translate index " + current + " to format. Using lowest quality index 0");
        return 0;
      }
      return b_4 - 1 - ((int) current);
    }
  }

  /**
   * Picks a track from a single bandwidth estimate scaled by bandwidthFraction, then holds the
   * current track when the buffer rules in the config forbid the switch.
   */
  public class BandwidthAlgorithm extends Algorithm
  {

    public final d bandwidthEstimator;

    public BandwidthAlgorithm(d estimator)
    {
      super(VideoTrackSelection.this);
      final PlayerController player = context.player;
      // The estimator order is: the player's timeTracker delegate first, then a j_2 passed in, and
      // only then a new j_2 built here.
      if (player != null && player.timeTracker.delegate != null)
      {
        bandwidthEstimator = player.timeTracker.delegate;
        // Ignore what we got
      } else if (estimator instanceof j_2)
      {
        bandwidthEstimator = estimator;
      } else
      {
        j_2.a builder = new j_2.a(PlayerSDK.getContext());
        builder.c = context.getConfig().percentileWeight;
        long initialBitrate = context.getConfig().maxInitialBitrate;
        // Seeds every value of the builder's b with maxInitialBitrate, so until real samples
        // arrive f() returns that value, which evaluate treats as no estimate.
        for (int i = 0; i < builder.b.size(); i++)
        {
          builder.b.setValueAt(i, initialBitrate);
        }
        bandwidthEstimator = new j_2(builder.a, builder.b, builder.c, builder.d, builder.e_3);
      }
    }

    @Override
    public boolean shouldAbort(long currentMilli, long bufferedDurationUs, long nowMilli)
    {
      return false;
    }

    @Override
    public void detach()
    {
      // A BandwidthMeterWrapper is never registered on or cleared from timeTracker; any other
      // estimator is set on attach and cleared on detach.
      if (!(bandwidthEstimator instanceof BandwidthMeterWrapper))
      {
        PlayerController player = context.player;
        if (player != null) player.timeTracker.c(null);
      }
    }

    @Override
    public void attach()
    {
      if (!(bandwidthEstimator instanceof BandwidthMeterWrapper))
      {
        PlayerController player = context.player;
        if (player != null) player.timeTracker.c(bandwidthEstimator);
      }
    }

    @Override
    public d getEstimator()
    {
      return bandwidthEstimator;
    }

    @Override
    public TrackDecision evaluate(long currentMilli, long bufferedDurationUs, long nowMilli, m_2[] mediaChunkIterators)
    {
      int currentFormat = decision.index;
      AbrConfiguration config = context.getConfig();
      long effectiveBitrate = bandwidthEstimator.f();
      long bitrate = effectiveBitrate;
      // No estimate is detected by exact equality with maxInitialBitrate, so a measured value that
      // happens to equal it is also treated as initial.
      boolean noEstimate = effectiveBitrate == config.maxInitialBitrate;
      if (!noEstimate)
      {
        // Example: an estimate of 4,000,000 with fraction 0.75 gives a target of 3,000,000.
        bitrate = (long) (effectiveBitrate * config.bandwidthFraction);
      }
      // Negative selections other than -1000 and -2000, and indices past c.length, fall through to
      // the bandwidth match.
      boolean useAlwaysConfigQuality = noEstimate || config.keepInitialSelection;
      if (useAlwaysConfigQuality)
      {
        int initialSelection = config.initialTrackSelection;
        if (initialSelection == -1000)
        {
          return new TrackDecision(c.length - 1, 1, "Manual initial Lowest Quality", -1);
        } else if (initialSelection == -2000)
        {
          return new TrackDecision(0, 1, "Manual initial Highest Quality", -1);
        } else if (initialSelection >= 0 && initialSelection < c.length)
        {
          return new TrackDecision(initialSelection, 1, "Manual initial Index " + config.initialTrackSelection, -1);
        }
      }

      // Calculate a format which matches the required bitrate. All our format's bitrates are adjusted for the playback speed, so adjust
      // the bitrate here as well. If none matches, the last format is taken.
      float rate = context.getPlaybackSpeed();
      // Takes the first i whose e, scaled by speed and rounded, is within the target. With e
      // values 5M, 3M and 1M and a 2M target, i becomes 2; if none fits, the loop ends on b_4 - 1.
      int nextFormat = 0;
      for (int i = 0; i < b_4; i++)
      {
        nextFormat = i;
        if (Math.round(d_3[i].e * rate) <= bitrate)
        {
          break;
        }
      }

      // Check the decision against the checks from the config
      if (currentFormat >= 0)
      {
        // Only applied once a current index exists; the -1 initial index skips both buffer rules.
        a0 currentAf = d_3[currentFormat];
        a0 nextAf = d_3[nextFormat];
        // Equal e values pass through unchanged, so a switch between formats with the same e is
        // never suppressed.
        if (nextAf.e > currentAf.e)
        {
          if (bufferedDurationUs < config.minDurationForQualityIncreaseUs)
          {
            // If next bitrate is greater and buffer insufficient, suppress quality increase
            return new TrackDecision(currentFormat, 3, "Unchanged because Buffer < Min-Duration-For-Quality-Increase", bitrate);
          }
        } else if (nextAf.e < currentAf.e)
        {
          if (bufferedDurationUs >= config.maxDurationForQualityDecreaseUs)
          {
            // If next bitrate is lower and buffer sufficient, suppress quality decrease
            return new TrackDecision(currentFormat, 3, "Unchanged because Buffer >= Max-Duration-For-Quality-Decrease", bitrate);
          }
        }
      }

      // Reason type 1 with no estimate, otherwise 3; the unscaled initial value is not reported as
      // an estimate.
      int reason = noEstimate ? 1 : 3;
      return new TrackDecision(nextFormat, reason, "Bandwidth Based", noEstimate ? -1 : bitrate);
    }
  }

  // Alternates between the first and the last format on every evaluation
  public class FlipAlgorithm extends Algorithm
  {

    /**
     * Holds the previous result; -1 before the first call.
     */
    public int lastIndex = -1;

    public FlipAlgorithm()
    {
      super(VideoTrackSelection.this);
    }

    @Override
    public boolean shouldAbort(long currentMilli, long bufferedDurationUs, long nowMilli)
    {
      return false;
    }

    @Override
    public TrackDecision evaluate(long currentMilli, long bufferedDurationUs, long nowMilli, m_2[] mediaChunkIterators)
    {
      // With b_4 = 4 the results are 3, 0, 3, 0 and so on; with b_4 = 1 every call returns 0.
      if (lastIndex == -1 || lastIndex == 0) lastIndex = b_4 - 1;
      else lastIndex = 0;
      return new TrackDecision(lastIndex, 3, "Flip", 0L);
    }

  }

  /**
   * Steps one index down per evaluation and wraps to the top, visiting every index in turn.
   */
  public class IteratingAlgorithm extends Algorithm
  {

    public int index = -1;

    public IteratingAlgorithm()
    {
      super(VideoTrackSelection.this);
    }

    @Override
    public boolean shouldAbort(long currentMilli, long bufferedDurationUs, long nowMilli)
    {
      return false;
    }

    @Override
    public TrackDecision evaluate(long currentMilli, long bufferedDurationUs, long nowMilli, m_2[] mediaChunkIterators)
    {
      // The first call turns -1 into -2, which wraps to c.length - 1. With c.length 3 the sequence
      // is 2, 1, 0, 2.
      index--;
      if (index < 0) index = c.length - 1;
      return new TrackDecision(index, 3, "Iterating", 0L);
    }

  }

  /**
   * During trickplay, either hands everything to the wrapped algorithm, or, when no delegate is
   * kept, returns a fixed trickplay decision computed once and cached.
   */
  public class TrickplayAlgorithm extends Algorithm
  {

    public final TrickplayConfiguration trickplayConfig;
    public Algorithm delegate;
    public TrackDecision cachedDecision;

    public TrickplayAlgorithm(TrickplayConfiguration trickplayConfig, Algorithm delegate)
    {
      super(VideoTrackSelection.this);
      this.trickplayConfig = trickplayConfig;
      // The delegate is dropped when maxTrackBitrate is 0 or Integer.MAX_VALUE or a trickplay
      // track is set; only a real bitrate limit without a track keeps adaptive evaluation.
      this.delegate = trickplayConfig.maxTrackBitrate == 0 || trickplayConfig.maxTrackBitrate == Integer.MAX_VALUE || trickplayConfig.trickplayTrack != null
              ? null
              : delegate;

    }

    @Override
    public boolean shouldAbort(long currentMilli, long bufferedDurationUs, long nowMilli)
    {
      if (delegate == null)
      {
        return false;
      }
      return delegate.shouldAbort(currentMilli, bufferedDurationUs, nowMilli);
    }

    @Override
    public void detach()
    {
      if (delegate != null)
      {
        delegate.detach();
      }
    }

    @Override
    public void attach()
    {
      if (delegate != null)
      {
        delegate.attach();
      }
    }

    @Override
    public d getEstimator()
    {
      return delegate == null ? null : delegate.getEstimator();
    }

    @Override
    public TrackDecision evaluate(long currentMilli, long bufferedDurationUs, long nowMilli, m_2[] mediaChunkIterators)
    {
      if (delegate == null)
      {
        // Computed once; every later call returns the same decision object.
        if (cachedDecision == null) cachedDecision = selectTrickplay();
        return cachedDecision;
      }
      return delegate.evaluate(currentMilli, bufferedDurationUs, nowMilli, mediaChunkIterators);
    }

    /**
     * Chooses an index by exact format match with the trickplay track if there is one, otherwise
     * by the bitrate limit, and always caches and returns a reason type 4 decision.
     */
    public TrackDecision selectTrickplay()
    {
      // This algorithm uses a special track if a trick-play config is selected
      int length = c.length;
      int index = -1;
      VideoTrack related = trickplayConfig.trickplayTrack;
      // isSameFormat is applied to the track's format against each d_3 entry; the first equal
      // entry wins.
      if (related != null)
      {
        a0 format = related.getFormat();
        for (int i = 0; i < length; i++)
        {
          if (isSameFormat(format, d_3[i]))
          {
            index = i;
            break;
          }
        }
      }
      if (index != -1)
      {
        // Only exact matches are permitted
        return cachedDecision = new TrackDecision(index, 4,
                "Trickplay selection", -1);
      }

      // A limit of 0 selects the last index and Integer.MAX_VALUE selects index 0, both without
      // looking at any bitrates.
      if (trickplayConfig.maxTrackBitrate == 0)
      {
        index = length - 1;
      } else if (trickplayConfig.maxTrackBitrate == Integer.MAX_VALUE)
      {
        index = 0;
      } else
      {
        // First format within the bitrate limit, the last one if none is
        int i = 0;
        // Example: e values 6M, 3M and 1M with a 2M limit give index 2; with a 500k limit nothing
        // fits, so the last index, 2, is used.
        while (i < length)
        {
          if (d_3[i].e <= trickplayConfig.maxTrackBitrate)
          {
            break;
          }
          i++;
        }
        index = i < length ? i : length - 1;
      }

      return cachedDecision = new TrackDecision(index, 4,
              "Trickplay selection", -1);
    }
  }
}
