/*
 * Checks requests against the current state of the order, not against the request's own fields,
 * apart from requiring a source id. Settings are fixed at construction and shared with subclasses
 * through the protected field. Cancel checks return a rejection or null and log warnings for
 * cancels that are allowed but unusual. Submit and modify checks throw. Bootstrap replay uses a
 * no-op log so warnings are not repeated.
 */
package lansaren.ember.service.valid;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.clock.EpochClock;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.OrderState;
import lansaren.ember.service.op.RequestRejectException;
import lansaren.gflog.Log;
import lansaren.gflog.LogEntry;
import lansaren.gflog.LogFactory;
import lansaren.gflog.NoOpLog;

/**
 * Basic class with request validations (does not check order/request fields themselves).
 */
public class UnsafeOrderRequestValidator<T extends Order> implements OrderRequestValidator<T> {

  private static final Log LOG = LogFactory.getLog(OrderRequestValidator.class);

  protected final ValidationSettings settings;

  public UnsafeOrderRequestValidator(ValidationSettings settings) {
    this.settings = settings;
  }

  /**
   * During bootstrap the returned entry discards everything appended, so callers can build
   * messages unconditionally.
   */
  protected LogEntry warn(boolean isBootstrap) {
    return isBootstrap ? NoOpLog.INSTANCE.warn() : LOG.warn();
  }

  @Override
  public void validateSubmit(T order, OrderNewRequest request, boolean isBootstrap, EpochClock clock) {

    if (request.getSourceId() == Long.MIN_VALUE) {
      throw InvalidOrderException.MISSING_SOURCE;
    }
  }

  @Override
  public RequestRejectException validateCancel(T order, OrderCancelRequest request, boolean isBootstrap) {
    // A repeated cancel is only logged, not rejected; it still goes on to the state checks below.
    if (!order.isFirstActiveCancelRequest(request.getRequestId()))
      warn(isBootstrap).append("Order #").append(request.getOrderId())
          .append(" is already pending cancellation. Will send cancel again.").commit();

    final OrderState state = order.getState();
    // Unless fast cancel is enabled, a cancel must wait until the order has been acknowledged.
    if (!settings.isAllowFastCancel() && state == OrderState.UNACKNOWLEDGED) {
      return InvalidOrderStateException.CANT_CANCEL_UNACKNOWLEDGED_ORDER;
    }

    // Final orders are rejected only when the settings forbid it. Otherwise the cancel is allowed
    // and a warning is logged.
    if (order.isFinal()) {
      if (!settings.isAllowCancelOfFinalOrders()) {
        return InvalidOrderStateException.CANT_CANCEL_FINAL_ORDER;
      }

      warn(isBootstrap).append("Attempt to cancel order #")
          .append(request.getOrderId())
          .append(" in final state: ").append(state.name()).append(". Will send cancel request anyway.")
          .commit();
    }

    return null;
  }

  @Override
  public void validateModify(T order, OrderReplaceRequest request, boolean isBootstrap, EpochClock clock) {
    if (order.isCancelPending()) {
      throw InvalidOrderStateException.CANT_REPLACE_ORDER_THAT_PENDING_CANCELLATION;
    }

    if (order.isFinal()) {
      throw InvalidOrderStateException.CANT_REPLACE_FINAL_ORDER;
    }

    OrderEntryReq last = order.getLastOrder();

    // Checked only when assertions are enabled. The request is expected to target the newest entry
    // in the order's request chain.
    assert CharSequenceUtil.equals(last.getOrderId(), request.getOrderId());

    if (!settings.isAllowFastReplace()) {
      if (order.getState() == OrderState.UNACKNOWLEDGED) {
        throw InvalidOrderStateException.CANT_MODIFY_UNACKNOWLEDGED_ORDER;
      }

      // Without fast replace, the newest entry must directly follow the working entry. Another
      // entry in between means an earlier replace is still unacknowledged.
      if (last.getPrevious() != order.getWorkingOrder()) {
        throw InvalidOrderStateException.CANT_MODIFY_UNACKNOWLEDGED_ORDER;
      }
    }

    // The source check comes last, so state errors are reported before a missing source id.
    if (request.getSourceId() == Long.MIN_VALUE) {
      throw InvalidOrderException.MISSING_SOURCE;
    }
  }

  @Override
  public boolean isTraderReplaceAllowed() {
    return settings.isTraderReplaceAllowed();
  }

  @Override
  public boolean isUserDataReplaceAllowed() {
    return settings.isUserDataReplaceAllowed();
  }

  public ValidationSettings getSettings() {
    return settings;
  }
}
