/*
 * One mutable leg: a symbol held as a String and a double ratio, with copy giving a separate leg
 * of equal values.
 */
package lansaren.ember.message.smd;

/** Leg of a synthetic instrument: a symbol and its ratio (negative = opposite side). */
public class SyntheticLeg {

    private String          symbol;
    private double          ratio;

    /**
     * Leaves the symbol null and the ratio 0.0.
     */
    public SyntheticLeg() {
    }

    public SyntheticLeg(CharSequence symbol, double ratio) {
        setSymbol(symbol);
        this.ratio = ratio;
    }

    public CharSequence     getSymbol() {
        return symbol;
    }

    public void             setSymbol(CharSequence symbol) {
        this.symbol = (symbol == null) ? null : symbol.toString();
    }

    public double           getRatio() {
        return ratio;
    }

    public void             setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * The symbol String can be shared because Strings are immutable; the new leg then changes
     * independently of this one.
     */
    public SyntheticLeg     copy() {
        return new SyntheticLeg(symbol, ratio);
    }
}
