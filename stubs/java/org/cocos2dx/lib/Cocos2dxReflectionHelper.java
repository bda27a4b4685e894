// Stand-in for the Cocos2d-x engine's reflection helper: plain Java reflection. A failed lookup
// gives null.
package org.cocos2dx.lib;

import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper {

    @SuppressWarnings("unchecked")
    public static <T> T getConstantValue(Class<?> type, String name) {
        try {
            return (T) type.getDeclaredField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return (T) method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
