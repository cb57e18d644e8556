/*
 * Grid context menu that builds items from EntityAction objects, giving each item the action's
 * text and its selection handler, and can insert separators.
 */
package ru.elrinex.gxt.client.ui.grid.menu;

import com.google.gwt.event.shared.HandlerRegistration;
import com.sencha.gxt.widget.core.client.menu.Menu;
import com.sencha.gxt.widget.core.client.menu.MenuItem;
import com.sencha.gxt.widget.core.client.menu.SeparatorMenuItem;

import ru.elrinex.gxt.client.action.EntityAction;

public class GridContextMenu extends Menu {
    public void addSeparator() {
        add(new SeparatorMenuItem());
    }

    public HandlerRegistration addMenuItem(EntityAction entityAction) {
        MenuItem menuItem = new MenuItem();
        add(menuItem);
        menuItem.setText(entityAction.getTextName());
        // The returned registration removes only the selection handler; the item stays in the
        // menu.
        return menuItem.addSelectionHandler(entityAction.getEventHandler());
    }
}
