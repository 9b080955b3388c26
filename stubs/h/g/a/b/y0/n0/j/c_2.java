// Plain stand-in for the ExoPlayer fork's class DashManifestParser (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

import android.net.Uri;
import android.util.Pair;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class c_2 {

    /** The base URLs in force while parsing. */
    public static final class a {
        public final List<String> a;

        public a(List<String> baseUrls) {
            this.a = baseUrls;
        }
    }

    public c_2() {
    }

    /** parse: nothing is read; an empty static manifest comes back. */
    public b a(Uri uri, InputStream inputStream) throws IOException {
        return new b(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, false, false,
                -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, null, null,
                null, new ArrayList<f_2>());
    }

    public j_2.c_2 c(h_2 initialization, long firstPeriodStartMs, long periodDurationMs,
            double availabilityTimeOffsetS, long presentationTimeOffsetUs, long startNumber, long timescale,
            List<j_2.d> timeline, l_2 initializationTemplate, l_2 mediaTemplate) {
        return new j_2.c_2(initialization, timescale, presentationTimeOffsetUs, startNumber, timeline,
                initializationTemplate, mediaTemplate);
    }

    public List<h.g.a.b.y0.n0.j.a> e(List<h.g.a.b.y0.n0.j.a> adaptationSets) {
        return adaptationSets;
    }

    public c_2.a f(List<String> baseUrls) {
        return new c_2.a(baseUrls);
    }

    /** parseAdaptationSet: the plain, empty set. */
    public h.g.a.b.y0.n0.j.a j(XmlPullParser xpp, List<String> baseUrls, j_2 segmentBase, long periodDurationMs)
            throws XmlPullParserException, IOException {
        return new h.g.a.b.y0.n0.j.a(null, -1, new ArrayList<i_2>(), new ArrayList<d>(), new ArrayList<d>(), new ArrayList<d>(),
                new ArrayList<d>(), new ArrayList<d>(), new ArrayList<d>(), new ArrayList<d>());
    }

    /** parseAudioChannelConfiguration: the "value" attribute as a number, or -1. */
    public int k(XmlPullParser xpp) throws IOException, XmlPullParserException {
        String value = xpp.getAttributeValue(null, "value");
        return value == null ? -1 : Integer.parseInt(value);
    }

    /** parseBaseUrl: the base it is given. */
    public String l(XmlPullParser xpp, String parentBaseUrl) throws XmlPullParserException, IOException {
        return parentBaseUrl;
    }

    /** parseContentProtection: nothing is recognised. */
    public Pair<String, h.g.a.b.t0.c_2.b> n(XmlPullParser xpp) throws XmlPullParserException, IOException {
        return Pair.create(null, null);
    }

    /** parseInt of an attribute, or the default. */
    public static int t(XmlPullParser xpp, String name, int defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
