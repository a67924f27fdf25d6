/*
 * Keeps an annotation as an ASM tree node and tracks its remap flag, which holds the constructor's
 * default until the annotation sets remap itself.
 */
package dev.velvevia.relocated.tinyremapper.extension.mixin.soft.annotation;

import java.util.Objects;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AnnotationNode;

public class FirstPassAnnotationVisitor extends AnnotationNode {
	protected boolean remap;

	public FirstPassAnnotationVisitor(String name, boolean remapDefault) {
		super(Opcodes.ASM9, name);
		this.remap = remapDefault;
	}

	@Override
	public void visit(String name, Object value) {
		if(name.equals("remap")) {
			this.remap = Objects.requireNonNull((Boolean) value);
		}

		// The remap element is stored in the node too, not only read.
		super.visit(name, value);
	}
}
