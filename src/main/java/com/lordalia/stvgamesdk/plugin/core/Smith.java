/*
 * Gives access to one named field of one object; every get or set looks the field up again, so
 * nothing is cached between calls.
 */
package com.lordalia.stvgamesdk.plugin.core;

import java.lang.reflect.Field;

/**
 * Reads and writes one field of an object by name through reflection, looking in the object's
 * class and then its superclasses.
 */
public class Smith<T> {

    private final Object obj;
    private final String fieldName;

    public Smith(Object obj, String fieldName) {
        this.obj = obj;
        this.fieldName = fieldName;
    }

    private Field field() throws NoSuchFieldException {
        // Walks from the runtime class upward, so a field in a subclass shadows one of the same
        // name in a superclass; the loop ends when getSuperclass returns null past Object.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    @SuppressWarnings("unchecked")
    public T get() throws NoSuchFieldException, IllegalAccessException {
        return (T) field().get(obj);
    }

    public void set(T value) throws NoSuchFieldException, IllegalAccessException {
        field().set(obj, value);
    }
}
