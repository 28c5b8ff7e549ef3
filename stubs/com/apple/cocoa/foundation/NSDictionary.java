// Stand-in for the Cocoa class NSDictionary: objects stored by key.
package com.apple.cocoa.foundation;

import java.util.HashMap;

public class NSDictionary extends NSObject {
    private HashMap map = new HashMap();

    public NSDictionary(Object[] objects, Object[] keys) {
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], objects[i]);
        }
    }

    public Object objectForKey(Object key) {
        return map.get(key);
    }
}
