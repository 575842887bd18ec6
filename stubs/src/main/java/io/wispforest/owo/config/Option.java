// Stand-in for owo-lib's Option: one field of a config instance; set() saves the config file at once.
package io.wispforest.owo.config;

import java.lang.reflect.Field;

public final class Option<T> {
    private final ConfigWrapper<?> wrapper;
    private final Field field;

    Option(ConfigWrapper<?> wrapper, Field field) {
        this.wrapper = wrapper;
        this.field = field;
    }

    @SuppressWarnings("unchecked")
    public T value() {
        try {
            return (T) field.get(wrapper.instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(T value) {
        try {
            field.set(wrapper.instance, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        wrapper.save();
    }

    public record Key(String name) {
    }
}
