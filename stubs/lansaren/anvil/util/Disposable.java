package lansaren.anvil.util;

/** Stand-in for the outside library's disposable resource: something that can be closed. */
public interface Disposable {

    /** Releases the resource. */
    void close();
}
