/*
 * Specializes the common injection-annotation visitor for one annotation type by fixing its
 * descriptor at construction.
 */
package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;

/**
 * Supplies the ModifyVariable descriptor to CommonInjectionAnnotationVisitor. The constructor
 * arguments are forwarded untouched.
 */
public class ModifyVariableAnnotationVisitor extends CommonInjectionAnnotationVisitor {
	public ModifyVariableAnnotationVisitor(CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets) {
		// The descriptor is a constant, so every instance of this class handles the same
		// annotation type whatever arguments it receives.
		super("Lorg/spongepowered/asm/mixin/injection/ModifyVariable;", data, parent, remap, targets);
	}
}
