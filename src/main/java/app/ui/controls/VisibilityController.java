package app.ui.controls;

/**
 * What shows and hides a PlayerControlsView (AutoHideController); the view calls it through the
 * concrete class.
 */
public interface VisibilityController {
}
