/*
 * Holds three single-entry attribute id arrays. The first two hold the same value.
 */
package app.ui.compat;

public final class CompatAttrs {
    public final static int[] attrIdsA = new int[]{
            /* 0 */ 16842755,
    };

    public final static int[] attrIdsB = new int[]{
            /* 0 */ 16842755,
    };

    public final static int[] attrIdsC = new int[]{
            /* 0 */ 2130968854,
    };
}
