/*
 * Grid that creates its GridFilters plugin when a loader is attached, so the filter state travels
 * in that loader's load config to the server.
 */
package ru.elrinex.gxt.client.ui.grid;

import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.loader.ListLoader;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;

import ru.elrinex.gxt.client.data.loader.RestPagingLoader;

/**
 * A grid loaded by a RestPagingLoader, with remote filters on that loader.
 */
public class ImprovedGrid<T> extends Grid<T> {
    private GridFilters<T> filterPlugin;

    public ImprovedGrid(ListStore<T> store, ColumnModel<T> cm) {
        super(store, cm);
    }

    /**
     * The filters send their configs through the loader, so they are made with it.
     */
    @Override
    public void setLoader(ListLoader<?, ?> loader) {
        super.setLoader(loader);
        // Every setLoader call builds a new plugin, and getFilterPlugin returns null until the
        // first call.
        filterPlugin = new GridFilters<>(getLoader());
        filterPlugin.initPlugin(this);
    }

    @Override
    public RestPagingLoader<T, ?, ?> getLoader() {
        // Unchecked downcast: a loader of any other class makes this throw, setLoader included,
        // because it calls this method.
        return (RestPagingLoader<T, ?, ?>) super.getLoader();
    }

    public GridFilters<T> getFilterPlugin() {
        return filterPlugin;
    }
}
