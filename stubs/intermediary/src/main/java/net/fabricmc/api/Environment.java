// Compile-only intermediary view of this project's Fabric loader API (insanity_wrapper) Environment: only what swordmod calls.
package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Environment {
	EnvType value();
}
