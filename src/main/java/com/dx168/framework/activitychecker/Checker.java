/*
 * Runtime-visible annotation for classes that lists the ActivityChecker implementations attached
 * to that class.
 */
package com.dx168.framework.activitychecker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Checker
{
	Class<? extends ActivityChecker>[] value();
}
