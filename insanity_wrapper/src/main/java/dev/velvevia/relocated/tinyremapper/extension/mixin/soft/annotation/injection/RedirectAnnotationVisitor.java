package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation.injection;

import dev.velvevia.relocated.tinyremapper.extension.mixin.common.data.CommonData;

import java.util.List;

import org.objectweb.asm.AnnotationVisitor;

/**
 * Supplies the Redirect descriptor to CommonInjectionAnnotationVisitor. The data, parent, remap
 * and targets arguments are forwarded as given.
 */
public class RedirectAnnotationVisitor extends CommonInjectionAnnotationVisitor {
	public RedirectAnnotationVisitor(CommonData data, AnnotationVisitor parent, boolean remap, List<String> targets) {
		super("Lorg/spongepowered/asm/mixin/injection/Redirect;", data, parent, remap, targets);
	}
}
