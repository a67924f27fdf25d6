/*
 * Supplies the v2 WrapWithCondition descriptor, whose package differs from the other
 * WrapWithCondition visitor's, to CommonInjectionAnnotationVisitor, forwarding data, parent, remap
 * flag and targets unchanged.
 */
package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;

public class WrapWithConditionV2AnnotationVisitor extends CommonInjectionAnnotationVisitor {
	public WrapWithConditionV2AnnotationVisitor(CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets) {
		super("Lcom/llamalad7/mixinextras/injector/v2/WrapWithCondition;", data, parent, remap, targets);
	}
}
