/*
 * Plain bean for a person row; enabled starts true, so a new Person is saved with enabled=true,
 * while id and ordering start null.
 */
package ru.elrinex.gxt.example.shared;

public class Person {
    private Integer id;
    private String name;
    private Boolean enabled = true;
    private Integer ordering;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getOrdering() {
        return ordering;
    }

    public void setOrdering(Integer ordering) {
        this.ordering = ordering;
    }

    @Override
    public String toString() {
        // Shows only id and name, for example Person{3,Carol 3}.
        return "Person{" + id + "," + name + "}";
    }
}
