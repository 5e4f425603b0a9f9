package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the balance changed (a payment went through); listeners reload it.
 */
public class PaySuccessEvent {}
