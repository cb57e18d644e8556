/*
 * Wraps one operation and its label so the same action can hang on a GXT button, through the
 * SelectHandler, and on a menu item, through the SelectionHandler. Both adapters ignore the event
 * and only call execute.
 */
package ru.elrinex.gxt.client.action;

import com.google.gwt.event.logical.shared.SelectionHandler;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.menu.Item;

/**
 * An action on the entities of a grid, run from a button or a menu item.
 */
public abstract class EntityAction {
    private final String textName;

    protected EntityAction(String textName) {
        this.textName = textName;
    }

    public String getTextName() {
        return textName;
    }

    public abstract void execute();

    public SelectEvent.SelectHandler getSelectionHandler() {
        return event -> execute();
    }

    public SelectionHandler<Item> getEventHandler() {
        return event -> execute();
    }
}
