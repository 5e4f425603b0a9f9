// Stand-in for the GrowingIO SDK's Instrumented: the marker that GrowingIO's build plugin puts on
// the classes and methods it has given tracking hooks. It has no effect.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}
