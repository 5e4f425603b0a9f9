package com.melmevio.ddzwawa.event;

/**
 * EventBus event: every BaseActivity closes itself.
 */
public class FinishEvent {}
