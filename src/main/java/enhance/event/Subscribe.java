/*
 * Marks a one-argument handler for DefaultEventBus; runtime retention lets register find it by
 * reflection, and key goes into each Event.
 */
package enhance.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
@Inherited
public @interface Subscribe {
    /**
     * 订阅频道
     */
    String value();

    /**
     * 订阅键值
     */
    String key() default "<undefine>";
}
