package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the address list or the address form was left by back while opened from the order
 * confirmation; the order confirmation reloads its preview.
 */
public class AddressBackEvent {}
