/*
 * Combo box whose choices are fetched page by page from a REST CRUD resource as the user types,
 * instead of being held locally. On every query the cell turns the typed text into a "contains"
 * filter on the configured field and then appends any extra filters. The loader built in
 * createLoader fills the combo's store and drives a paging toolbar that appears only when results
 * overflow one page. Changing the sort field or direction installs a fresh loader, and setLoader
 * keeps the minimum character count across each swap.
 */
package ru.elrinex.gxt.client.ui.form;

import com.google.gwt.core.client.GWT;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.Loader;
import com.sencha.gxt.data.shared.loader.LoadResultListStoreBinding;
import com.sencha.gxt.widget.core.client.form.ComboBox;

import java.util.HashSet;
import java.util.Set;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

public abstract class RemoteComboBox<T, ID, R extends AbstractCrudResource<T, ID>> extends ComboBox<T> {

    /**
     * Cell that holds a link to its owning combo box so query building can read the filter field;
     * setComboBox must run before the first query.
     */
    static class Cell<T> extends ComboBoxCell<T> {

        RemoteComboBox comboBox;
        /**
         * Extra filters kept across queries and appended to every request; because this is a set,
         * an equal filter added twice is sent once.
         */
        Set<FilterConfig> extraFilters = new HashSet<>();

        Cell(ListStore<T> listStore, LabelProvider<? super T> labelProvider) {
            super(listStore, labelProvider);
        }

        Cell(ListStore<T> listStore, LabelProvider<? super T> labelProvider, SafeHtmlRenderer<T> renderer) {
            super(listStore, labelProvider, renderer);
        }

        public void setComboBox(RemoteComboBox comboBox) {
            this.comboBox = comboBox;
        }

        @Override
        protected LoadConfig getParams(String text) {
            LoadConfig loadConfig = (LoadConfig)super.getParams(text);
            GWT.log("Combo params: " + loadConfig);
            // Filters are cleared first because the loader reuses its load config, so filters from
            // the previous query would otherwise pile up.
            loadConfig.getFilters().clear();
            if (text != null && !text.isEmpty()) {
                // Typed text is wrapped in asterisks, so typing "ab" sends a string filter
                // "contains" with "*ab*" on the filter field; null or empty text sends only the
                // extra filters.
                loadConfig.getFilters().add(FilterConfigFactory.createFilterConfig(comboBox.getFilterField(), "contains", "*" + text + "*", "string"));
            }
            loadConfig.getFilters().addAll(getFilterConfigs());
            return loadConfig;
        }

        Set<FilterConfig> getFilterConfigs() {
            return extraFilters;
        }

        void addFilterConfig(FilterConfig filterConfig) {
            extraFilters.add(filterConfig);
        }
    }

    private String filterField;
    private String sortField;
    private SortDir sortDir = SortDir.ASC;
    private ResourceDelegate<R> resourceDelegate;
    /**
     * Static and read only in configure, so changing these affects only combo boxes built
     * afterwards.
     */
    public static int MIN_CHARS = 2;
    public static int QUERY_DELAY = 200;

    protected RemoteComboBox(ModelKeyProvider<T> keyProvider, LabelProvider<T> labelProvider, ResourceDelegate<R> resourceDelegate) {
        super(new Cell(new ListStore<T>(keyProvider), labelProvider));
        configure(resourceDelegate);
    }

    protected RemoteComboBox(ModelKeyProvider<T> keyProvider, LabelProvider<T> labelProvider, ResourceDelegate<R> resourceDelegate, SafeHtmlRenderer<T> renderer) {
        super(new Cell(new ListStore<T>(keyProvider), labelProvider, renderer));
        configure(resourceDelegate);
    }

    private void configure(ResourceDelegate<R> resourceDelegate) {
        this.resourceDelegate = resourceDelegate;
        // Typed text must match a loaded item, and clicking the trigger queries all items instead
        // of filtering by the current text.
        setForceSelection(true);
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
        setLoader(createLoader());
        setMinChars(MIN_CHARS);
        setQueryDelay(QUERY_DELAY);
        getCell().setComboBox(this);
    }

    /**
     * GXT resets the minimum query length when a loader is set; a new loader keeps the current one.
     */
    @Override
    public void setLoader(Loader<?, ?> loader) {
        int minChars = getMinChars();
        super.setLoader(loader);
        setMinChars(minChars);
    }

    @Override
    public Cell<T> getCell() {
        return (Cell<T>)super.getCell();
    }

    public void addFilterConfig(FilterConfig filterConfig) {
        getCell().addFilterConfig(filterConfig);
    }

    public String getFilterField() {
        return filterField;
    }

    public void setFilterField(String filterField) {
        this.filterField = filterField;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
        // The new loader is bound again to the store and paging toolbar, and the overridden
        // setLoader keeps the minimum character count.
        setLoader(createLoader());
    }

    public SortDir getSortDir() {
        return sortDir;
    }

    public void setSortDir(SortDir sortDir) {
        this.sortDir = sortDir;
        setLoader(createLoader());
    }

    protected RestPagingLoader<T, ID, R> createLoader() {
        RestPagingLoader<T, ID, R> loader = new RestPagingLoader<T, ID, R>(resourceDelegate) {

            @Override
            protected String getDefaultSortField() {
                return RemoteComboBox.this.getSortField();
            }

            @Override
            protected SortDir getDefaultSortDir() {
                return RemoteComboBox.this.getSortDir();
            }
        };
        // Each load result is copied into the combo's store, which the dropdown list displays.
        loader.addLoadHandler(new LoadResultListStoreBinding(getStore()));
        loader.setReuseLoadConfig(true);
        // The paging toolbar is shown only when there are more results than one page holds
        loader.addLoadHandler( event -> {
            // For example, a limit of 10 with 25 matches shows the toolbar, while 10 or fewer
            // matches hide it.
            if (event.getLoadConfig().getLimit() < event.getLoadResult().getTotalLength())
                getCell().getPagingToolBar().show();
            else
                getCell().getPagingToolBar().hide();
        });
        // The cell's page size is taken from the loader's initial limit so the toolbar and the
        // requests agree; the toolbar stays hidden until a load shows that more pages exist.
        getCell().setPageSize(loader.getLastLoadConfig().getLimit());
        getCell().getPagingToolBar().hide();
        getCell().getPagingToolBar().bind(loader);
        return loader;
    }


}
