// Plain stand-in for the ExoPlayer fork's class Assertions, TraceUtil and XmlPullParserUtil (merged static helpers) (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.b1;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class b {

    private b() {
    }

    /** TraceUtil.beginSection: no tracing here. */
    public static void a(String sectionName) {
    }

    /** TraceUtil.endSection. */
    public static void g() {
    }

    /** Assertions.checkState. */
    public static void e(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** The attribute's value, or null. */
    public static String i(XmlPullParser xpp, String attributeName) {
        int count = xpp.getAttributeCount();
        for (int n = 0; n < count; n++) {
            if (xpp.getAttributeName(n).equals(attributeName)) {
                return xpp.getAttributeValue(n);
            }
        }
        return null;
    }

    /** Whether the parser is at an end tag of that name. */
    public static boolean k(XmlPullParser xpp, String name) throws XmlPullParserException {
        return xpp.getEventType() == XmlPullParser.END_TAG && name.equals(xpp.getName());
    }

    /** Whether the parser is at a start tag of that name. */
    public static boolean m(XmlPullParser xpp, String name) throws XmlPullParserException {
        return xpp.getEventType() == XmlPullParser.START_TAG && name.equals(xpp.getName());
    }

    /** Whether the parser is at a start tag of that name, its namespace prefix ignored. */
    public static boolean n(XmlPullParser xpp, String name) throws XmlPullParserException {
        if (xpp.getEventType() != XmlPullParser.START_TAG) {
            return false;
        }
        String tag = xpp.getName();
        int colon = tag.indexOf(':');
        return name.equals(colon == -1 ? tag : tag.substring(colon + 1));
    }
}
