// Stand-in for the outside reflection helper com.meizu.reflect (not served): looks up a class, then
// its methods and constructors, through java.lang.reflect (private ones too).
package com.meizu.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectionHelper {

    private final Class<?> type;

    private ReflectionHelper(Class<?> type) {
        this.type = type;
    }

    public static ReflectionHelper of(Class<?> type) {
        return new ReflectionHelper(type);
    }

    public static ReflectionHelper of(ClassLoader loader, String className) throws ClassNotFoundException {
        return new ReflectionHelper(Class.forName(className, true, loader));
    }

    public static ReflectionHelper forClass(ClassLoader loader, String className) throws ClassNotFoundException {
        return of(loader, className);
    }

    public static ReflectionHelper forName(ClassLoader loader, String className) throws ClassNotFoundException {
        return of(loader, className);
    }

    public static ReflectionHelper forName(String className) throws ClassNotFoundException {
        return new ReflectionHelper(Class.forName(className));
    }

    public Class<?> getType() {
        return type;
    }

    public Class<?> getTargetClass() {
        return type;
    }

    /** The method of that name and parameter types, declared here or in a superclass. */
    public MethodRef method(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return new MethodRef(m);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return new MethodRef(type.getMethod(name, parameterTypes));
    }

    public ConstructorRef constructor(Class<?>... parameterTypes) throws NoSuchMethodException {
        Constructor<?> c = type.getDeclaredConstructor(parameterTypes);
        c.setAccessible(true);
        return new ConstructorRef(c);
    }

    public static final class MethodRef {
        private final Method method;

        MethodRef(Method method) {
            this.method = method;
        }

        /** Calls the method on target (null for a static one). */
        public Object invoke(Object target, Object... args) throws Exception {
            return method.invoke(target, args);
        }
    }

    public static final class ConstructorRef {
        private final Constructor<?> constructor;

        ConstructorRef(Constructor<?> constructor) {
            this.constructor = constructor;
        }

        public Object newInstance(Object... args) throws Exception {
            return constructor.newInstance(args);
        }
    }
}
