/*
 * Adapts the Ember service interface onto a single EnrichingOrderProcessor. Order requests and
 * per-order execution events are handed to that processor, which keeps each order in its cache and
 * sends enriched copies to the OrderMessageHandler given at construction. Only new, cancel,
 * replace, list and status requests and the execution events reach the processor; every other
 * message in the interface is accepted and has no effect. All mutable state lives in the processor
 * and its cache, so an instance must be driven from one thread, as the NotThreadSafe marking
 * states.
 */
package lansaren.ember.service.op;

import lansaren.anvil.message.NodeStatusEvent;
import lansaren.anvil.message.ShutdownRequest;
import lansaren.anvil.message.ShutdownResponse;
import lansaren.anvil.service.proxy.ServiceOverloadException;
import lansaren.anvil.util.Factory;
import lansaren.ember.message.risk.KillSwitchEvent;
import lansaren.ember.message.risk.KillSwitchRequest;
import lansaren.ember.message.risk.RiskTableSnapshotRequest;
import lansaren.ember.message.risk.RiskTableSnapshotResponse;
import lansaren.ember.message.risk.RiskUpdateRequest;
import lansaren.ember.message.risk.RiskUpdateResponse;
import lansaren.ember.message.service.ServiceKillSwitchRequest;
import lansaren.ember.message.service.ServiceListRequest;
import lansaren.ember.message.smd.BondUpdate;
import lansaren.ember.message.smd.CfdUpdate;
import lansaren.ember.message.smd.CurrencyUpdate;
import lansaren.ember.message.smd.CustomInstrumentUpdate;
import lansaren.ember.message.smd.EquityUpdate;
import lansaren.ember.message.smd.EtfUpdate;
import lansaren.ember.message.smd.FutureUpdate;
import lansaren.ember.message.smd.IndexUpdate;
import lansaren.ember.message.smd.OptionUpdate;
import lansaren.ember.message.smd.SyntheticUpdate;
import lansaren.ember.message.trade.OrderCancelEvent;
import lansaren.ember.message.trade.OrderCancelRejectEvent;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderListRequest;
import lansaren.ember.message.trade.OrderMassCancelRequest;
import lansaren.ember.message.trade.OrderMassStatusRequest;
import lansaren.ember.message.trade.OrderNewEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderPendingCancelEvent;
import lansaren.ember.message.trade.OrderPendingNewEvent;
import lansaren.ember.message.trade.OrderPendingReplaceEvent;
import lansaren.ember.message.trade.OrderRejectEvent;
import lansaren.ember.message.trade.OrderReplaceEvent;
import lansaren.ember.message.trade.OrderReplaceRejectEvent;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.message.trade.OrderRestateEvent;
import lansaren.ember.message.trade.OrderStatusEvent;
import lansaren.ember.message.trade.OrderStatusRequest;
import lansaren.ember.message.trade.OrderTradeCancelEvent;
import lansaren.ember.message.trade.OrderTradeCorrectEvent;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.message.trade.SessionStatusEvent;
import lansaren.ember.message.trade.oms.BinaryMessage;
import lansaren.ember.message.trade.oms.OrderDiscardRequest;
import lansaren.ember.message.trade.oms.PositionRequest;
import lansaren.ember.message.trade.oms.PositionResetRequest;
import lansaren.ember.message.trade.oms.PositionSnapshot;
import lansaren.ember.service.Ember;
import lansaren.ember.service.OrderMessageHandler;
import lansaren.ember.service.oms.cache.OrdersCacheSettings;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Holds no state of its own beyond the processor, so every call below either delegates to it or
 * returns immediately.
 */
@NotThreadSafe
public class EnrichingEmber implements Ember {

    /**
     * Owns all order state. The wildcard lets a caller choose any EnrichedOrder subtype through
     * the order factory, while this class only calls the processor's request and event methods.
     */
    private final EnrichingOrderProcessor<? extends EnrichedOrder> orderProcessor;

    /**
     * Uses plain EnrichedOrder instances, default cache settings and a stub instrument provider
     * that knows no symbols.
     */
    public EnrichingEmber(OrderMessageHandler delegate) {
        this(delegate, EnrichedOrder::new, new OrdersCacheSettings(), new SecurityMetadataProviderStub());
    }

    /**
     * The processor is built with a null order router, so handleNewOrderRequest never sets a
     * destination and new orders reach the delegate with whatever destination they already carry.
     */
    public EnrichingEmber(OrderMessageHandler delegate, Factory<? extends EnrichedOrder> orderFactory,
                          OrdersCacheSettings orderCache, SecurityMetadataProvider securityProvider) {
        this.orderProcessor = new EnrichingOrderProcessor<>(delegate, orderFactory, null, orderCache);
    }

    @Override
    public void onNewOrderRequest(OrderNewRequest request) throws ServiceOverloadException {
        orderProcessor.onNewOrderRequest(request);
    }

    @Override
    public void onCancelOrderRequest(OrderCancelRequest request) throws ServiceOverloadException {
        orderProcessor.onCancelOrderRequest(request);
    }

    @Override
    public void onReplaceOrderRequest(OrderReplaceRequest request) throws ServiceOverloadException {
        orderProcessor.onReplaceOrderRequest(request);
    }

    /**
     * The list request is answered by the processor's inherited handling; this class adds nothing
     * to it.
     */
    @Override
    public void onOrderListRequest(OrderListRequest request) {
        orderProcessor.onOrderListRequest(request);
    }

    /**
     * Mass cancel and mass status requests stop here: the processor never sees them, so no cached
     * order changes and nothing reaches the delegate.
     */
    @Override
    public void onMassCancelOrderRequest(OrderMassCancelRequest request) {

    }

    @Override
    public void onMassOrderStatusRequest(OrderMassStatusRequest request) {

    }

