// Part of the stand-in host (see README): reads the loaded mod's state for the console, by name, since the
// host is built before the mod.
package host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class Mod {
    private Mod() {
    }

    static Class<?> type(String name) {
        try {
            return Class.forName("com.sellerel.controllerplay." + name);
        } catch (ClassNotFoundException error) {
            throw new IllegalStateException(error);
        }
    }

    static Object field(String type, String name) {
        try {
            return type(type).getField(name).get(null);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
    }

    /** A private field of the mod's, read for display only; static when target is a Class. */
    static Object hidden(Object target, String name) {
        try {
            Field field = (target instanceof Class<?> type ? type : target.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target instanceof Class<?> ? null : target);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
    }

    /** Calls a public method on an object, or a static one when target is a Class. */
    static Object call(Object target, String name, Object... args) {
        try {
            Class<?> type = target instanceof Class<?> c ? c : target.getClass();
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target instanceof Class<?> ? null : target, args);
                }
            }
            throw new NoSuchMethodException(type.getName() + "." + name);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
    }
}
