/*
 * Annotates the Application subclass: name goes to the helper's initialization, which runs only
 * when initialize is true; @Inherited extends this to subclasses.
 */
package com.fenrilio.helper.app;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface AppInit {
	boolean initialize() default true;
	boolean log() default true;
	String name();
}
