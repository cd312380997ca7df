package com.valvora.accessory.util;

import java.lang.reflect.Method;

/**
 * 反射调用（包括非公开方法）
 */
public class ReflectionUtil {

    /**
     * Calls the first method named methodName taking args.length parameters, searching the class
     * and its superclasses. Returns the method's result, or null when it is missing or fails.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) {
        int count = args == null ? 0 : args.length;
        // Subclasses are searched before superclasses, so an override wins. Overloads with the
        // same parameter count are not told apart by type.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    try {
                        // Lets private and protected methods be called.
                        method.setAccessible(true);
                        // A void method also yields null, the same as a failure.
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
