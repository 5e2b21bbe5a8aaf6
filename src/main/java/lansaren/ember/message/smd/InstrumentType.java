package lansaren.ember.message.smd;

/** Kind of instrument; each update type has its own constant (CurrencyUpdate is FX). */
public enum InstrumentType {
    EQUITY,
    OPTION,
    FUTURE,
    BOND,
    FX,
    INDEX,
    CFD,
    ETF,
    SYNTHETIC,
    CUSTOM
}
