package player.metrics;

import h.f.a.a.d.i_2;
import h.f.a.a.e.j_2;
import h.f.a.a.e.l_2;
import h.f.a.a.k.h_2;
import player.core.PlayerController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Base for one chart series. It keeps raw timestamped samples and feeds chart points, and it is
 * started and stopped against a PlayerController.
 */
public abstract class MetricSeries {

    /**
     * the data of this metric, to be added to the charts
     */
    public final l_2 chart;

    public interface DataAgeLimit {
        /**
         * @return The maximum age of data in milliseconds.
         */
        long getMaximumDataAgeMs();
    }

    public boolean active;

    /**
     * Result of {@link #isBandwidthMetric()} at construction.
     */
    public final boolean sampled;

    /**
     * Result of {@link #isAccumulating()} at construction.
     */
    public final boolean pointed;
    /**
     * Result of {@link #isCumulative()} at construction; when set, each sample is preceded by the previous value.
     */
    public final boolean rated;
    public final List<Sample> samples = new LinkedList<>();
    public final List<j_2> points = new LinkedList<>();

    /**
     * Must be set before a polling subclass is started, because their poll tasks use it without a
     * null check.
     */
    public PlayerController session;
    /**
     * The chart view this metric is shown in
     */
    public DataAgeLimit chartView;
    public float lastValue;

    /**
     * The three flags are read through overridable methods while this constructor runs. Overrides
     * must not rely on subclass fields, which are still unset then.
     */
    public MetricSeries(int type, i_2.a axis) {
        l_2 chart = new l_2(points, getLabel());
        if (chart.a_4 == null)
            chart.a_4 = new ArrayList<>();
        // Cleared first so the list holds exactly one entry, the given type, even if it already
        // had entries.
        chart.a_4.clear();
        chart.a_4.add(type);
        if (chart.B == null)
            chart.B = new ArrayList<>();
        chart.B.clear();
        chart.B.add(type);
        chart.D = h_2.d(1.0F);

        chart.I = false;
        chart.j = false;
        chart.d = axis;
        this.chart = chart;
        this.sampled = isBandwidthMetric();
        this.pointed = isAccumulating();
        this.rated = isCumulative();
    }

    /**
     * @return True by default only for a {@link BandwidthEstimate}.
     */
    public boolean isBandwidthMetric() {
        // Subclasses that override this return true whatever their type.
        return this instanceof BandwidthEstimate;
    }

    /**
     * Adds a sample with the current time. When {@link #rated} is set, the previous value is
     * added again first, so the chart shows a step.
     *
     * @param value the value for the sample
     */
    public void addSample(float value) {
        // Both samples of a step share this one timestamp, so the step is drawn vertical.
        long time = System.currentTimeMillis();
        // Example: lastValue 2.0 and value 3.5 store (t, 2.0) and then (t, 3.5). The first call
        // repeats 0, the initial lastValue.
        if (rated) {
            samples.add(new Sample(time, lastValue));
            chart.l0(new j_2(0, lastValue));
        }
        lastValue = value;
        samples.add(new Sample(time, value));
        chart.l0(new j_2(0, lastValue));
    }

    public abstract String getLabel();

    /**
     * @return True by default only for a {@link BandwidthEstimate}.
     */
    public boolean isAccumulating() {
        return this instanceof BandwidthEstimate;
    }

    /**
     * @return True if the previous value should be repeated before each new sample.
     */
    public boolean isCumulative() {
        return this instanceof BandwidthEstimate;
    }

    public abstract void start(PlayerController session);


    public abstract void stop(PlayerController session);

    /** A simple sample */
    public static class Sample {

        public float value;
        public long timestamp;

        /**
         * Default constructor
         *
         * @param timestamp absolute timestamp in ms
         * @param value the value for the sample
         */
        public Sample(long timestamp, float value) {
            this.value = value;
            this.timestamp = timestamp;
        }

    }
}
