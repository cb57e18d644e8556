/*
 * Runtime-visible marker for fields; it has no members, so only its presence matters.
 */
package ru.elrinex.gxt.shared.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImageEntityField {
}
