package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the session is gone; BaseActivity opens the login screen and closes.
 */
public class ReLoginEvent {}
