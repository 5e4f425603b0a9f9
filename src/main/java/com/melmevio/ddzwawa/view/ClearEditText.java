/*
 * Edit field that shows a clear icon at its right end only while it has focus and holds text, and
 * empties itself when a touch is released over that icon. The focused flag set by the focus
 * listener lets later text changes update the icon. initView registers the field as both its own
 * focus listener and its own text listener. A static helper builds a horizontal shake animation
 * used to signal an input error.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.melmevio.ddzwawa.R;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	/**
	 * 是否被选中
	 */
	private boolean focused;
	/**
	 * 清除按钮DRAWABLE
	 */
	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * 初始化EditText的设置
	 */
	private void initView() {
		// Index 2 is the right compound drawable, so a right drawable set in layout XML is used as
		// the icon instead of the default one.
		clearDrawable = getCompoundDrawables()[2];

		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(
					R.drawable.selector_ic_clear_cross);
		}

		// Needed because setCompoundDrawables draws with the drawable's own bounds; without them
		// the icon would have zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());

		setClearIconVisible(false);

		// 设置监听
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 当可见，如果下面这个范围内容被点击，则设置内容为空
			boolean result = getCompoundDrawables()[2] != null
					&& event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (result)
				setText("");
		}

		// The event is passed on even after a clear, so normal EditText handling such as cursor
		// placement still runs.
		return super.onTouchEvent(event);
	}

	
	
	
	/**
	 * 当EditText的焦点被改变时, 控制删除按钮是否可见
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.focused = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置删除图标是否可见
	 * 
	 * @param visible
	 *            为true时在右侧显示删除图标
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		// Only the right slot changes; the left, top and bottom drawables are put back as they
		// were.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text changed while unfocused, for example by setText from code, leaves the icon hidden.
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 使用左右晃动来传递错误紧张
	 */
	public void shake() {
		this.startAnimation(createShakeAnimation(5));
	}

	/**
	 * @param counts
	 *            晃动次数
	 */
	public static Animation createShakeAnimation(int counts) {
		// Moves from 0 to 10 px on X. CycleInterpolator(counts) outputs sin(2π·counts·t), so the
		// view swings between -10 and +10 px, counts full cycles in 1000 ms. shake() uses 5, which
		// is one swing every 200 ms.
		Animation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setInterpolator(new CycleInterpolator(counts));
		shake.setDuration(1000);
		return shake;
	}

}
