/*
 * Reflection helpers that build objects through declared constructors, read annotation members,
 * write fields and reach static fields and methods by class name. Each failure is printed and
 * turned into null or, for the void helpers, dropped, so callers check for null instead of
 * catching. getEntryInstance chains findTypeArgument into createInstanceByClass to build the
 * callback's entry type from a response body.
 */
package com.android.sns.sdk.base.ref;

import com.android.sns.sdk.ResponseCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具：失败时打印异常并返回 null
 */
public final class ReflectHelper {

    private static final String TAG = "ReflectHelper";

    private ReflectHelper() {
    }

    /**
     * Builds an instance of the named class through the constructor taking paramTypes.
     */
    public static Object createInstanceByName(String className, Class<?>[] paramTypes, Object[] args) {
        try {
            // A missing class ends here with null; failures after loading are handled inside
            // createInstanceByClass.
            return createInstanceByClass(Class.forName(className), paramTypes, args);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object createInstanceByClass(Class<?> clazz, Class<?>[] paramTypes, Object[] args) {
        if (clazz == null) {
            return null;
        }
        try {
            // getDeclaredConstructor needs the exact parameter types and also finds private
            // constructors, which setAccessible then makes callable.
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isAnnotation(Field field, Class<? extends Annotation> annotationClass) {
        return field.isAnnotationPresent(annotationClass);
    }

    /**
     * The value of the field's annotation member as text.
     */
    public static String getAnnotationValue(Field field, Class<? extends Annotation> annotationClass, String member) {
        try {
            // The member is read through the annotation type's accessor; a field without the
            // annotation gives a null target, so the invoke fails and null is returned.
            return annotationClass.getMethod(member).invoke(field.getAnnotation(annotationClass)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setField(Object target, Field field, Object value) {
        try {
            // setAccessible lets private fields be written; a failed write is printed and the
            // field keeps its value.
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the type argument of the callback class's ResponseCallback<T> from the response body
     * through its (String) constructor; null when it cannot be built.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getEntryInstance(ResponseCallback<T> callback, String body) {
        // The entry type needs a constructor taking one String, e.g. Entry(String) fed the body
        // text; with no type argument found, createInstanceByClass gets null and returns null.
        return (T) createInstanceByClass(findTypeArgument(callback.getClass()), new Class[]{String.class}, new Object[]{body});
    }

    private static Class<?> findTypeArgument(Class<?> clazz) {
        // Only interfaces the callback class declares itself are checked, so ResponseCallback
        // reached through a superclass yields null.
        for (Type type : clazz.getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResponseCallback.class) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    /**
     * Static members looked up by class name.
     */
    public static final class Static {

        private Static() {
        }

        public static Object getFieldObject(String className, String fieldName) {
            try {
                // Passing null to get reads a static field; an instance field, like a missing
                // class or field, ends in the catch with null.
                Field field = Class.forName(className).getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public static void invokeMethod(String className, String methodName, Class<?>[] paramTypes, Object... args) {
            invoke(className, methodName, paramTypes, args);
        }

        public static Object invokeMethodWithReturn(String className, String methodName) {
            // Only static methods taking no arguments can be called this way.
            return invoke(className, methodName, new Class[0], new Object[0]);
        }

        private static Object invoke(String className, String methodName, Class<?>[] paramTypes, Object[] args) {
            try {
                // getDeclaredMethod finds private methods declared by the class but not inherited
                // ones; the null invoke target only works for static methods.
                Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
                method.setAccessible(true);
                return method.invoke(null, args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
