package com.kw.gdx.resource.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The cocos layout of a screen or dialog; tempV is the layout used when the dialog's useTemp() says so.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenResource {
    String value();

    String tempV() default "";
}
