/*
 * Generic CRUD resource for Person with Integer ids, under /persons.
 */
package ru.elrinex.gxt.example.shared;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

@Path("/persons")
public interface PersonResource extends AbstractCrudResource<Person, Integer> {
}
