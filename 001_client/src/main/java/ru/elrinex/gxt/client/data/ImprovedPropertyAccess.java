/*
 * Extends GXT PropertyAccess with the id value provider that the delete action reads ids through,
 * and a ModelKeyProvider.
 */
package ru.elrinex.gxt.client.data;

import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

/**
 * Property access that also names the entity's id: its path is the default sort of the grids.
 */
public interface ImprovedPropertyAccess<T, ID> extends PropertyAccess<T> {
    ValueProvider<T, ID> id();

    ModelKeyProvider<T> key();
}
