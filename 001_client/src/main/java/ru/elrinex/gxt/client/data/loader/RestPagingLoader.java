/*
 * Feeds a GXT paging loader from a REST resource instead of a DataProxy. Each load turns the
 * config's offset, limit, sorts and filters into the arguments of list, then wraps the response in
 * a PagingLoadResultBean. Results and failures reach the loader through the callback passed to
 * loadData. Subclasses choose the fallback sort by overriding getDefaultSortField and
 * getDefaultSortDir.
 */
package ru.elrinex.gxt.client.data.loader;

import com.google.gwt.core.client.Callback;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.loader.DataProxy;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfo;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.data.shared.loader.PagingLoadResultBean;
import com.sencha.gxt.data.shared.loader.PagingLoader;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Loads pages through {@link AbstractCrudResource#list}. Sorts go as {@code field,ASC} or
 * {@code field,DESC}; filters as {@code field:comparison:value} (the value may hold colons).
 * With no sort set, the default sort field and direction are sent, if there is a default field.
 */
public class RestPagingLoader<T, ID, R extends AbstractCrudResource<T, ID>>
        extends PagingLoader<LoadConfig, PagingLoadResult<T>> {

    private final ResourceDelegate<R> resourceDelegate;

    public RestPagingLoader(final ResourceDelegate<R> resourceDelegate) {
        // No proxy: the loader calls loadData(config, callback) below.
        super((DataProxy<LoadConfig, PagingLoadResult<T>>) null);
        this.resourceDelegate = resourceDelegate;
        // Sort info is kept in the load config, so the sorts reach the server with each load.
        setRemoteSort(true);
        // Callers read the limit of the last config before any load.
        setLastLoadConfig(prepareLoadConfig(newLoadConfig()));
    }

    @Override
    protected void loadData(final LoadConfig config, final Callback<PagingLoadResult<T>, Throwable> callback) {
        // The int offset of the config is widened to the Long that list takes.
        resourceDelegate.withCallback(new RestCallback<PagingListResponse<T>>() {
            @Override
            public void onSuccess(PagingListResponse<T> response) {
                // The total is narrowed from long to int, and the offset is taken from the request
                // config, not from the response. For example, items a and b with total 52 at
                // offset 50 make the last page of 50-row pages.
                callback.onSuccess(new PagingLoadResultBean<>(response.getItems(), (int) response.getTotal(), config.getOffset()));
            }

            @Override
            public void onFailure(Throwable caught) {
                // Failures are forwarded instead of only logged, so the loader's own failure
                // handling runs.
                callback.onFailure(caught);
            }
        }).list((long) config.getOffset(), config.getLimit(), sorts(config), filters(config));
    }

    private List<String> sorts(LoadConfig config) {
        List<String> sorts = new ArrayList<>();
        for (SortInfo sortInfo : config.getSortInfo()) {
            // SortDir prints as ASC or DESC, giving for example name,DESC.
            sorts.add(sortInfo.getSortField() + "," + sortInfo.getSortDir());
        }
        String defaultSortField = getDefaultSortField();
        // The default is used only when the config holds no sort at all; an explicit sort replaces
        // it and is not followed by it.
        if (sorts.isEmpty() && defaultSortField != null) {
            sorts.add(defaultSortField + "," + getDefaultSortDir());
        }
        return sorts;
    }

    private List<String> filters(LoadConfig config) {
        List<String> filters = new ArrayList<>();
        for (FilterConfig filter : config.getFilters()) {
            // The value is not escaped, so in name:contains:*a:b* only the first two colons
            // separate the parts.
            filters.add(filter.getField() + ":" + filter.getComparison() + ":" + filter.getValue());
        }
        return filters;
    }

    @Override
    protected LoadConfig newLoadConfig() {
        return new LoadConfig();
    }

    /**
     * Null means no default, and an unsorted load then sends an empty sort list.
     */
    protected String getDefaultSortField() {
        return null;
    }

    protected SortDir getDefaultSortDir() {
        return SortDir.ASC;
    }
}
