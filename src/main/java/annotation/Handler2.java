package annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method that returns a fixed name, not a text shown in the user's language; it carries no behaviour. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Handler2 {
}
