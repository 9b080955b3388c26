package h.f.a.a.d;

/**
 * Stand-in for MPAndroidChart's Description (not served): the text drawn in a chart's corner.
 */
public class Description extends ComponentBase {

    public String text = "Description Label";
}
