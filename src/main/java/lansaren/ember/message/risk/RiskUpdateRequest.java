package lansaren.ember.message.risk;

/** Request to change risk limits. */
public interface RiskUpdateRequest {
}
