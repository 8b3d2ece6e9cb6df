/*
 * Keeps one lazily built object per class in a shared map. Each object is created through its
 * no-argument constructor on the first call to of, and later calls return the same object. The of
 * method is synchronized, so two threads cannot create two objects for one class. The destroy and
 * reset methods drop cached entries, so the next call to of builds a new object.
 */
package com.ms.cps.core.pattern;

import com.ms.cps.common.config.BuildConfig;
import com.ms.cps.common.base.Preconditions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Instance {
    private static final Map<Class<?>, Object> sInstanceMap = new ConcurrentHashMap<>();

    public static void destroy(Class<?> key) {
        if (sInstanceMap.containsKey(key)) {
            sInstanceMap.remove(key);
        }
    }

    public static synchronized <T> T of(Class<T> clazz) {
        // A null class returns null and caches nothing.
        if (clazz == null) {
            return null;
        }
        Object instance = sInstanceMap.get(clazz);
        if (instance == null) {
            try {
                Constructor declaredConstructor = clazz.getDeclaredConstructor(new Class[0]);
                // Debug builds check that the constructor is private or protected.
                if (BuildConfig.debug) {
                    // Singleton classes are expected to hide their constructor.
                    Preconditions.assertTrue(Modifier.isPrivate(declaredConstructor.getModifiers()) || Modifier.isProtected(declaredConstructor.getModifiers()));
                }
                // Needed so that private and protected constructors can be called.
                declaredConstructor.setAccessible(true);
                instance = declaredConstructor.newInstance(new Object[0]);
                sInstanceMap.put(clazz, instance);
            } catch (Throwable t) {
                // When creation fails and handleThrowable returns, nothing is cached, instance
                // stays null, and null is returned.
                Preconditions.handleThrowable(t);
            }
        }
        return (T) instance;
    }

    public static void reset() {
        sInstanceMap.clear();
    }
}
