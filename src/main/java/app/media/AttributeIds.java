/*
 * Holds one constant array of twelve integer attribute ids. Each entry's index is marked beside
 * it, and the values run in ascending numeric order.
 */
package app.media;

public final class AttributeIds {
    public final static int[] attrIds = new int[]{
            /* 0 */ 16842948,
            /* 1 */ 16842987,
            /* 2 */ 16842993,

            /* 3 */ 2130968935,
            /* 4 */ 2130968936,
            /* 5 */ 2130968937,
            /* 6 */ 2130968938,
            /* 7 */ 2130968939,

            /* 8 */ 2130969061,
            /* 9 */ 2130969316,
            /* 10 */ 2130969370,
            /* 11 */ 2130969376,
    };
}
