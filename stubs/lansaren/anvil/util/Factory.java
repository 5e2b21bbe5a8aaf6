package lansaren.anvil.util;

/** Stand-in for the outside library's object factory. */
@FunctionalInterface
public interface Factory<T> {

    /** Returns a new object. */
    T create();
}
