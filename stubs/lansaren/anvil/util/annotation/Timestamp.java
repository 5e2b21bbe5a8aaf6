package lansaren.anvil.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for the outside library's annotation: marks a long holding epoch milliseconds (Long.MIN_VALUE = not set). */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface Timestamp {
}
