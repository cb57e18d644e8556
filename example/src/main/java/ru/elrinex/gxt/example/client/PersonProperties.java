/*
 * GXT property access for Person; GWT generates the implementation, reading each property named by
 * a method or its @Path.
 */
package ru.elrinex.gxt.example.client;

import com.google.gwt.editor.client.Editor.Path;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;

import ru.elrinex.gxt.client.data.HasEnabledProperties;
import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.gxt.example.shared.Person;

public interface PersonProperties extends ImprovedPropertyAccess<Person, Integer>, HasEnabledProperties<Person> {
    @Override
    ValueProvider<Person, Integer> id();

    /**
     * Keys store rows by the id property rather than a property called key.
     */
    @Override
    @Path("id")
    ModelKeyProvider<Person> key();

    @Override
    ValueProvider<Person, Boolean> enabled();

    ValueProvider<Person, String> name();

    /**
     * The name as display text for the combo box.
     */
    @Path("name")
    LabelProvider<Person> nameLabel();

    ValueProvider<Person, Integer> ordering();
}
