/*
 * Base grid view that adds GWTP UiHandlers support and, when a subclass also implements
 * HasDragAndDropUIHandlers, a manual row-ordering mode. A toggle button switches that mode on and
 * off. Turning it on enables dragging, hides paging, add, delete and quick search, disables column
 * sorting, and reloads every row sorted by the ordering property. Turning it off restores those
 * controls, sets the page limit to 50 and reloads. Each drop renumbers the rows from 1 in store
 * order, and the save button sends the whole list to saveOrderedList and replaces the store with
 * the list that comes back.
 */
package ru.elrinex.gxt.client.widget.grid;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.UiHandlers;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfoBean;
import com.sencha.gxt.dnd.core.client.DND;
import com.sencha.gxt.dnd.core.client.GridDragSource;
import com.sencha.gxt.dnd.core.client.GridDropTarget;
import com.sencha.gxt.widget.core.client.box.AlertMessageBox;
import com.sencha.gxt.widget.core.client.button.ToggleButton;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;

import java.util.List;
import java.util.function.Consumer;

import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.resources.icon.IconResources;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;

public abstract class AbstractGridViewWithUiHandlers<T, ID, G extends ImprovedGrid<T>, C extends UiHandlers>
        extends AbstractGridView<T, ID, G>
        implements HasUiHandlers<C> {

    private C uiHandlers;
    /**
     * Drag source and drop target stay null unless the instance implements
     * HasDragAndDropUIHandlers.
     */
    private GridDragSource<T> gridDragSource;
    private GridDropTarget<T> gridDropTarget;
    private ToggleButton dragAndDropOnOffButton = new ToggleButton();
    private ToggleButton dragAndDropResultSaveButton = new ToggleButton();
    /**
     * Integer ordering property used both to renumber rows after a drop and as the sort field in
     * ordering mode; it is set only by the two-argument constructor.
     */
    private ValueProvider<? super T,Integer> orderingValueProvider;

    public AbstractGridViewWithUiHandlers(G grid, ValueProvider<? super T, Integer> orderingValueProvider) {
        this(grid);
        this.orderingValueProvider = orderingValueProvider;
    }

    public AbstractGridViewWithUiHandlers(G grid) {
        super(grid);
        // instanceof checks the runtime class, so a subclass's marker interface already takes
        // effect in this constructor.
        if (this instanceof HasDragAndDropUIHandlers) {
            gridDragSource = new GridDragSource<>(grid);
            // Dragging starts disabled and is switched on only by orderModeEnable.
            gridDragSource.disable();
            gridDropTarget = new GridDropTarget<>(grid);
            // Self as source lets rows be dropped back into the same grid, which is how reordering
            // is done.
            gridDropTarget.setAllowSelfAsSource(true);
            gridDropTarget.setFeedback(DND.Feedback.BOTH);
            topToolBar.add(dragAndDropResultSaveButton);
            topToolBar.add(dragAndDropOnOffButton);
            // Save button stays hidden until ordering mode is entered.
            dragAndDropResultSaveButton.hide();
        }
    }

    @Override
    public void setUiHandlers(C uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public C getUiHandlers() {
        return uiHandlers;
    }

    @Override
    public void setMessages(GMessages messages) {
        super.setMessages(messages);
        // Starts with the "off" tooltip because the toggle begins unpressed.
        dragAndDropOnOffButton.setToolTip(messages.dragAndDropOff());
    }

    @Override
    public void setIconResources(IconResources iconResources) {
        super.setIconResources(iconResources);
        dragAndDropResultSaveButton.setIcon(iconResources.reorder());
        dragAndDropOnOffButton.setIcon(iconResources.reorder());
    }

    /**
     * Renumbers all rows from 1 in their new store order, updating only rows whose value changed;
     * stored values [1, 3, 2] after a drop become [1, 2, 3], and only the second and third rows
     * are updated.
     */
    public HandlerRegistration addGridDropTargetDropHandler() {
        return gridDropTarget.addDropHandler(event -> {
            List<T> entities = gridDropTarget.getGrid().getStore().getAll();
            Integer orderIndex = 1;
            for(T entity : entities) {
                // Boxed values are compared with equals, so a null ordering value never matches
                // and is overwritten.
                if (!orderIndex.equals(orderingValueProvider.getValue(entity))) {
                    orderingValueProvider.setValue(entity, orderIndex);
                    grid.getStore().update(entity);
                }
                orderIndex++;
            }
        });
    }

    public HandlerRegistration addDragAndDropOnOffButtonSelectHandler() {
        return dragAndDropOnOffButton.addSelectHandler(event -> {
            // getValue gives the toggle's state after the click, so true means ordering mode was
            // just entered.
            if (dragAndDropOnOffButton.getValue()) {
                dragAndDropOnOffButton.setToolTip(messages.dragAndDropOn());
                orderModeEnable();
            } else {
                dragAndDropOnOffButton.setToolTip(messages.dragAndDropOff());
                orderModeDisable();
            }
        });
    }

    public HandlerRegistration addDragAndDropResultSaveButtonSelectHandler() {
        return dragAndDropResultSaveButton.addSelectHandler(event -> {
            List<T> entitiesList = gridDropTarget.getGrid().getStore().getAll();
            save(entitiesList);
        });
    }

    /**
     * Masks the view until the callback runs. On success the store takes the list returned by the
     * server; a failure is shown in an alert.
     */
    private void save(List<T> entitiesList) {
        // Each callback branch unmasks the view, so the mask lasts only while the save is pending.
        mask(messages.loadingMaskText());
        saveOrderedList(new AsyncCallback<List<T>>() {
            @Override
            public void onFailure(Throwable caught) {
                unmask();
                new AlertMessageBox(messages.saveError(), caught.getMessage()).show();
            }

            @Override
            public void onSuccess(List<T> result) {
                unmask();
                // The store takes the server's list as returned, not the list that was sent.
                grid.getStore().replaceAll(result);
            }
        }, entitiesList);
    }

    /**
     * Default does nothing and never calls the callback, so the view stays masked unless a
     * subclass overrides this and completes the callback.
     */
    protected void saveOrderedList(AsyncCallback callback, List<T> entitiesList) {
        // to be overridden
    }

    private void orderModeEnable() {
        gridDragSource.enable();
        pagingToolBar.hide();
        addButton.hide();
        deleteButton.hide();
        quickSearchField.hide();
        dragAndDropResultSaveButton.show();
        dragAndDropResultSaveButton.setText(messages.save());
        changeGridSortingBehaviour(false);
        RestPagingLoader restPagingLoader = grid.getLoader();
        GridFilters gridFilters = grid.getFilterPlugin();
        // Limit equals the total row count so one page holds every row; renumbering covers only
        // what is in the store.
        restPagingLoader.setLimit(restPagingLoader.getTotalCount());
        restPagingLoader.clearSortInfo();
        gridFilters.clearFilters();
        // Filters and column sorts are cleared and the ordering property sorts ascending, so the
        // store order matches the current numbering before any drag.
        restPagingLoader.addSortInfo(new SortInfoBean(orderingValueProvider.getPath(), SortDir.ASC));
        restPagingLoader.load();
    }

    private void orderModeDisable() {
        gridDragSource.disable();
        dragAndDropResultSaveButton.hide();
        pagingToolBar.show();
        addButton.show();
        deleteButton.show();
        quickSearchField.show();
        RestPagingLoader restPagingLoader = grid.getLoader();
        restPagingLoader.clearSortInfo();
        // Limit returns to a fixed 50, not to the limit in effect before ordering mode.
        restPagingLoader.setLimit(50);
        changeGridSortingBehaviour(true);
        restPagingLoader.load();
    }

    /**
     * Sorting and the column header menu are switched together on every column; both are off while
     * rows are ordered by hand.
     */
    private void changeGridSortingBehaviour(boolean enable) {
        grid.getColumnModel().getColumns().forEach(new Consumer<ColumnConfig>() {
            @Override
            public void accept(ColumnConfig columnConfig) {
                columnConfig.setSortable(enable);
                columnConfig.setMenuDisabled(!enable);
            }
        });
    }

}
