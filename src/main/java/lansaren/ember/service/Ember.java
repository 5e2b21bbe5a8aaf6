/*
 * Combines the order request and event callbacks (through OrderMessageHandler, which extends
 * OrderEventHandler) with the instrument update callbacks, then adds one method per remaining
 * message type, fifteen in all. Every method is void and the interface fixes no call order, so no
 * callback answers its caller directly.
 */
package lansaren.ember.service;

import lansaren.ember.message.risk.KillSwitchEvent;
import lansaren.ember.message.risk.KillSwitchRequest;
import lansaren.ember.message.risk.RiskTableSnapshotRequest;
import lansaren.ember.message.risk.RiskTableSnapshotResponse;
import lansaren.ember.message.risk.RiskUpdateRequest;
import lansaren.ember.message.risk.RiskUpdateResponse;
import lansaren.ember.message.service.ServiceKillSwitchRequest;
import lansaren.ember.message.service.ServiceListRequest;
import lansaren.ember.message.trade.OrderListRequest;
import lansaren.ember.message.trade.SessionStatusEvent;
import lansaren.ember.message.trade.oms.BinaryMessage;
import lansaren.ember.message.trade.oms.OrderDiscardRequest;
import lansaren.ember.message.trade.oms.PositionRequest;
import lansaren.ember.message.trade.oms.PositionResetRequest;
import lansaren.ember.message.trade.oms.PositionSnapshot;

/**
 * Entry point of the service: order requests and events, security metadata, and the position,
 * risk and service requests.
 */
public interface Ember extends OrderMessageHandler, InstrumentUpdateHandler {

    void onOrderListRequest(OrderListRequest request);

    void onPositionRequest(PositionRequest request);

    void onPositionSnapshot(PositionSnapshot snapshot);

    void onPositionReset(PositionResetRequest request);

    void onBinaryMessage(BinaryMessage msg);

    void onDiscardOrderRequest(OrderDiscardRequest request);

    /**
     * A kill switch arrives both as a request and as an event, each on its own callback; the
     * service kill switch has a separate request callback further down.
     */
    void onKillSwitchRequest(KillSwitchRequest request);

    void onKillSwitchEvent(KillSwitchEvent event);

    void onServiceListRequest(ServiceListRequest request);

    /**
     * Risk updates and risk table snapshots each come as a request and a response, on four
     * separate callbacks.
     */
    void onRiskUpdateRequest(RiskUpdateRequest request);

    void onRiskUpdateResponse(RiskUpdateResponse response);

    void onRiskTableSnapshotResponse(RiskTableSnapshotResponse response);

    void onRiskTableSnapshotRequest(RiskTableSnapshotRequest request);

    void onServiceKillSwitchRequest(ServiceKillSwitchRequest request);

    void onSessionStatusEvent(SessionStatusEvent event);
}
