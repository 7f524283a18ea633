/*
 * Runtime class annotation holding a 32-character hex string, the same form that
 * AuthStore.getSignature returns; subclasses inherit it.
 */
package com.fenrilio.helper.sign;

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
public @interface SignedBy {
	String value() default "c513f942976a3583df5c60d8b97f1a7d";
}
