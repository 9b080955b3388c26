package app.di.provider;

/**
 * The module of IotRepositoryFactory: stateless, it carries no settings of its own.
 */
public final class ApiEndpoints {
}
