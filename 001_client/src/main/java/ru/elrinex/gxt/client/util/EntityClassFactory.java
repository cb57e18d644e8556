package ru.elrinex.gxt.client.util;

/**
 * Creates new entities by class; GWT has no reflection, so the application binds an implementation.
 */
public interface EntityClassFactory {
    <T> T create(Class<T> entityClass);
}
