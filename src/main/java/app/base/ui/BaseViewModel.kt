package app.base.ui

import g.q.g0

/**
 * Adds no members to g0; subclasses get g0's behaviour unchanged.
 */
open class BaseViewModel: g0()
