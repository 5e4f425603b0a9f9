package com.melmevio.ddzwawa.widget.dialog;

import java.io.Serializable;

public class DialogKey implements Serializable {
    int code;
    String label;

    public DialogKey(int code, String label){
        this.code = code;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        // Keys are equal when both code and label match. A null label on this key throws
        // NullPointerException.
        return this == o
                || o instanceof DialogKey
                && code == ((DialogKey) o).code
                && label.equals(((DialogKey) o).label);
    }

    @Override
    public int hashCode() {
        // Built from the same code and label as equals, so equal keys hash alike.
        return 31 * code + (label == null ? 0 : label.hashCode());
    }
}
