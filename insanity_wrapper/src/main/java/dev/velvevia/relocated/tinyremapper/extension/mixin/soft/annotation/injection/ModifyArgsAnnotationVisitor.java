/*
 * Supplies the ModifyArgs descriptor to CommonInjectionAnnotationVisitor and forwards the data,
 * parent visitor, remap flag and targets as given; it adds no behaviour of its own.
 */
package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;

public class ModifyArgsAnnotationVisitor extends CommonInjectionAnnotationVisitor {
	public ModifyArgsAnnotationVisitor(CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets) {
		super("Lorg/spongepowered/asm/mixin/injection/ModifyArgs;", data, parent, remap, targets);
	}
}
