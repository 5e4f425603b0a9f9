/*
 * An immutable one-field event that carries the id of the order whose receipt is confirmed.
 */
package com.melmevio.ddzwawa.event;

/**
 * EventBus event: confirm receipt of the order with id orderId.
 */
public class ConfirmReceiptEvent {

    public final String orderId;

    public ConfirmReceiptEvent(String orderId) {
        this.orderId = orderId;
    }
}
