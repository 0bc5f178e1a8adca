/*
 * Gives cached reflective access to methods and fields of a class chosen by instance, Class or
 * name, including private members declared in superclasses. The static get methods delegate to a
 * single MirrorFactoryImpl, which keeps one ClassMirrorImpl per class loader and class name. Each
 * mirror finds a member by walking the getSuperclass chain and wraps the first match in an
 * accessor with access checks disabled. It caches that accessor so later lookups with the same key
 * skip the walk. Failed lookups are not cached and throw each time.
 */
package com.meizu.sharewidget.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Cached reflective access to fields and methods, looked up through the class hierarchy.
 */
public class Reflector {
    /**
     * Created once in the static initializer below, so the static get methods work as soon as the
     * class is loaded.
     */
    private static Reflector.MirrorFactory factory;

    /**
     * Mirrors the runtime class of instance, not a declared supertype.
     */
    public static Reflector.ClassMirror get(Object instance) throws ClassNotFoundException {
        return factory.get(instance);
    }

    public static Reflector.ClassMirror get(Class<?> cls) throws ClassNotFoundException {
        return factory.get(cls);
    }

    public static Reflector.ClassMirror get(String cls) throws ClassNotFoundException {
        return factory.get(cls);
    }

    static {
        factory = new Reflector.MirrorFactoryImpl();
    }

    /**
     * Writes a field that may be private; for a static field, Field.set ignores the instance
     * argument.
     */
    public interface FieldSetter {
        void set(Object instance, Object value) throws IllegalAccessException, IllegalArgumentException;
    }

    /**
     * Calls a method that may be private; exceptions thrown by the target arrive wrapped in
     * InvocationTargetException.
     */
    public interface MethodInvoker {
        Object invoke(Object instance, Object... args) throws InvocationTargetException, IllegalArgumentException, IllegalAccessException;
    }

    public interface ClassMirror {
        Reflector.MethodInvoker getMethod(String methodName, Class... args) throws NoSuchMethodException;

        Reflector.FieldSetter getField(String fieldName) throws NoSuchFieldException;
    }

    public interface MirrorFactory {
        Reflector.ClassMirror get(Object instance) throws ClassNotFoundException;

        Reflector.ClassMirror get(Class<?> cls) throws ClassNotFoundException;

        Reflector.ClassMirror get(String className) throws ClassNotFoundException;
    }

    private static class FieldSetterImpl implements Reflector.FieldSetter {
        private Field field;

        FieldSetterImpl(Field field) {
            this.field = field;
            // Access checks are disabled once here, so every later set can write private fields.
            this.field.setAccessible(true);
        }

        @Override
        public void set(Object instance, Object value) throws IllegalAccessException, IllegalArgumentException {
            field.set(instance, value);
        }
    }

    private static class MethodInvokerImpl implements Reflector.MethodInvoker {
        private Method method;

        MethodInvokerImpl(Method method) {
            this.method = method;
            // Access checks are disabled once here, so private methods can be invoked on every
            // call.
            this.method.setAccessible(true);
        }

        @Override
        public Object invoke(Object instance, Object... valueParam) throws InvocationTargetException, IllegalArgumentException, IllegalAccessException {
            return this.method.invoke(instance, valueParam);
        }
    }

    /**
     * Per-class member cache; the methods and fields maps grow with each successful lookup and are
     * never cleared.
     */
    private static class ClassMirrorImpl implements Reflector.ClassMirror {
        private Map<String, Object> values;
        private Map<String, Reflector.MethodInvoker> methods;
        private Map<String, Reflector.FieldSetter> fields;
        private Class<?> type;

        ClassMirrorImpl(Class<?> type) {
            this.values = new HashMap();
            this.methods = new HashMap();
            this.fields = new HashMap();
            this.type = type;
        }

