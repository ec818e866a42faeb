/*
 * Method annotation readable at runtime, naming a strategy (default "none"), an expire value
 * (default 0), and method and url strings that default to empty.
 */
package app.http.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Network Proxy Strategy
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Strategy {
    String strategy() default "none";
    int expire() default 0;
    String method() default "";
    String url() default "";
}
