package lansaren.ember.message.risk;

/** Answer to a risk update request. */
public interface RiskUpdateResponse {
}
