package lansaren.ember.service.engine.router;

/**
 * Thrown when no destination can be chosen for an order.
 */
public class RouteException extends RuntimeException {

    public RouteException(String message) {
        super(message);
    }
}
