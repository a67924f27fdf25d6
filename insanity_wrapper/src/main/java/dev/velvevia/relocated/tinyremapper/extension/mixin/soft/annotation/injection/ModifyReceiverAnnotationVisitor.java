/*
 * Adapts the shared injection-annotation visitor to a single annotation type, named by its
 * class-file type descriptor.
 */
package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;

/**
 * MixinExtras ModifyReceiver variant. Only its descriptor string is passed up to
 * CommonInjectionAnnotationVisitor.
 */
public class ModifyReceiverAnnotationVisitor extends CommonInjectionAnnotationVisitor {
	public ModifyReceiverAnnotationVisitor(CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets) {
		// The string uses the class-file form, with an L prefix, slash-separated package and a
		// trailing semicolon.
		super("Lcom/llamalad7/mixinextras/injector/ModifyReceiver;", data, parent, remap, targets);
	}
}
