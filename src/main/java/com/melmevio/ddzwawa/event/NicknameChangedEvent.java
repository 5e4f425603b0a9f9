package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the nickname was changed (NameUpdateActivity); profile screens refresh it.
 */
public class NicknameChangedEvent {}
