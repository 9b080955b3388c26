/*
 * Holds one constant, ordered array of seven int ids.
 */
package app.theme;

public final class ThemeAttrs {
    public static final int[] attributeIds = { 2130968870, 2130968871, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293 };
}
