/*
 * The person editor's form inside the window AbstractEditorView provides: a required name field
 * and an enabled check box, bound to Person by a generated editor driver.
 */
package ru.elrinex.gxt.example.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.gxt.example.shared.Person;

public class PersonEditorView extends AbstractEditorView<Person, Integer> {
    /**
     * GWT.create generates this driver; it binds the fields by their names to Person's name and
     * enabled properties, so renaming a field breaks that binding.
     */
    interface Driver extends SimpleBeanEditorDriver<Person, PersonEditorView> {
    }

    TextField name = new TextField();
    CheckBox enabled = new CheckBox();

    @Inject
    PersonEditorView(EventBus eventBus) {
        super(eventBus, GWT.<Driver>create(Driver.class));
        // A blank name fails validation; ExampleIT expects a Validation error and no save request.
        name.setAllowBlank(false);
        name.setId("editorName");
        enabled.setId("editorEnabled");
        saveButton.setId("editorSave");
        saveAndCloseButton.setId("editorSaveAndClose");
        window.setId("editorWindow");
        window.setPixelSize(400, 160);
        VerticalLayoutContainer form = new VerticalLayoutContainer();
        form.add(new FieldLabel(name, "Name"));
        form.add(new FieldLabel(enabled, "Enabled"));
        initWidget(form);
        ((Driver) driver).initialize(this);
    }
}