    @Override
    public void onOrderStatusRequest(OrderStatusRequest request) throws ServiceOverloadException {
        orderProcessor.onOrderStatusRequest(request);
    }

    /**
     * Position messages, binary messages and discard requests are likewise dropped without
     * touching the order cache.
     */
    @Override
    public void onPositionRequest(PositionRequest request) {

    }

    @Override
    public void onPositionSnapshot(PositionSnapshot snapshot) {

    }

    @Override
    public void onPositionReset(PositionResetRequest request) throws ServiceOverloadException {

    }

    /**
     * Node status and shutdown messages get no handling here, so this class sends no shutdown
     * response of its own.
     */
    public void onNodeStatusEvent(NodeStatusEvent event) {

    }

    public void onShutdownRequest(ShutdownRequest request) {

    }

    public void onShutdownResponse(ShutdownResponse response) {

    }

    @Override
    public void onBinaryMessage(BinaryMessage msg) {

    }

    @Override
    public void onDiscardOrderRequest(OrderDiscardRequest request) {

    }

    /**
     * Each execution event is passed to the processor unchanged. The processor's overridden hooks
     * forward an enriched copy to the delegate only when the base state update accepts the event.
     */
    @Override
    public void onOrderPendingNewEvent(OrderPendingNewEvent event) {
        orderProcessor.onOrderPendingNewEvent(event);
    }

    @Override
    public void onOrderNewEvent(OrderNewEvent event) {
        orderProcessor.onOrderNewEvent(event);
    }

    @Override
    public void onOrderRejectEvent(OrderRejectEvent event) {
        orderProcessor.onOrderRejectEvent(event);
    }

    @Override
    public void onOrderPendingCancelEvent(OrderPendingCancelEvent event) {
        orderProcessor.onOrderPendingCancelEvent(event);
    }

    @Override
    public void onOrderCancelEvent(OrderCancelEvent event) {
        orderProcessor.onOrderCancelEvent(event);
    }

    /**
     * A cancel reject may reach the delegate as a cancel event instead; see
     * FullOrderProcessorEx.onOrderCancelReject for when that happens.
     */
    @Override
    public void onOrderCancelRejectEvent(OrderCancelRejectEvent event) {
        orderProcessor.onOrderCancelRejectEvent(event);
    }

    @Override
    public void onOrderPendingReplaceEvent(OrderPendingReplaceEvent event) {
        orderProcessor.onOrderPendingReplaceEvent(event);
    }

    @Override
    public void onOrderReplaceEvent(OrderReplaceEvent event) {
        orderProcessor.onOrderReplaceEvent(event);
    }

    @Override
    public void onOrderReplaceRejectEvent(OrderReplaceRejectEvent event) {
        orderProcessor.onOrderReplaceRejectEvent(event);
    }

    /**
     * When a trade report lacks a quantity or a price, the processor derives both from the change
     * in the order's executed totals before forwarding the report.
     */
    @Override
    public void onOrderTradeReportEvent(OrderTradeReportEvent event) {
        orderProcessor.onOrderTradeReportEvent(event);
    }

    @Override
    public void onOrderTradeCancelEvent(OrderTradeCancelEvent event) {
        orderProcessor.onOrderTradeCancelEvent(event);
    }

    @Override
    public void onOrderTradeCorrectEvent(OrderTradeCorrectEvent event) {
        orderProcessor.onOrderTradeCorrectEvent(event);
    }

    @Override
    public void onOrderStatusEvent(OrderStatusEvent event) {
        orderProcessor.onOrderStatusEvent(event);
    }

    @Override
    public void onOrderRestateEvent(OrderRestateEvent event) {
        orderProcessor.onOrderRestateEvent(event);
    }

    /**
     * Kill-switch, service-list and risk messages are ignored. The processor is also built without
     * a request validator, so no risk rule in this class stops order flow.
     */
    @Override
    public void onKillSwitchRequest(KillSwitchRequest request) {

    }

    @Override
    public void onKillSwitchEvent(KillSwitchEvent event) {

    }

    @Override
    public void onServiceListRequest(ServiceListRequest request) {

    }

    @Override
    public void onRiskUpdateRequest(RiskUpdateRequest request) {

    }

    @Override
    public void onRiskUpdateResponse(RiskUpdateResponse response) {

    }

    @Override
    public void onRiskTableSnapshotResponse(RiskTableSnapshotResponse response) {

    }

    @Override
    public void onRiskTableSnapshotRequest(RiskTableSnapshotRequest request) {

    }

    @Override
    public void onServiceKillSwitchRequest(ServiceKillSwitchRequest request) {

    }

    /**
     * Session status is ignored, so a session going down does not change the state of cached
     * orders here.
     */
    @Override
    public void onSessionStatusEvent(SessionStatusEvent event) {

    }

    /**
     * Instrument updates of every kind below are discarded, and no instrument data is kept by this
     * class.
     */
    @Override
    public void onBondUpdate(BondUpdate update) {

    }

    @Override
    public void onCfdUpdate(CfdUpdate update) {

    }

    @Override
    public void onCurrencyUpdate(CurrencyUpdate update) {

    }

    @Override
    public void onCustomInstrumentUpdate(CustomInstrumentUpdate update) {

    }

    @Override
    public void onEquityUpdate(EquityUpdate update) {

    }

    @Override
    public void onEtfUpdate(EtfUpdate update) {

    }

    @Override
    public void onFutureUpdate(FutureUpdate update) {

    }

    @Override
    public void onIndexUpdate(IndexUpdate update) {

    }

    @Override
    public void onOptionUpdate(OptionUpdate update) {

    }

    @Override
    public void onSyntheticUpdate(SyntheticUpdate update) {

    }

}
