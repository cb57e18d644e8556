/*
 * Generic JAX-RS CRUD contract for entity T keyed by ID: paged listing, lookup, single and batch
 * save, and delete by one or many ids.
 */
package ru.elrinex.gxt.shared.dispatch.rest;

import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;

public interface AbstractCrudResource<T, ID> {
	String ID = "id";
	/**
	 * Expands to "/{id}", the path template shared by get and the single-id delete.
	 */
	String ID_PATH_PARAM = "/{" + ID + "}";
	String OFFSET_PARAM = "offset";
	String LIMIT_PARAM = "limit";
	String SORT_PARAM = "sort";
	String FILTER_PARAM = "filter";
	String QUICK_SEARCH_FILTER_NAME = "_quick_search_filter_";
	String ALL_PATH = "/all";

	@GET
	@Path("")
	PagingListResponse<T> list(
			@QueryParam(OFFSET_PARAM) Long offset,
			@QueryParam(LIMIT_PARAM) Integer limit,
			@QueryParam(SORT_PARAM) List<String> sorts,
			@QueryParam(FILTER_PARAM) List<String> filters
	);

	@GET
	@Path(ID_PATH_PARAM)
	T get(@PathParam(ID) ID id);

	@POST
	@Path("")
	T save(T entity);

	@POST
	@Path(ALL_PATH)
	List<T> saveAll(List<T> entity);

	@DELETE
	@Path(ID_PATH_PARAM)
	void delete(@PathParam(ID) ID id);

	/**
	 * Shares the empty path with list and save; only the DELETE verb and the id list body set it
	 * apart.
	 */
	@DELETE
	@Path("")
	void delete(List<ID> ids);
}
