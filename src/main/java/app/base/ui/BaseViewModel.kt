package app.base.ui

import androidx.lifecycle.ViewModel

/**
 * Adds no members to ViewModel; subclasses get ViewModel's behaviour unchanged.
 */
open class BaseViewModel: ViewModel()
