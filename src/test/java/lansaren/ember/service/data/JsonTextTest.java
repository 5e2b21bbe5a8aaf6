/*
 * Checks that order entry requests and trade records print as one-line JSON and that entry
 * requests link into a doubly linked chain. The first test builds a submit entry and a replace
 * entry from messages, compares their text, then links three entries and unlinks one. The second
 * test copies a trade report into a Trade twice. The second copy passes null ids, Long.MIN_VALUE
 * codes and a NaN commission, and the expected text drops those fields.
 */
package lansaren.ember.service.data;

import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.trade.MutableOrderReplaceRequest;
import lansaren.ember.message.trade.MutableOrderTradeReportEvent;
import org.junit.Test;

import static lansaren.ember.service.op.TestMessages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class JsonTextTest {

    @Test
    public void entryRequestsPrintAsJsonAndLinkIntoAChain() {
        Order order = new Order();
        OrderEntryReq submit = new OrderEntryReq().copyFromSubmit(order, newOrder("O1", "100", "50.5"));
        assertEquals("{\"type\":\"SubmitRequest\", \"orderId\":\"O1\", \"timestamp\":\"1970-01-01T00:00:01.000Z\", \"quantity\":\"100\", \"limitPrice\":\"50.5\", \"timeInForce\":\"DAY\"}",
                submit.toString());
        MutableOrderReplaceRequest request = replace("O2", "O1", "90", "50");
        // The external id holds a double quote, so the expected JSON shows it escaped with a
        // backslash.
        request.setExternalOrderId("X\"1");
        OrderEntryReq replace = new OrderEntryReq().copyFromReplace(order, request);
        assertEquals("{\"type\":\"ReplaceRequest\", \"orderId\":\"O2\", \"timestamp\":\"1970-01-01T00:00:01.000Z\", \"quantity\":\"90\", \"limitPrice\":\"50\", \"timeInForce\":\"DAY\", \"externalId\":\"X\\\"1\"}",
                replace.toString());

        OrderEntryReq last = new OrderEntryReq();
        submit.listAppend(last);
        // listAppend inserts right after the receiver, so replace lands between submit and last;
        // the next assert confirms last is two steps after submit.
        submit.listAppend(replace);   // goes right after submit
        assertSame(last, submit.getNext().getNext());
        // Removing the middle entry rejoins its neighbours, so last points back to submit.
        replace.listRemove();
        assertSame(submit, last.getPrevious());
    }

    @Test
    public void tradePrintsAsJson() {
        MutableOrderTradeReportEvent event = trade("O1", "T1", "100", "50");
        event.setSymbol("AAPL");
        event.setSequence(7);
        // The counterparty code and the counterparty order id print joined as "CP:CPO1", the
        // currency code prints as "USD", and TRADE_TAKER prints as "taker":true.
        Trade trade = new Trade().copyFrom(event, AlphanumericCodec.encode("CP"), "CPO1", d("0.5"), AlphanumericCodec.encode("USD"), Trade.TRADE_TAKER);
        assertEquals("{\"type\":\"TradeReport\", \"orderId\":\"O1\", \"eventType\":\"Trade\", \"sequence\":7, \"fillQuantity\":\"100\", \"fillPrice\":\"50\", " +
                "\"commission\":\"0.5\", \"commissionCurrency\":\"USD\", \"executionId\":\"T1\", \"symbol\":\"AAPL\", \"counterParty\":\"CP:CPO1\", \"taker\":true}", trade.toString());

        event.setOrderId(null);
        event.setEventId(null);
        // With TRADE_CANCEL the type becomes TradeCancel, and orderId, commission,
        // commissionCurrency, executionId, counterParty and taker all disappear from the text.
        trade.copyFrom(event, Long.MIN_VALUE, null, d("NaN"), Long.MIN_VALUE, Trade.TRADE_CANCEL);
        assertEquals("{\"type\":\"TradeCancel\", \"eventType\":\"Trade\", \"sequence\":7, \"fillQuantity\":\"100\", \"fillPrice\":\"50\", \"symbol\":\"AAPL\"}", trade.toString());
    }
}
