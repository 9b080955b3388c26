package app.di2

/**
 * Marks an activity or fragment whose fields are filled by the app's injectors when it is created.
 */
interface Injectable
