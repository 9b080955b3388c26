package h.f.a.a.e;

/**
 * Stand-in for MPAndroidChart's Entry (not served): one point of a data set, x and y
 * ({@code a_4}).
 */
public class j_2 {

    /** The y value. */
    public float a_4;

    private float x;

    public j_2(float x, float y) {
        this.x = x;
        this.a_4 = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return a_4;
    }

    /** Sets x. */
    public void d(float x) {
        this.x = x;
    }
}
