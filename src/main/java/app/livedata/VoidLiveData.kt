package app.livedata

/**
 * Void's only value is null, so only the emission matters.
 */
class VoidLiveData : g.q.t<Void>()
