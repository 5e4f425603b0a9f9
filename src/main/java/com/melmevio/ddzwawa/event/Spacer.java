package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the address list changed or was left; the order confirmation reloads its preview.
 */
public class Spacer {}
