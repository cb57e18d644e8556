/*
 * Extends GXT row editing with an add/delete toolbar, which is appended to the grid's parent
 * element whenever the grid's attach handler fires. Add cancels any active edit, inserts a
 * subclass-made entity at the top of the store and starts editing its visible cells. Delete
 * removes the selected items and commits the store. Completing an edit commits every store change.
 * Cancelling an active edit first runs validateStore, which commits or reverts modified records by
 * validate and removes invalid items whose key does not parse as an integer.
 */
package ru.elrinex.gxt.client.ui.grid;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.editing.ClicksToEdit;
import com.sencha.gxt.widget.core.client.grid.editing.GridRowEditing;
import com.sencha.gxt.widget.core.client.toolbar.ToolBar;

import java.util.List;

import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.resources.icon.IconResources;

public abstract class RowEditingImprovedGrid<T> extends GridRowEditing<T> {
    private GMessages messages = GWT.create(GMessages.class);
    private IconResources iconResources = GWT.create(IconResources.class);
    private TextButton addButton = new TextButton();
    private TextButton deleteButton = new TextButton();
    /**
     * Root element of the last toolbar box appended, kept so the next run of the attach handler
     * can detach it.
     */
    private Element toolBarBox;

    public RowEditingImprovedGrid(Grid<T> grid) {
        super(grid);
        initView();
    }

    private void initView() {
        // Registered once from the constructor; the body reads getEditableGrid().getParent(), so
        // the grid must already sit in a parent widget when the handler fires.
        getEditableGrid().addAttachHandler(attachEvent -> {
            setClicksToEdit(ClicksToEdit.TWO);
            HorizontalLayoutContainer box = new HorizontalLayoutContainer();
            ToolBar toolBar = new ToolBar();
            addButton.setIcon(iconResources.add());
            deleteButton.setIcon(iconResources.remove());
            addButton.setToolTip(messages.add());
            deleteButton.setToolTip(messages.delete());
            toolBar.add(addButton);
            toolBar.add(deleteButton);
            addButton.getElement().getStyle().setProperty("padding", ToolbarButtonPadding.ADD_BUTTON_PADDING);
            deleteButton.getElement().getStyle().setProperty("padding", ToolbarButtonPadding.DELETE_BUTTON_PADDING);
            box.add(toolBar);
            Element parentElement = getEditableGrid().getParent().getElement();
            // The box appended by an earlier run is dropped so repeated attaches do not stack
            // toolbars; the container's other children stay.
            if (toolBarBox != null) {
                toolBarBox.removeFromParent();
            }
            toolBarBox = box.getElement();
            parentElement.appendChild(toolBarBox);
            // The buttons get raw DOM listeners instead of GXT select handlers; only click events
            // are sunk on them, and the add listener also filters by event type.
            DOM.sinkEvents(addButton.getElement(), Event.ONCLICK);
            DOM.setEventListener(addButton.getElement(), e -> {
                switch (DOM.eventGetType(e)) {
                    case Event.ONCLICK:
                        onAddItem(e);
                        break;
                }
            });
            DOM.sinkEvents(deleteButton.getElement(), Event.ONCLICK);
            // The delete listener receives every event sunk on the button, which here is only
            // clicks.
            DOM.setEventListener(deleteButton.getElement(), this::onDeleteItems);
        });
    }

    private void onDeleteItems(Event event) {
        List<T> deletedEntitys = getEditableGrid().getSelectionModel().getSelectedItems();
        deletedEntitys.forEach(entity -> getEditableGrid().getStore().remove(entity));
        // Commit after the removals so the store keeps no pending changes for the deleted rows.
        getEditableGrid().getStore().commitChanges();
    }

    private void onAddItem(Event e) {
        e.stopPropagation();
        e.preventDefault();

        ListStore<T> store = getEditableGrid().getStore();
        // Runs before the insert so an active edit goes through validateStore first, committing,
        // reverting or removing the previous row before the new one appears.
        cancelEditing();
        T entity = createEntity();
        store.add(0, entity);

        // The row is read back from the store rather than assumed to be 0.
        int row = store.indexOf(entity);

        // startEditing is called once per visible column with the same row; e.g. columns A, hidden
        // B, C on row 0 give calls for cells (0,0) and then (0,2).
        getEditableGrid().getColumnModel().getColumns().forEach(columnConfig -> {
            if (!columnConfig.isHidden()) {
                Grid.GridCell gridCell = new Grid.GridCell(row, getEditableGrid().getColumnModel().indexOf(columnConfig));
                startEditing(gridCell);
            }
        });
    }

    /**
     * Supplies the new row for the add button; its key decides whether validateStore may later
     * drop it when it fails validate.
     */
    public abstract T createEntity();

    /**
     * The default accepts every item, so validateStore then commits all modified records and
     * removes nothing.
     */
    public boolean validate(T item) {
        return true;
    }

    @Override
    public void completeEditing() {
        super.completeEditing();
        // Commits only after the superclass has finished the edit, so the values just edited are
        // included.
        getEditableGrid().getStore().commitChanges();
    }

    /**
     * First pass keeps valid edits and reverts invalid ones; second pass removes items still
     * invalid unless their key parses as an integer, e.g. key "42" stays, key "tmp" is removed.
     */
    private void validateStore() {
        if (getEditableGrid() == null) {
            return;
        }
        ListStore<T> store = getEditableGrid().getStore();

        // фиксируем изменения для валидных
        for (Store<T>.Record r : store.getModifiedRecords()) {
            if (validate(r.getModel())) {
                r.commit(true);
            } else {
                // иначе откатываем
                r.revert();
            }
        }

        // удаление всех не сохраненных
        for (T item : store.getAll()) {
            if (!validate(item)) {
                try {
                    Integer.parseInt(store.getKeyProvider().getKey(item));
                } catch (NumberFormatException ex) {
                    // удаляем
                    // TODO А если их не надо было так сразу удалять? Как и когда проверить?
                    store.remove(item);
                }
            }
        }
    }

    @Override
    public void cancelEditing() {
        // activeCell is set only while an edit is open, so plain cancels without an edit skip
        // validation.
        if (activeCell != null) {
            validateStore();
        }
        super.cancelEditing();
    }

    /**
     * Inline CSS padding strings applied to the two toolbar buttons.
     */
    protected interface ToolbarButtonPadding {
        String ADD_BUTTON_PADDING = "2px 0px 2px 2px";
        String DELETE_BUTTON_PADDING = "2px 0px 0px 4px";
    }
}
