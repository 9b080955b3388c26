/*
 * Holds five constant arrays of integer attribute ids with one, two, four or nine entries each.
 * Each entry's index is marked beside it, and within every array the values run in ascending
 * numeric order. The value 16842960 appears in both the first and the last array, at index 0 and
 * index 1 respectively.
 */
package app.ui.theme;

public final class StyleableAttrs {
    public final static int[] attrIdsA = new int[]{
            /* 0 */ 16842960,

            /* 1 */ 2130968861,
            /* 2 */ 2130968907,
            /* 3 */ 2130968915,

            /* 4 */ 2130969057,
            /* 5 */ 2130969276,
            /* 6 */ 2130969277,
            /* 7 */ 2130969278,
            /* 8 */ 2130969279,
    };

    public final static int[] attrIdsB = new int[]{
            /* 0 */ 16842755,
            /* 1 */ 16843245,

            /* 2 */ 2130968630,
            /* 3 */ 2130969234,
    };

    public final static int[] attrIdsC = new int[]{
            /* 0 */ 16844014,

            /* 1 */ 2130968576,
            /* 2 */ 2130969189,
            /* 3 */ 2130969545,
    };

    public final static int[] attrIdsD = new int[]{
            /* 0 */ 2130969378,
    };

    public final static int[] attrIdsE = new int[]{
            /* 0 */ 16842753,
            /* 1 */ 16842960,

    };
}
