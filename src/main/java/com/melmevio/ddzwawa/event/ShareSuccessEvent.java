/*
 * An immutable event that carries the shared activity's type as an int, so subscribers can react
 * to each activity differently.
 */
package com.melmevio.ddzwawa.event;

/**
 * EventBus event: a share from the web page succeeded; activityType is its activity_type.
 */
public class ShareSuccessEvent {

    public final int activityType;

    public ShareSuccessEvent(int activityType) {
        this.activityType = activityType;
    }
}
