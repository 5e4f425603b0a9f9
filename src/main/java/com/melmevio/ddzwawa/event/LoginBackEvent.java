package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the user left the login screen with the back key.
 */
public class LoginBackEvent {}
