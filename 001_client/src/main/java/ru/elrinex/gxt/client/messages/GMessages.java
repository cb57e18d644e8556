/*
 * GWT i18n interface: GWT.create supplies an implementation that returns each @DefaultMessage text
 * unless a locale properties file overrides its key.
 */
package ru.elrinex.gxt.client.messages;

import com.google.gwt.i18n.client.Messages;

/**
 * Texts of the widgets, presenters and actions.
 */
public interface GMessages extends Messages {
    /**
     * Mask texts: the editor shows the loading text while it gets an entity and the saving text
     * while it saves.
     */
    @DefaultMessage("Loading...")
    String loadingMaskText();

    @DefaultMessage("Saving...")
    String savingMaskText();

    @DefaultMessage("assigned")
    String assigned();

    @DefaultMessage("available")
    String available();

    @DefaultMessage("Add")
    String add();

    @DefaultMessage("Delete")
    String delete();

    @DefaultMessage("Delete the selected entries?")
    String deleteConfirmation();

    @DefaultMessage("Select all")
    String selectAll();

    @DefaultMessage("Enable")
    String enable();

    @DefaultMessage("Disable")
    String disable();

    @DefaultMessage("Save")
    String save();

    @DefaultMessage("Save and close")
    String saveAndClose();

    @DefaultMessage("id")
    String id();

    @DefaultMessage("new entity")
    String newEntity();

    @DefaultMessage("Quick search")
    String quickSearch();

    @DefaultMessage("Order mode is on")
    String dragAndDropOn();

    @DefaultMessage("Order mode: drag rows to reorder them")
    String dragAndDropOff();

    /**
     * The method name, underscore included, is the key a locale properties file must use to
     * override this text.
     */
    @DefaultMessage("The entry was changed on the server and will be reloaded")
    String editor_entityWasChangedOnBackendAndWillBeReloaded();

    @DefaultMessage("Validation error")
    String editor_validationError();

    @DefaultMessage("Could not save")
    String saveError();
}
