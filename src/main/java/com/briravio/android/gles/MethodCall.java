/*
 * Pairs a reflected method with the arguments to invoke it with.
 */
package com.briravio.android.gles;

import java.lang.reflect.Method;

class MethodCall {
    public Method method;
    public Object[] args;

    public String getMethodName() {
        return method.getName();
    }
}
