/*
 * Gives the enable and disable actions of EntityActionFactory the boolean property they set.
 */
package ru.elrinex.gxt.client.data;

import com.sencha.gxt.core.client.ValueProvider;

/**
 * Implemented by a property access whose entities can be enabled and disabled.
 */
public interface HasEnabledProperties<T> {
    ValueProvider<T, Boolean> enabled();
}
