/*
 * Couples the common injection-annotation visitor with a single annotation type, given as a
 * class-file type descriptor.
 */
package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;

/**
 * Passes the MixinExtras ModifyReturnValue descriptor to CommonInjectionAnnotationVisitor. All
 * behaviour is inherited unchanged.
 */
public class ModifyReturnValueAnnotationVisitor extends CommonInjectionAnnotationVisitor {
	public ModifyReturnValueAnnotationVisitor(CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets) {
		// Moving the annotation to another package means editing this string, because the
		// constructor takes no descriptor argument.
		super("Lcom/llamalad7/mixinextras/injector/ModifyReturnValue;", data, parent, remap, targets);
	}
}
