/*
 * Keeps the given array as it is and computes one text size at construction; WheelView reads the
 * count, text, size and colour from it on every measure and draw.
 */
package com.melmevio.ddzwawa.widget.wheeladapter.adapters;

import android.content.Context;
import android.util.TypedValue;

/**
 * The items of a WheelView, shown as their toString(), with the wheel's text size and colour.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;
    private final float textSize;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
        // 16 sp converted to px with the context's display metrics, once.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        // A null element shows as an empty row; an index outside the array throws.
        return item == null ? "" : item.toString();
    }

    /**
     * The text size in px.
     */
    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return 0xFF333333;
    }
}
