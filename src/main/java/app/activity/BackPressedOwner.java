package app.activity;

import androidx.activity.OnBackPressedDispatcher;

import app.component.ComponentOwner;

/**
 * Adds access to the back-press dispatcher on top of ComponentOwner.
 */
public interface BackPressedOwner extends ComponentOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
