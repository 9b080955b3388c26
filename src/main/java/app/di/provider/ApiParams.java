package app.di.provider;

/**
 * The module of MoshiFactory: stateless, it carries no settings of its own.
 */
public final class ApiParams {
}
