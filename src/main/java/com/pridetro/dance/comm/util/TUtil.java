package com.pridetro.dance.comm.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter and net model of the older MVP pages from the page's generic type
 * arguments (e.g. BaseFragmentActivity&lt;LoginPresent, LoginNetModel&gt;).
 */
public class TUtil {

    /**
     * Instantiates type argument i of the nearest parameterized superclass of o's class.
     * Returns null when there is no such argument or it cannot be created (an interface, or no
     * public no-arg constructor).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        Class<?> clz = o.getClass();
        while (clz != null && clz != Object.class) {
            Type type = clz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (i < args.length && args[i] instanceof Class) {
                    try {
                        return ((Class<T>) args[i]).newInstance();
                    } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
                        return null;
                    }
                }
                return null;
            }
            clz = clz.getSuperclass();
        }
        return null;
    }
}
