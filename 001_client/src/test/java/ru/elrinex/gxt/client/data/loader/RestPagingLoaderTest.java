/*
 * Tests RestPagingLoader on the plain JVM with a stub that is both the resource and its delegate:
 * withCallback stores the callback, and list records its arguments as one string. A test either
 * loads and compares that string, or feeds a response through the stored callback and checks the
 * load result the loader built. The loader under test overrides getDefaultSortField to return id.
 */
package ru.elrinex.gxt.client.data.loader;

import static org.junit.Assert.assertEquals;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtplatform.dispatch.client.DelegatingDispatchRequest;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfoBean;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

public class RestPagingLoaderTest {
    /** Records the list call and answers it with the given page. */
    private static class Persons implements AbstractCrudResource<String, Integer>, ResourceDelegate<Persons> {
        /**
         * The last callback given to withCallback; a test completes a load by calling onSuccess on
         * it.
         */
        AsyncCallback<PagingListResponse<String>> callback;
        String call;

        @SuppressWarnings("unchecked")
        public Persons withCallback(AsyncCallback<?> callback) {
            this.callback = (AsyncCallback<PagingListResponse<String>>) callback;
            return this;
        }

        public PagingListResponse<String> list(Long offset, Integer limit, List<String> sorts, List<String> filters) {
            // Lists print in brackets with comma separators, which gives strings such as
            // [name,DESC] in the assertions.
            call = offset + " " + limit + " " + sorts + " " + filters;
            // The return value goes unused, because results reach the loader only through the
            // callback.
            return null;
        }

        public ResourceDelegate<Persons> withDelegatingDispatchRequest(DelegatingDispatchRequest request) {
            return this;
        }

        public Persons withoutCallback() {
            return this;
        }

        public Persons getResource() {
            return this;
        }

        public String get(Integer id) {
            return null;
        }

        public String save(String entity) {
            return null;
        }

        public List<String> saveAll(List<String> entity) {
            return null;
        }

        public void delete(Integer id) {
        }

        public void delete(List<Integer> ids) {
        }
    }

    private final Persons persons = new Persons();
    private final RestPagingLoader<String, Integer, Persons> loader = new RestPagingLoader<String, Integer, Persons>(persons) {
        @Override
        protected String getDefaultSortField() {
            return "id";
        }
    };

    @Test
    public void sendsSortsAndFiltersAsStrings() {
        loader.addSortInfo(new SortInfoBean("name", SortDir.DESC));
        // Filters are added before the load the same way AbstractGridView adds its quick search.
        loader.addBeforeLoadHandler(event -> event.getLoadConfig().getFilters().addAll(Arrays.asList(
                FilterConfigFactory.createFilterConfig("name", "contains", "*a:b*", "string"),
                FilterConfigFactory.createFilterConfig(AbstractCrudResource.QUICK_SEARCH_FILTER_NAME, "x"))));
        loader.load(100, 50);
        // The explicit DESC sort replaces the id default, and the quick search filter has an empty
        // comparison, so two colons sit side by side.
        assertEquals("100 50 [name,DESC] [name:contains:*a:b*, _quick_search_filter_::x]", persons.call);
    }

    @Test
    public void sendsTheDefaultSortWhenNoneIsSet() {
        // The limit of 50 can be read before any load because the constructor sets a last load
        // config.
        assertEquals(50, loader.getLastLoadConfig().getLimit());
        loader.load();
        // With no sort info, the load falls back to id with the default ASC direction at offset 0.
        assertEquals("0 50 [id,ASC] []", persons.call);
    }

    @Test
    public void buildsThePageFromTheResponse() {
        List<PagingLoadResult<String>> results = new ArrayList<>();
        loader.addLoadHandler(event -> results.add(event.getLoadResult()));
        loader.load(50, 50);
        // A total of 52 with offset 50 describes a last page that holds two of the 52 rows.
        persons.callback.onSuccess(new PagingListResponse<>(Arrays.asList("a", "b"), 52));
        assertEquals(Arrays.asList("a", "b"), results.get(0).getData());
        assertEquals(52, results.get(0).getTotalLength());
        assertEquals(50, results.get(0).getOffset());
        assertEquals(52, loader.getTotalCount());
    }
}
