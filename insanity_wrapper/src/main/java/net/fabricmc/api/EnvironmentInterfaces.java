/*
 * Container annotation that holds several EnvironmentInterface entries on one type and is kept at
 * runtime for reflection.
 */
package net.fabricmc.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnvironmentInterfaces {
	EnvironmentInterface[] value();
}
