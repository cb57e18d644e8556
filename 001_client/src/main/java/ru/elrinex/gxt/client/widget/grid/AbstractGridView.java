/*
 * Base GWTP view for entity grids: a vertical layout of the top toolbar, the grid filling the
 * remaining height, and a 50-row paging toolbar. The presenter passes data in through setStore and
 * then setLoader. setLoader binds the loader to the store, to the paging toolbar, and to a
 * before-load hook that adds the quick search text as a filter. Selection goes straight to the
 * grid's selection model, and masking to the container.
 */
package ru.elrinex.gxt.client.widget.grid;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewImpl;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.loader.LoadResultListStoreBinding;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.toolbar.PagingToolBar;
import com.sencha.gxt.widget.core.client.toolbar.ToolBar;

import java.util.List;

import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.event.EntitySelectedEvent;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.resources.icon.IconResources;
import ru.elrinex.gxt.client.ui.ActionTextButton;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.gxt.client.ui.grid.menu.GridContextMenu;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * The grid, a toolbar with add, delete and quick search above it, and a paging toolbar below.
 * A double-click on a row fires EntitySelectedEvent.
 */
public abstract class AbstractGridView<T, ID, G extends ImprovedGrid<T>> extends ViewImpl
        implements AbstractGridPresenter.MyView<T> {

    protected G grid;
    protected GMessages messages;
    protected ToolBar topToolBar = new ToolBar();
    protected ActionTextButton addButton = new ActionTextButton();
    protected ActionTextButton deleteButton = new ActionTextButton();
    protected TextField quickSearchField = new TextField();
    /**
     * Rows per page, which the paging toolbar requests once bound to the loader.
     */
    protected PagingToolBar pagingToolBar = new PagingToolBar(50);
    protected GridContextMenu gridContextMenu = new GridContextMenu();
    private VerticalLayoutContainer container = new VerticalLayoutContainer();

    public AbstractGridView(G grid) {
        this.grid = grid;
        topToolBar.add(addButton);
        topToolBar.add(deleteButton);
        topToolBar.add(quickSearchField);
        // Width 1 is the full width; height -1 keeps the toolbar's own height, while the grid's
        // height of 1 takes all the remaining space.
        container.add(topToolBar, new VerticalLayoutData(1, -1));
        container.add(grid, new VerticalLayoutData(1, 1));
        container.add(pagingToolBar, new VerticalLayoutData(1, -1));
        grid.setContextMenu(gridContextMenu);
        // The row index is looked up in the current store, so the event carries the entity on that
        // row of the shown page, fired from the grid where addEntitySelectHandler registers.
        grid.addRowDoubleClickHandler(event ->
                grid.fireEvent(new EntitySelectedEvent<>(grid.getStore().get(event.getRowIndex()))));
        // A new search starts on the first page.
        quickSearchField.addValueChangeHandler(event -> grid.getLoader().load(0, grid.getLoader().getLimit()));
        initWidget(container);
    }

    /**
     * Injection goes through here, so the overrides of the two setters run too.
     */
    @Inject
    public void injectResources(GMessages messages, IconResources iconResources) {
        setMessages(messages);
        setIconResources(iconResources);
    }

    public void setMessages(GMessages messages) {
        this.messages = messages;
        addButton.setText(messages.add());
        deleteButton.setText(messages.delete());
        quickSearchField.setEmptyText(messages.quickSearch());
    }

    public void setIconResources(IconResources iconResources) {
        addButton.setIcon(iconResources.add());
        deleteButton.setIcon(iconResources.remove());
    }

    @Override
    public void setStore(ListStore<T> store) {
        // Only the store is swapped, and the column model is kept. setLoader binds load results to
        // the store the grid holds at that moment, so setStore must come first.
        grid.reconfigure(store, grid.getColumnModel());
    }

    @Override
    public void setLoader(RestPagingLoader<T, ?, ?> loader) {
        grid.setLoader(loader);
        // The binding replaces the store's contents with each loaded page.
        loader.addLoadHandler(new LoadResultListStoreBinding<>(grid.getStore()));
        pagingToolBar.bind(loader);
        // Added after the grid filters, which replace the filters of the config before each load.
        loader.addBeforeLoadHandler(event -> {
            String text = quickSearchField.getCurrentValue();
            // Null or empty text adds nothing; typing abc adds one filter named by
            // QUICK_SEARCH_FILTER_NAME that carries abc, after the column filters.
            if (text != null && !text.isEmpty()) {
                event.getLoadConfig().getFilters().add(
                        FilterConfigFactory.createFilterConfig(AbstractCrudResource.QUICK_SEARCH_FILTER_NAME, text));
            }
        });
    }

    @Override
    public void selectAll() {
        grid.getSelectionModel().selectAll();
    }

    @Override
    public List<T> getSelected() {
        return grid.getSelectionModel().getSelectedItems();
    }

    @Override
    public HandlerRegistration addEntitySelectHandler(EntitySelectedEvent.EntitySelectHandler<T> handler) {
        return grid.addHandler(handler, EntitySelectedEvent.getType());
    }

    @Override
    public void mask(String message) {
        // Masks the whole view, toolbars included, not only the grid.
        container.mask(message);
    }

    @Override
    public void unmask() {
        container.unmask();
    }
}
