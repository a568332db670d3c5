/*
 * Wraps either a Class or an object instance, looks up constructors, methods and fields on it by
 * reflection, and wraps each result again so calls can be chained. Lookups first try an exact
 * match through the static finder helpers. On a miss, constructor and name-based method lookups
 * scan declared members with parametersMatch, which compares boxed types and lets null arguments
 * match any parameter. Name-based calls take argument types from toClasses, while invokeSignature
 * takes them from a parsed signature string. Reflection failures surface as PluginException, which
 * invokeOrWrap turns into a wrapped fallback value.
 */
package com.midatro.qgvtn.vvirug.loader;

import com.app.lib.core.base.codec.XorCodec;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Reflector {
    /**
     * Filled once in the static block. findMethodBySignature uses it to resolve decoded primitive
     * type names, which Class.forName cannot load, before falling back to class loading.
     */
    private static final Map<String, Class<?>> primitiveTypes = new HashMap<>();
    /**
     * Holds a Class when holdsClass is true, otherwise an ordinary instance. setField unwraps
     * Reflector values to this field before storing them.
     */
    public final Object target;
    /**
     * Decides whether target is itself the class to inspect. It also makes method calls on a class
     * target pass a null receiver, so only static methods can succeed there.
     */
    private final boolean holdsClass;

    static {
        primitiveTypes.put(XorCodec.decryptCompact("", ""), byte.class);
        primitiveTypes.put(XorCodec.decryptCompact("", ""), int.class);


        primitiveTypes.put(XorCodec.decryptCompact("", ""), char.class);
        primitiveTypes.put(XorCodec.decryptCompact("", ""), boolean.class);

        primitiveTypes.put(XorCodec.decryptCompact("", ""), short.class);
        primitiveTypes.put(XorCodec.decryptCompact("", ""), long.class);

        primitiveTypes.put(XorCodec.decryptCompact("", ""), float.class);
        primitiveTypes.put(XorCodec.decryptCompact("", ""), double.class);
    }

    private Reflector(Class<?> targetClass) {
        this.target = targetClass;
        this.holdsClass = true;
    }

    private Reflector(Object target) {
        this.target = target;
        this.holdsClass = false;
    }

    /**
     * The Class parameter type selects the Class constructor, so the result is a class target.
     */
    private static Reflector wrapClass(Class targetClass, String unusedName, boolean unusedFlag, int unusedCount) {
        return new Reflector(targetClass);
    }

    /**
     * The static type Object always selects the Object constructor. Passing a Class here therefore
     * inspects java.lang.Class itself; use forName for class targets.
     */
    public static Reflector wrap(Object obj, double unusedValue, String unusedTag, String unusedLabel) {
        return new Reflector(obj);
    }

    /**
     * Loads and initializes the class through the given loader and wraps it as a class target.
     */
    public static Reflector forName(String className, ClassLoader loader, int unusedCount) {
        return wrapClass(loadClass(className, loader, 0X601), "", true, 0XE5);
    }

    /**
     * Passes a null loader, so loadClass uses the one-argument Class.forName.
     */
    public static Reflector forName(String name, boolean unusedFlag) {
        return wrapClass(loadClass(name, null, 0X51E), "", true, 0X1D5);
    }

    /**
     * setAccessible lets private constructors run. Any failure, including an exception thrown by
     * the constructor body, is rethrown as PluginException.
     */
    private static Reflector invokeConstructor(Constructor constructor, Object[] args, long unusedValue, int unusedCount) {
        try {
            constructor.setAccessible(true);
            return wrap(constructor.newInstance(args), 0x349, "", "ukee");
        } catch (Exception e) {
            e.toString();
            constructor.getDeclaringClass().getName();
            throw new PluginException(e);
        }
    }

    /**
     * For void methods the receiver is wrapped instead of the null result, so chaining continues
     * on the same object. A void static call on a class target yields a Reflector around null.
     */
    private static Reflector invokeMethod(Method method, Object receiver, Object[] args, long unusedValue, long unusedExtra) {
        try {
            method.setAccessible(true);
            Object result = method.invoke(receiver, args);
            return method.getReturnType() == void.class ? wrap(receiver, 0x33d, "", "") : wrap(result, 0x353, "rhat", "hemna");
        } catch (Exception e) {
            e.toString();
            method.getName();
            throw new PluginException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Constructor findConstructor(Class targetClass, Class[] parameterTypes, double unusedValue) {
        Constructor constructor = null;
        try {
            constructor = targetClass.getConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
            e.toString();
            targetClass.getName();
            throw new PluginException(e);
        }
        return constructor;
    }

    /**
     * Example: arguments ("x", null) give types {String, ConstantsHolder}. The exact lookup misses
     * because of the placeholder, and the scan then accepts a declared (String, Object)
     * constructor.
     */
    private Constructor<?> findConstructor(Class<?>[] parameterTypes) {
        Class<?> currentClass = getTargetClass();
        if (currentClass == null) {
            throw new PluginException(XorCodec.decryptCompact("", ""));
        }
        Constructor<?> constructor = findConstructor(currentClass, parameterTypes, 0x202);
        if (constructor != null) {
            return constructor;
        }

        for (Constructor<?> ctor : currentClass.getDeclaredConstructors()) {
            if (parametersMatch(ctor.getParameterTypes(), parameterTypes, true, 0x12d, 0xda)) {
                return ctor;
            }
        }

        getTargetClass().getName();
        throw new PluginException(XorCodec.decryptCompact("", ""));
    }

    @SuppressWarnings("unchecked")
    private static Field findField(Class targetClass, String name, long unusedValue, boolean unusedFlag, double unusedExtra) {
        Field field = null;
        try {
            field = targetClass.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
            e.toString();
            targetClass.getName();
            throw new PluginException(e);
        }
        return field;
    }

    @SuppressWarnings("unchecked")
    private static Method findMethod(Class targetClass, String name, Class[] parameterTypes, long unusedValue, int unusedCount, float unusedExtra) {
        Method method = null;
        try {
            method = targetClass.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
            e.toString();
            targetClass.getName();
            throw new PluginException(e);
        }
        return method;
    }

    /**
     * Makes two passes over the superclass chain, exact first and then loose, so an exact match in
     * a superclass wins over a loose match in the subclass. toClasses always boxes arguments, so a
     * method with an int parameter is found only by the second pass. Interfaces are not walked.
     */
    private Method findMethod(String name, Class<?>[] parameterTypes) {
        Class<?> currentClass = getTargetClass();
        if (currentClass == null) {
            throw new PluginException(XorCodec.decryptCompact("", ""));
        }
        Method method = null;
        while (currentClass != null) {
            method = findMethod(currentClass, name, parameterTypes, 0x594, 0xB2, 0x2B7);
            if (method != null) {
                return method;
            }
            currentClass = currentClass.getSuperclass();
        }

        currentClass = getTargetClass();
        while (currentClass != null) {
            for (Method m : currentClass.getDeclaredMethods()) {
                if (m.getName().equals(name) && parametersMatch(m.getParameterTypes(), parameterTypes, false, 0x1E8, 0x200)) {
                    return m;
                }
            }
            currentClass = currentClass.getSuperclass();
        }

        getTargetClass().getName();
        throw new PluginException(XorCodec.decryptCompact("", ""));
    }

    /**
     * Boxes both sides, then requires the declared parameter type to be assignable from the
     * argument type. Example: declared int with argument Integer matches, and declared Object with
     * String matches. Declared long with Integer fails, because Long is not assignable from
     * Integer, so no numeric widening is applied.
     */
    private static boolean parametersMatch(Class[] methodParams, Class[] callParams, boolean unusedFlag, int unusedCount, float unusedValue) {
        if (methodParams.length != callParams.length) {
            return false;
        }

        for (int i = 0; i < callParams.length; i++) {
            // the placeholder type stands for a null argument and matches any parameter
            if (callParams[i] == ConstantsHolder.class) {
                continue;
            }
            if (!toWrapperClass(methodParams[i], 0x482).isAssignableFrom(toWrapperClass(callParams[i], 0x40C))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Text before the first '(' is the method name. Text up to the last ')' is split by a decoded
     * separator, and each part becomes a primitive from primitiveTypes or a class loaded through
     * the target's loader. A string without '(' names a method with no parameters. Only exact
     * matches are accepted, through findDeclaredMethod.
     */
    private Method findMethodBySignature(String fullSignature) {
        int openIndex = fullSignature.indexOf('(');
        int closeIndex = fullSignature.lastIndexOf(')');
        Method method;
        if (openIndex == -1) {
            method = findDeclaredMethod(fullSignature, new Class[0]);
        } else {
            String methodName = fullSignature.substring(0, openIndex);
            String rawParams = fullSignature.substring(openIndex + 1, closeIndex);
            String[] paramTypeNames = rawParams.isEmpty() ? new String[0] : rawParams.split(XorCodec.decryptCompact("", ""));

            Class<?>[] paramTypes = new Class[paramTypeNames.length];
            for (int i = 0; i < paramTypeNames.length; i++) {
                Class<?> primitive = primitiveTypes.get(paramTypeNames[i]);
                if (primitive != null) {
                    paramTypes[i] = primitive;
                } else {
                    paramTypes[i] = loadClass(paramTypeNames[i], holdsClass ? ((Class<?>) target).getClassLoader() : target.getClass().getClassLoader(), 0x75e);
                }
            }

            method = findDeclaredMethod(methodName, paramTypes);
        }

        return method;
    }

    private Class<?> getTargetClass() {
        return holdsClass ? (Class<?>) target : target.getClass();
    }

    @SuppressWarnings("unchecked")
	private static Class toWrapperClass(Class type, long unusedValue) {
        if (type == null) {
            return null;
        }
        if (type.isPrimitive()) {
            if (Boolean.TYPE == type) {
                return Boolean.class;
            } else if (Integer.TYPE == type) {
                return Integer.class;
            } else if (Long.TYPE == type) {
                return Long.class;
            } else if (Short.TYPE == type) {
                return Short.class;
            } else if (Byte.TYPE == type) {
                return Byte.class;
            } else if (Double.TYPE == type) {
                return Double.class;
            } else if (Float.TYPE == type) {
                return Float.class;
            } else if (Character.TYPE == type) {
                return Character.class;
            } else if (Void.TYPE == type) {
                return Void.class;
            }
            return null;
        }
        return type;
    }

    /**
     * Both branches initialize the loaded class; a missing class becomes PluginException.
     */
    private static Class loadClass(String name, ClassLoader loader, long unusedValue) {
        try {
            if (loader == null) {
                return Class.forName(name);
            } else {
                return Class.forName(name, true, loader);
            }
        } catch (ClassNotFoundException e) {
            throw new PluginException(e);
        }
    }

    /**
     * Walks the superclass chain with exact parameter types only. Because the signature path
     * supplies declared types, primitive parameters can match here directly.
     */
    private Method findDeclaredMethod(String name, Class<?>[] paramTypes) {
        Class<?> currentClass = getTargetClass();
        if (currentClass == null) {
            throw new PluginException(XorCodec.decryptCompact("", ""));
        }
        Method method;
        while (currentClass != null) {
            method = findMethod(currentClass, name, paramTypes, 0x66f, 0xcb, 0x12c);
            if (method != null) {
                return method;
            }
            currentClass = currentClass.getSuperclass();
        }

        getTargetClass().getName();
        throw new PluginException(XorCodec.decryptCompact("", ""));
    }

    /**
     * Uses each argument's runtime class, so primitives appear boxed and subclasses appear instead
     * of declared types. Null elements become the placeholder, and a null array is treated as no
     * arguments.
     */
    private static Class[] toClasses(Object[] args, float unusedValue) {
        Class[] result;
        if (args == null) {
            result = new Class[0];
        } else {
            result = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                result[i] = args[i] == null ? ConstantsHolder.class : args[i].getClass();
            }
        }
        return result;
    }

    /**
     * Calls the target class's no-argument constructor, falling back to declared constructors if
     * no public one exists.
     */
    public final Reflector invokeEmpty(int unusedCount, float unusedValue) {
        return invoke(new Object[0], 0x24b, 0x2CB);
    }

    /**
     * Takes the first field with this name found walking up from the target class, sets it even if
     * private, and returns this for chaining.
     */
    public final Reflector setField(String name, Object value, boolean unusedFlag) {
        try {
            Class<?> currentClass = getTargetClass();
            if (currentClass == null) {
                throw new PluginException(XorCodec.decryptCompact("", ""));
            }
            while (currentClass != null) {
                Field field = findField(currentClass, name, 0x6e3, true, 0x341);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(target, (value instanceof Reflector ? ((Reflector) value).target : value));
                    return this;
                }
                currentClass = currentClass.getSuperclass();
            }

            getTargetClass().getName();
            throw new PluginException(XorCodec.decryptCompact("", ""));

        } catch (IllegalAccessException e) {
            throw new PluginException(e);
        }
    }

    /**
     * Only PluginException is caught, which covers both lookup misses and wrapped invocation
     * failures. The fallback is wrapped as an instance target, even if it is a Class.
     */
    public final Reflector invokeOrWrap(String name, Object fallback, Object[] args, boolean unusedFlag) {
        Reflector result;
        try {
            result = invokeByName(name, args, true);
        } catch (PluginException unused) {
            result = new Reflector(fallback);
        }

        return result;
    }

    /**
     * Argument types come from the runtime classes of args, and the method is resolved through
     * findMethod's two passes.
     */
    public final Reflector invokeByName(String name, Object[] args, boolean unusedFlag) {
        return invokeMethod(findMethod(name, toClasses(args, 0x281)), holdsClass ? null : target, args, 0x492, 0x6b7);
    }

    /**
     * Resolves a constructor from the runtime argument types and wraps the new instance.
     */
    public final Reflector invoke(Object[] args, float unusedValue, double unusedExtra) {
        return invokeConstructor(findConstructor(toClasses(args, 0x175)), args, 0x705, 0x2f);
    }

    /**
     * Calls a no-argument method by name. A miss or failure yields a Reflector around null instead
     * of throwing, on class and instance targets alike.
     */
    public final Reflector invokeStatic(String name, Object unusedObject, long unusedValue) {
        return invokeOrWrap(name, null, new Object[0], true);
    }

    /**
     * Unlike invokeStatic, a missing method or failed call throws PluginException.
     */
    public final Reflector invokeByNameNoArgs(String name, String unusedName, boolean unusedFlag) {
        return invokeByName(name, new Object[0], false);
    }

    /**
     * The explicit signature selects overloads and primitive parameters that runtime argument
     * classes could not pin down, and args are passed through unchanged.
     */
    public final Reflector invokeSignature(String functionSignature, Object[] args, float unusedValue, int unusedCount, boolean unusedFlag) {
        return invokeMethod(findMethodBySignature(functionSignature), holdsClass ? null : target, args, 0x454, 0x414);
    }
}
