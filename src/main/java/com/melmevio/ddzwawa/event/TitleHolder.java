package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the order note (label) entered on OrderNoteActivity.
 */
public class TitleHolder {

    public final String label;

    public TitleHolder(String label) {
        this.label = label;
    }
}
