// Part of the Cloud Firestore stand-in (firebase-firestore, not served): maps objects to stored values and back, as Firestore's class mapper does.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Mapper {

    private static final class Prop {
        Method getter;
        Method setter;
        Field field;
        boolean serverTimestamp;
    }

    private static final Map<Class<?>, Map<String, Prop>> BEANS = new ConcurrentHashMap<>();

    private Mapper() {
    }

    /** Java value -> stored value (String, Long, Double, Boolean, Date, List, Map or null). */
    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        // The server-timestamp sentinel becomes the device clock's time at once in this stub,
        // unlike Firestore, which writes the server's commit time.
        if (o instanceof FieldValue) return new Date();
        if (o instanceof Integer || o instanceof Long) return ((Number) o).longValue();
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Date) return new Date(((Date) o).getTime());
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                map.put((String) e.getKey(), serialize(e.getValue()));
            }
            return map;
        }
        // Any Collection, a Set included, is stored as a list in this stub, unlike Firestore's
        // mapper, which serializes only Lists and throws for other collections.
        if (o instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) o) list.add(serialize(item));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Prop> e : bean(o.getClass()).entrySet()) {
                Prop p = e.getValue();
                Object value;
                if (p.getter != null) value = p.getter.invoke(o);
                else if (p.field != null && Modifier.isPublic(p.field.getModifiers())) value = p.field.get(o);
                else continue;
                // A null @ServerTimestamp property also takes the device's current time here, not
                // the server's commit time.
                if (value == null && p.serverTimestamp) value = new Date();
                map.put(e.getKey(), serialize(value));
            }
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new RuntimeException("Could not serialize object of class " + o.getClass().getName(), ex);
        }
        return map;
    }

    /** Deep copy of a stored value. */
    static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
            return map;
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) v) list.add(copy(item));
            return list;
        }
        if (v instanceof Date) return new Date(((Date) v).getTime());
        return v;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return (T) deserialize(data, type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object deserialize(Object v, Type type) {
        if (v == null) return null;
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            if (List.class.isAssignableFrom(raw)) {
                if (!(v instanceof List)) throw mismatch(v, raw);
                List<Object> out = new ArrayList<>();
                for (Object item : (List<?>) v) out.add(deserialize(item, pt.getActualTypeArguments()[0]));
                return out;
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (!(v instanceof Map)) throw mismatch(v, raw);
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    out.put((String) e.getKey(), deserialize(e.getValue(), pt.getActualTypeArguments()[1]));
                }
                return out;
            }
            type = raw;
        }
        Class<?> c = (Class<?>) type;
        if (c == String.class) {
            if (v instanceof String) return v;
            throw mismatch(v, c);
        }
        if (c == boolean.class || c == Boolean.class) {
            if (v instanceof Boolean) return v;
            throw mismatch(v, c);
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(v instanceof Number)) throw mismatch(v, c);
            Number n = (Number) v;
            // A long outside the int range wraps silently through intValue in this stub, unlike
            // Firestore's mapper, which throws for values out of the 32-bit range.
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
            throw mismatch(v, c);
        }
        if (c == Date.class) {
            if (v instanceof Date) return new Date(((Date) v).getTime());
            throw mismatch(v, c);
        }
        if (c.isEnum()) {
            if (v instanceof String) return Enum.valueOf((Class<Enum>) c, (String) v);
            throw mismatch(v, c);
        }
        if (!(v instanceof Map)) throw mismatch(v, c);
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object obj = ctor.newInstance();
            Map<String, Prop> props = bean(c);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Prop p = props.get(e.getKey());
                // Firestore's mapper also logs a warning for each such field unless the class has
                // @IgnoreExtraProperties; this stub logs nothing.
                if (p == null) continue; // unknown document fields are ignored
                if (p.setter != null) {
                    Object value = deserialize(e.getValue(), p.setter.getGenericParameterTypes()[0]);
                    if (value != null || !p.setter.getParameterTypes()[0].isPrimitive()) p.setter.invoke(obj, value);
                } else if (p.field != null) {
                    Object value = deserialize(e.getValue(), p.field.getGenericType());
                    if (value != null || !p.field.getType().isPrimitive()) p.field.set(obj, value);
                }
            }
            return obj;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + c.getName()
                    + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + c.getName(), e);
        }
    }

    private static RuntimeException mismatch(Object v, Class<?> c) {
        return new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + v.getClass().getName() + " to " + c.getSimpleName());
    }

    /** Bean properties as Firestore finds them: public getters and fields, then setters and fields for those names. */
    private static Map<String, Prop> bean(Class<?> c) {
        Map<String, Prop> cached = BEANS.get(c);
        if (cached != null) return cached;
        Map<String, Prop> props = new LinkedHashMap<>();
        Set<String> excluded = new HashSet<>();
        for (Method m : c.getMethods()) {
            String n = m.getName();
            if (m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers()) || m.isBridge()
                    || m.isSynthetic() || m.getParameterTypes().length != 0 || m.getReturnType() == void.class) continue;
            if (!(n.startsWith("get") && n.length() > 3) && !(n.startsWith("is") && n.length() > 2)) continue;
            String name = name(m.getAnnotation(PropertyName.class), n.substring(n.startsWith("get") ? 3 : 2));
            if (m.isAnnotationPresent(Exclude.class)) {
                excluded.add(name);
                continue;
            }
            Prop p = props.computeIfAbsent(name, k -> new Prop());
            // With more than one getter for a name, this stub keeps the first one that getMethods
            // returns, unlike Firestore's mapper, which throws for conflicting getters.
            if (p.getter == null) p.getter = m;
            p.serverTimestamp |= m.isAnnotationPresent(ServerTimestamp.class);
        }
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            String name = fieldName(f);
            if (f.isAnnotationPresent(Exclude.class)) {
                excluded.add(name);
                continue;
            }
            props.computeIfAbsent(name, k -> new Prop()).field = f;
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                String n = m.getName();
                if (!n.startsWith("set") || n.length() <= 3 || m.getParameterTypes().length != 1
                        || Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.isSynthetic()
                        || m.isAnnotationPresent(Exclude.class)) continue;
                Prop p = props.get(name(m.getAnnotation(PropertyName.class), n.substring(3)));
                if (p != null && p.setter == null) {
                    m.setAccessible(true);
                    p.setter = m;
                    p.serverTimestamp |= m.isAnnotationPresent(ServerTimestamp.class);
                }
            }
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                String name = fieldName(f);
                if (f.isAnnotationPresent(Exclude.class)) excluded.add(name);
                Prop p = props.get(name);
                if (p != null && p.field == null) {
                    f.setAccessible(true);
                    p.field = f;
                }
                if (p != null) p.serverTimestamp |= f.isAnnotationPresent(ServerTimestamp.class);
            }
        }
        for (String name : excluded) props.remove(name);
        BEANS.put(c, props);
        return props;
    }

    private static String fieldName(Field f) {
        PropertyName annotation = f.getAnnotation(PropertyName.class);
        return annotation != null ? annotation.value() : f.getName();
    }

    private static String name(PropertyName annotation, String base) {
        if (annotation != null) return annotation.value();
        char[] chars = base.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
