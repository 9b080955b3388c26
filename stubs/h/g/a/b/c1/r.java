// Plain stand-in for the ExoPlayer fork's class DefaultLoadErrorHandlingPolicy (fork: retry with back-off) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.c1;

public class r {

    public final int a_max;
    public final long b_initial;
    public final float c_multiplier;
    public final float e_jitter;
    public final long f_max;
    public int d;
    public int i;
    public int attempts;

    public r(int maxAttempts, long initialDelayMs, float backoffMultiplier, float jitterRatio, long maxDelayMs) {
        this.a_max = maxAttempts;
        this.b_initial = initialDelayMs;
        this.c_multiplier = backoffMultiplier;
        this.e_jitter = jitterRatio;
        this.f_max = maxDelayMs;
    }

    /** The next retry delay in ms, or -9223372036854775807 (C.TIME_UNSET) once the attempts are spent. */
    public long a() {
        if (attempts >= a_max) {
            return -9223372036854775807L;
        }
        double delay = b_initial * Math.pow(c_multiplier, attempts++);
        return (long) Math.min(delay, f_max);
    }

    /** Resets after a success. */
    public void d() {
        attempts = 0;
    }
}
