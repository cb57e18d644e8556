/*
 * Text button that accepts an entity action and registers that action's selection handler as its
 * own select handler.
 */
package ru.elrinex.gxt.client.ui;

import com.google.gwt.event.shared.HandlerRegistration;
import com.sencha.gxt.widget.core.client.button.TextButton;

import ru.elrinex.gxt.client.action.EntityAction;

public class ActionTextButton extends TextButton {

    public HandlerRegistration addAction(EntityAction action) {
        return addSelectHandler(action.getSelectionHandler());
    }
}
