package app;

/**
 * Builds the service interface a presenter source calls (ServiceFactory: a Retrofit service).
 */
public interface Request {
    <T> T createService(Class<T> clz);
}
