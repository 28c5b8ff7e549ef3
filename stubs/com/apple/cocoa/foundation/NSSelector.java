// Stand-in for the Cocoa class NSSelector: a method named with its parameter types for later calls, invoked by reflection.
package com.apple.cocoa.foundation;

import java.lang.reflect.Method;

public class NSSelector {
    private String name;
    private Class[] parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public String name() {
        return name;
    }

    public Object invoke(Object target, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(name, parameterTypes);
        return method.invoke(target, args);
    }
}
