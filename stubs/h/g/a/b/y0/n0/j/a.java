// Plain stand-in for the ExoPlayer fork's class AdaptationSet (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package h.g.a.b.y0.n0.j;

import java.util.List;

public class a {

    public final String a;
    public final int b;
    public final List<i_2> c;
    public final List<d> d;
    public final List<d> e;
    public final List<d> f;
    public final List<d> g;
    public final List<d> h;
    public final List<d> i;
    public final List<d> j;

    public a(String id, int type, List<i_2> representations, List<d> accessibilityDescriptors,
            List<d> inbandEventStreams, List<d> roleDescriptors, List<d> essentialProperties,
            List<d> supplementalProperties, List<d> viewpointDescriptors, List<d> accessibility) {
        this.a = id;
        this.b = type;
        // Lists are stored as passed, nulls too; the library turns null into empty and wraps
        // others unmodifiable.
        this.c = representations;
        this.d = accessibilityDescriptors;
        this.e = inbandEventStreams;
        this.f = roleDescriptors;
        this.g = essentialProperties;
        this.h = supplementalProperties;
        this.i = viewpointDescriptors;
        this.j = accessibility;
    }
}
