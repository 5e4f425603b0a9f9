package com.melmevio.ddzwawa.event;

/**
 * EventBus event that home subscribes to; it carries nothing.
 */
public class NameHolder {}
