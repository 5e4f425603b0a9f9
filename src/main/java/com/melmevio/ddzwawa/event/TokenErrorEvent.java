package com.melmevio.ddzwawa.event;

/**
 * EventBus event posted by BaseObserver when the server answers code -2 (session expired).
 */
public class TokenErrorEvent {}
