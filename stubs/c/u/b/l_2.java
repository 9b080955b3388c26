package c.u.b;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in name for kotlin.jvm.functions.Function1 (c.u.b.l_2), whose invoke the code calls as h.
 * h hands on to invoke; no behaviour of its own.
 */
public interface l_2<P1, R> extends Function1<P1, R> {
    /** invoke */
    default R h(P1 p1) {
        return invoke(p1);
    }
}
