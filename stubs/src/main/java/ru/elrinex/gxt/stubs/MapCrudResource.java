/*
 * Keeps person maps in an ID-ordered concurrent map, numbers new ones from an atomic counter and
 * logs each endpoint call in requests. list ANDs all filters, sorts from the last key to the first
 * so the stable sort leaves the first key dominant, then clamps offset and limit to the match
 * count, which it returns as the total. persons(count) seeds enabled records with cycling names
 * and ordering equal to their ID.
 */
package ru.elrinex.gxt.stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Part of the REST stand-in: one collection of JSON objects held in memory. Sorts come as
 * "field,ASC|DESC", filters as "field:comparison:value"; "contains" takes * wildcards, an empty
 * comparison means equality, and the quick search filter matches any text property.
 * Methods whose parameters use T or ID re-declare their JAX-RS annotations for Jersey.
 */
@Path("/persons")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class MapCrudResource implements AbstractCrudResource<Map<String, Object>, Integer> {
    private final Map<Integer, Map<String, Object>> items = new ConcurrentSkipListMap<>();
    private final AtomicInteger sequence = new AtomicInteger();
    /** The calls received, one line each, for tests to read. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public static MapCrudResource persons(int count) {
        String[] names = {"Alice", "Bob", "Carol", "Dave", "Eve", "Frank", "Grace", "Heidi", "Ivan", "Judy"};
        MapCrudResource resource = new MapCrudResource();
        for (int i = 1; i <= count; i++) {
            Map<String, Object> person = new LinkedHashMap<>();
            person.put("name", names[(i - 1) % names.length] + " " + i);
            person.put("enabled", true);
            person.put("ordering", i);
            resource.store(person);
        }
        return resource;
    }

    @Override
    public PagingListResponse<Map<String, Object>> list(Long offset, Integer limit, List<String> sorts, List<String> filters) {
        requests.add("list offset=" + offset + " limit=" + limit + " sorts=" + sorts + " filters=" + filters);
        List<Map<String, Object>> found = new ArrayList<>();
        Predicate<Map<String, Object>> matches = item -> true;
        for (String filter : filters) {
            matches = matches.and(filter(filter.split(":", 3)));
        }
        items.values().stream().filter(matches).forEach(found::add);
        for (int i = sorts.size() - 1; i >= 0; i--) {
            String[] sort = sorts.get(i).split(",");
            Comparator<Map<String, Object>> comparator = Comparator.comparing(item -> (Comparable) item.get(sort[0]),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            found.sort("DESC".equals(sort[1]) ? comparator.reversed() : comparator);
        }
        int from = (int) Math.min(offset == null ? 0 : offset, found.size());
        int to = (int) Math.min(from + (long) (limit == null ? found.size() : limit), found.size());
        return new PagingListResponse<>(new ArrayList<>(found.subList(from, to)), found.size());
    }

    private static Predicate<Map<String, Object>> filter(String[] filter) {
        String field = filter[0];
        String value = filter[2];
        if (QUICK_SEARCH_FILTER_NAME.equals(field)) {
            return item -> item.values().stream().anyMatch(v -> v instanceof String
                    && ((String) v).toLowerCase().contains(value.toLowerCase()));
        }
        if ("contains".equals(filter[1])) {
            Pattern pattern = Pattern.compile(("\\Q" + value + "\\E").replace("*", "\\E.*\\Q"), Pattern.CASE_INSENSITIVE);
            return item -> pattern.matcher(String.valueOf(item.get(field))).matches();
        }
        return item -> value.equals(String.valueOf(item.get(field)));
    }

    @GET
    @Path(ID_PATH_PARAM)
    @Override
    public Map<String, Object> get(@PathParam(ID) Integer id) {
        requests.add("get " + id);
        return items.get(id);
    }

    @POST
    @Path("")
    @Override
    public Map<String, Object> save(Map<String, Object> entity) {
        requests.add("save " + entity);
        return store(entity);
    }

    private Map<String, Object> store(Map<String, Object> entity) {
        if (entity.get(ID) == null) {
            entity.put(ID, sequence.incrementAndGet());
        }
        items.put((Integer) entity.get(ID), entity);
        return entity;
    }

    @POST
    @Path(ALL_PATH)
    @Override
    public List<Map<String, Object>> saveAll(List<Map<String, Object>> entities) {
        requests.add("saveAll " + entities);
        List<Map<String, Object>> saved = new ArrayList<>();
        entities.forEach(entity -> saved.add(store(entity)));
        return saved;
    }

    @DELETE
    @Path(ID_PATH_PARAM)
    @Override
    public void delete(@PathParam(ID) Integer id) {
        requests.add("delete " + id);
        items.remove(id);
    }

    @DELETE
    @Path("")
    @Override
    public void delete(List<Integer> ids) {
        requests.add("delete " + ids);
        ids.forEach(items::remove);
    }
}
