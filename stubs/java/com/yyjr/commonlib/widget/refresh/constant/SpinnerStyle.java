// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's SpinnerStyle.
package com.yyjr.commonlib.widget.refresh.constant;

/**
 * How a header or footer moves while pulled. Translate: it slides in with the content.
 */
public enum SpinnerStyle {
    Translate
}