        @Override
        public Reflector.MethodInvoker getMethod(String methodName, Class... args) throws NoSuchMethodException {
            // The cache key is the method name followed by each parameter type's binary name with
            // no separator. For example, getMethod("setText", CharSequence.class) gives
            // "setTextjava.lang.CharSequence", and with no arguments the key is just the name.
            StringBuilder sb = new StringBuilder(methodName);
            if (args != null && args.length > 0) {
                Class[] classes = args;
                int length = args.length;

                for (int i = 0; i < length; ++i) {
                    Class cls = classes[i];
                    sb.append(cls.getName());
                }
            }

            String key = sb.toString();
            Reflector.MethodInvoker m = this.methods.get(key);
            if (m == null) {
                Class lastClass = this.type;

                Method method;
                // Searches type first, then each superclass up to Object, and stops at the first
                // class that declares a matching method. This means a subclass override is chosen
                // over the superclass version.
                for (method = null; lastClass != null; lastClass = lastClass.getSuperclass()) {
                    try {
                        method = lastClass.getDeclaredMethod(methodName, args);
                        break;
                    } catch (Exception ignored) {
                    }
                }

                // method is still null only if no class in the chain declared it; nothing is
                // cached for this key.
                if (method == null) {
                    throw new NoSuchMethodException(methodName + " " + Arrays.toString(args));
                }

                m = new Reflector.MethodInvokerImpl(method);
                this.methods.put(key, m);
            }

            return m;
        }

        @Override
        public Reflector.FieldSetter getField(String fieldName) throws NoSuchFieldException {
            Reflector.FieldSetter f = this.fields.get(fieldName);
            if (f == null) {
                Class lastClass = this.type;

                Field field;
                // Uses the same walk as getMethod but matches by name only, so a field in a
                // subclass hides one of the same name higher up.
                for (field = null; lastClass != null; lastClass = lastClass.getSuperclass()) {
                    try {
                        field = lastClass.getDeclaredField(fieldName);
                        break;
                    } catch (Exception ignored) {
                    }
                }

                if (field == null) {
                    throw new NoSuchFieldException(fieldName);
                }

                f = new Reflector.FieldSetterImpl(field);
                this.fields.put(fieldName, f);
            }

            return f;
        }
    }

    private static class MirrorFactoryImpl implements Reflector.MirrorFactory {
        /**
         * The outer key is the class loader and the inner key is the fully qualified class name,
         * so same-named classes from different loaders get separate mirrors.
         */
        private Map<ClassLoader, Map<String, Reflector.ClassMirror>> mirrors;

        private MirrorFactoryImpl() {
            this.mirrors = new HashMap();
        }

        @Override
        public Reflector.ClassMirror get(Object instance) throws ClassNotFoundException {
            return this.get(instance.getClass());
        }

        @Override
        public Reflector.ClassMirror get(Class<?> cls) throws ClassNotFoundException {
            return this.getMirror(cls.getClassLoader(), cls.getName());
        }

        public Reflector.ClassMirror getMirror(ClassLoader classLoader, String className) throws ClassNotFoundException {
            // Creates the per-loader map on first use.
            Map<String, Reflector.ClassMirror> cache = this.mirrors.get(classLoader);
            if (cache == null) {
                cache = new HashMap();
                this.mirrors.put(classLoader, cache);
            }

            Reflector.ClassMirror cm = cache.get(className);
            if (cm == null) {
                // loadClass may throw ClassNotFoundException, which propagates and leaves nothing
                // cached for this name.
                Class cls = classLoader.loadClass(className);
                cm = new Reflector.ClassMirrorImpl(cls);
                cache.put(className, cm);
            }

            return cm;
        }

        @Override
        public Reflector.ClassMirror get(String className) throws ClassNotFoundException {
            // Names are resolved through the loader that loaded this factory, not the caller's, so
            // a class visible only to another loader will not be found here.
            ClassLoader classLoader = this.getClass().getClassLoader();
            return this.getMirror(classLoader, className);
        }
    }
}
