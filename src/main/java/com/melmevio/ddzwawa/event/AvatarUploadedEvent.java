package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the avatar was uploaded (UserInfoActivity); the profile page reloads.
 */
public class AvatarUploadedEvent {}
