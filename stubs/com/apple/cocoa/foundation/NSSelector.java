// Stand-in for the Cocoa class NSSelector: a method named for later calls, invoked by reflection.
package com.apple.cocoa.foundation;

import java.lang.reflect.Method;

public class NSSelector {
    private String name;

    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public Object invoke(Object target, Object[] args) throws Exception {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                return methods[i].invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
