package lansaren.qsrv.hf.tickdb.pub;

/** Stand-in for the outside library's writable tick database; used only as a type here. */
public interface WritableTickDB {
}
