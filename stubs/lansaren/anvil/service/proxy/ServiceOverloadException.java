package lansaren.anvil.service.proxy;

/** Stand-in for the outside library's service overload exception: unchecked, thrown when a service cannot take more requests. */
public class ServiceOverloadException extends RuntimeException {
}
