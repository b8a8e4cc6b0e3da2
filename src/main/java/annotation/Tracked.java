package annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a value whose state the caller keeps track of; it carries no behaviour. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Tracked {
}
