/*
 * Describes one rewrite of a mixin class. Optional filters decide whether it applies: one on the
 * mixin's own name, one on the targeted class, and a predicate on the parsed class node. A
 * PatchAction then edits the ASM tree and reports a Result. Instances come only from Builder,
 * whose action setters replace one another, so the last one called wins. The two built-in actions
 * walk every method's runtime-visible injection annotations and hand each to
 * MixinAnnotationHelper, folding the reported changes into APPLY or PASS.
 */
package dev.velvevia.patch;

import java.util.function.Predicate;

import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public class MixinPatch {

    /**
     * Ordered from weakest to strongest, and or keeps the stronger of the two. For example,
     * APPLY.or(PASS) is APPLY and PASS.or(COMPUTE_FRAMES) is COMPUTE_FRAMES, so a run of patches
     * ends with the strongest outcome any of them gave.
     */
    public enum Result {
        PASS,           // Class unchanged
        APPLY,          // Class was modified
        COMPUTE_FRAMES; // Class modified and needs frame recomputation

        public Result or(Result other) {
            if (this == COMPUTE_FRAMES || other == COMPUTE_FRAMES) {
                return COMPUTE_FRAMES;
            }
            if (this == APPLY || other == APPLY) {
                return APPLY;
            }
            return PASS;
        }
    }

    /**
     * Receives the mixin's tree to edit in place and the per-target context. Returning PASS
     * signals no change, and the transformer re-emits the class only when some patch returned
     * something else.
     */
    @FunctionalInterface
    public interface PatchAction {
        Result apply(ClassNode mixinClass, PatchContext context);
    }

    /**
     * A null targetMixinClass, targetClass or condition skips that check in matches. targetMethod
     * and targetInjectionPoint are never checked there; they only feed the modify actions through
     * the builder.
     */
    private final String targetMixinClass;
    private final String targetMethod;
    private final String targetClass;
    private final String targetInjectionPoint;
    private final PatchAction action;
    private final Predicate<ClassNode> condition;

    private MixinPatch(Builder builder) {
        this.targetMixinClass = builder.targetMixinClass;
        this.targetMethod = builder.targetMethod;
        this.targetClass = builder.targetClass;
        this.targetInjectionPoint = builder.targetInjectionPoint;
        this.action = builder.action;
        this.condition = builder.condition;
    }

    /**
     * Checks run in the order mixin name, target class, predicate, and stop at the first failure,
     * so the predicate only sees classes that passed the name checks. The mixin filter also
     * accepts a trailing-package match: 'MixinFoo' or 'mixin.MixinFoo' both match
     * 'com/x/mixin/MixinFoo', but 'MixinFoo' does not match 'com/x/XMixinFoo'.
     */
    public boolean matches(ClassNode mixinClass, String targetClassName) {
        if (targetMixinClass != null) {
            String mixinName = mixinClass.name.replace('.', '/');
            String targetName = targetMixinClass.replace('.', '/');
            if (!mixinName.equals(targetName) && !mixinName.endsWith("/" + targetName)) {
                return false;
            }
        }

        if (targetClass != null) {
            // Only the filter's dots are replaced, so callers must pass targetClassName already in
            // slash form.
            if (!targetClassName.equals(targetClass.replace('.', '/'))) {
                return false;
            }
        }

        if (condition != null && !condition.test(mixinClass)) {
            return false;
        }

        return true;
    }

    public Result apply(ClassNode mixinClass, PatchContext context) {
        // A patch built without any action setter still matches but never changes anything.
        if (action == null) {
            return Result.PASS;
        }
        return action.apply(mixinClass, context);
    }

    public String getTargetMixinClass() {
        return targetMixinClass;
    }

    public String getTargetMethod() {
        return targetMethod;
    }

    public String getTargetClass() {
        return targetClass;
    }

    public String getTargetInjectionPoint() {
        return targetInjectionPoint;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String targetMixinClass;
        private String targetMethod;
        private String targetClass;
        private String targetInjectionPoint;
        private PatchAction action;
        private Predicate<ClassNode> condition;

        public Builder targetMixin(String className) {
            this.targetMixinClass = className;
            return this;
        }

        public Builder targetClass(String className) {
            this.targetClass = className;
            return this;
        }

        public Builder targetMethod(String methodName) {
            this.targetMethod = methodName;
            return this;
        }

        public Builder targetInjectionPoint(String injectionPoint) {
            this.targetInjectionPoint = injectionPoint;
            return this;
        }

        public Builder condition(Predicate<ClassNode> condition) {
            this.condition = condition;
            return this;
        }

        public Builder transform(PatchAction action) {
            this.action = action;
            return this;
        }

        /**
         * Only flags the context and leaves the class node untouched, yet returning APPLY still
         * makes the transformer re-emit the class.
         */
        public Builder disable() {
            this.action = (classNode, ctx) -> {
                ctx.markDisabled();
                return Result.APPLY;
            };
            return this;
        }

        /**
         * Reads targetMethod at this moment, so targetMethod must be set earlier in the chain;
         * setting it afterwards has no effect on the action.
         */
        public Builder modifyTarget(String newTarget) {
            this.action = new ModifyTargetAction(targetMethod, newTarget);
            return this;
        }

        public Builder modifyInjectionPoint(String newInjectionPoint) {
            // Likewise reads targetInjectionPoint now, so targetInjectionPoint must be set before
            // this call.
            this.action = new ModifyInjectionPointAction(targetInjectionPoint, newInjectionPoint);
            return this;
        }

        public MixinPatch build() {
            return new MixinPatch(this);
        }
    }

    private static class ModifyTargetAction implements PatchAction {
        private final String originalTarget;
        private final String newTarget;

        ModifyTargetAction(String originalTarget, String newTarget) {
            this.originalTarget = originalTarget;
            this.newTarget = newTarget;
        }

        @Override
        public Result apply(ClassNode classNode, PatchContext context) {
            boolean modified = false;

            // Methods without visible annotations are skipped. The |= keeps the loop going after
            // the first change, so every later annotation is still offered to the helper.
            for (MethodNode method : classNode.methods) {
                if (method.visibleAnnotations == null) continue;

                for (AnnotationNode annotation : method.visibleAnnotations) {
                    if (isMixinAnnotation(annotation.desc)) {
                        modified |= MixinAnnotationHelper.modifyTarget(annotation, originalTarget, newTarget);
                    }
                }
            }

            return modified ? Result.APPLY : Result.PASS;
        }

        /**
         * A substring test, so any annotation whose descriptor contains the injection package
         * path, including subpackages, qualifies.
         */
        private boolean isMixinAnnotation(String desc) {
            return desc.contains("spongepowered/asm/mixin/injection");
        }
    }

    /**
     * Same walk as ModifyTargetAction, but it asks the helper to swap injection points instead of
     * targets.
     */
    private static class ModifyInjectionPointAction implements PatchAction {
        private final String originalPoint;
        private final String newPoint;

        ModifyInjectionPointAction(String originalPoint, String newPoint) {
            this.originalPoint = originalPoint;
            this.newPoint = newPoint;
        }

        @Override
        public Result apply(ClassNode classNode, PatchContext context) {
            boolean modified = false;

            for (MethodNode method : classNode.methods) {
                if (method.visibleAnnotations == null) continue;

                for (AnnotationNode annotation : method.visibleAnnotations) {
                    if (isMixinAnnotation(annotation.desc)) {
                        modified |= MixinAnnotationHelper.modifyInjectionPoint(annotation, originalPoint, newPoint);
                    }
                }
            }

            return modified ? Result.APPLY : Result.PASS;
        }

        private boolean isMixinAnnotation(String desc) {
            return desc.contains("spongepowered/asm/mixin/injection");
        }
    }
}
