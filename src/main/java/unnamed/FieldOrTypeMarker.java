/*
 * Marks an entity field that SqliteEntityRepository reads but leaves out of written values.
 * Not to be confused with TypeOrFieldMarker, which marks the key columns.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldOrTypeMarker {
}
