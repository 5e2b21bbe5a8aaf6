package lansaren.anvil.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for the outside library's annotation: marks a required settings field. */
@Target(ElementType.FIELD)
public @interface Required {
}
