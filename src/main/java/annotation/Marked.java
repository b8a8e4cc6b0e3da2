package annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a value that the code hands on unchanged; it carries no behaviour. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Marked {
}
