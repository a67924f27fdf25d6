/*
 * Supplies the MixinExtras WrapMethod descriptor to CommonInjectionAnnotationVisitor, passing the
 * data, parent visitor, remap flag and targets through unchanged; the constructor is its only
 * code.
 */
package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;

public class WrapMethodAnnotationVisitor extends CommonInjectionAnnotationVisitor {
	public WrapMethodAnnotationVisitor(CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets) {
		super("Lcom/llamalad7/mixinextras/injector/wrapmethod/WrapMethod;", data, parent, remap, targets);
	}
}
