/*
 * TextView that always reports itself as focused, so TextView behaviour gated on isFocused(), such
 * as a marquee, runs without real input focus.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {
 
	public FocusedTextView(Context context) {
	super(context);
	}

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FocusedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override 
	public boolean isFocused() {
		return true; 
	}  
}
