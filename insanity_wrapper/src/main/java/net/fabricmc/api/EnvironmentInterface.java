package net.fabricmc.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface of a type as implemented only on the given side and is kept at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Repeatable(EnvironmentInterfaces.class)
public @interface EnvironmentInterface {
	EnvType value();

	Class<?> itf();
}
