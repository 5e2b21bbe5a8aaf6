package lansaren.ember.message.risk;

/** Key of one level of a risk projection path. */
public enum ProjectionKey {
    Symbol,
    RootSymbol,
    Currency
}
