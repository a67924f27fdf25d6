package dev.velvevia.patch;

import java.util.List;

import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * The rules MixinPatchTransformer applies to Fabric mods' mixin classes, per target: the priority
 * rules first, then the regular ones, then the dynamic ones, which work from the mappings.
 */
public final class MixinPatches {

    private static final String CYCLE_BUTTON = "net/minecraft/client/gui/components/CycleButton";
    private static final String INJECTION = "spongepowered/asm/mixin/injection";

    private MixinPatches() {}

    /**
     * A mixin (not @Pseudo) whose target class the game does not have is marked disabled before
     * anything else touches it.
     */
    public static List<MixinPatch> getPriorityPatches() {
        return List.of(MixinPatch.builder()
                .condition(mixin -> mixin.invisibleAnnotations.stream().noneMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Pseudo;")))
                .transform((mixin, context) -> {
                    if (context.lookupClass(context.getTargetClassName()).isPresent()) {
                        return MixinPatch.Result.PASS;
                    }
                    context.audit("Target class " + context.getTargetClassName() + " is not in the game");
                    context.markDisabled();
                    return MixinPatch.Result.APPLY;
                })
                .build());
    }

    /**
     * The game API changes LatticeCompatibilityTransformer mends at call sites, mended in mixin
     * annotations too: CycleButton's intermediary builders and GuiGraphics.drawString, which
     * returns void now instead of int.
     */
    public static List<MixinPatch> getPatches() {
        return List.of(
                MixinPatch.builder().targetClass(CYCLE_BUTTON).targetMethod("method_32613").modifyTarget("onOffBuilder").build(),
                MixinPatch.builder().targetClass(CYCLE_BUTTON).targetMethod("method_32614").modifyTarget("builder").build(),
                MixinPatch.builder().transform((mixin, context) -> {
                    boolean modified = false;
                    for (AnnotationNode injector : injectors(mixin)) {
                        for (Object at : MixinAnnotationHelper.list(injector, "at")) {
                            Object point = at instanceof AnnotationNode node ? MixinAnnotationHelper.list(node, "target").stream().findFirst().orElse("") : "";
                            if (point.toString().startsWith("Lnet/minecraft/client/gui/GuiGraphics;drawString(") && point.toString().endsWith(")I")) {
                                String target = point.toString();
                                modified |= MixinAnnotationHelper.modifyInjectionPoint(injector, target, target.substring(0, target.length() - 1) + "V");
                            }
                        }
                    }
                    return modified ? MixinPatch.Result.APPLY : MixinPatch.Result.PASS;
                }).build());
    }

    /**
     * Method selectors still in intermediary names (method_1234) are renamed through the mappings,
     * for the target at hand.
     */
    public static List<MixinPatch> getDynamicPatches() {
        return List.of(MixinPatch.builder().transform((mixin, context) -> {
            boolean modified = false;
            for (AnnotationNode injector : injectors(mixin)) {
                for (Object selector : List.copyOf(MixinAnnotationHelper.list(injector, "method"))) {
                    String text = selector.toString();
                    int descStart = text.indexOf('(');
                    String name = descStart < 0 ? text : text.substring(0, descStart);
                    if (name.startsWith("method_")) {
                        String mapped = context.mapMethod(context.getTargetClassName(), name, descStart < 0 ? "" : text.substring(descStart));
                        if (!mapped.equals(name) && MixinAnnotationHelper.modifyTarget(injector, name, mapped)) {
                            context.audit("Selector " + name + " -> " + mapped);
                            modified = true;
                        }
                    }
                }
            }
            return modified ? MixinPatch.Result.APPLY : MixinPatch.Result.PASS;
        }).build());
    }

    private static List<AnnotationNode> injectors(ClassNode mixin) {
        return mixin.methods.stream()
                .filter(method -> method.visibleAnnotations != null)
                .flatMap(method -> method.visibleAnnotations.stream())
                .filter(annotation -> annotation.desc.contains(INJECTION))
                .toList();
    }
}
