/*
 * Empty class that exists only to implement the ModifierTag interface.
 */
package app.http;

public class PlayerSdkAdapter implements ModifierTag {
}
