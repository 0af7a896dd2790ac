/*
 * Annotation kept at runtime on types, holding a required value string and an optional tempV with
 * an empty default.
 */
package com.kw.gdx.resource.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenResource {
    String value();

    String tempV() default "";
}
