/*
 * Rewrites compiled mixin classes by running every matching patch from the three MixinPatches
 * lists against each class the mixin targets. transform parses the bytes and reads the @Mixin
 * targets. For each target it creates a fresh PatchContext and applies the priority, regular and
 * dynamic patches in that order, folding their Results into one. Across calls the instance keeps
 * the names of mixins some patch disabled, plus an audit entry per mixin-target pair that logged
 * anything. isMixinDisabled, getAuditTrail and printAuditSummary read that state.
 */
package dev.velvevia.patch;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;

/**
 * Applies registered mixin patches to mixin classes.
 */
public class MixinPatchTransformer {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<MixinPatch> priorityPatches;
    private final List<MixinPatch> patches;
    private final List<MixinPatch> dynamicPatches;
    private final PatchContext.ClassLookup classLookup;
    private final PatchContext.MappingProvider mappings;

    /**
     * Slash-form names of mixins marked disabled for at least one target; it grows across
     * transform calls and nothing here removes entries.
     */
    private final Set<String> disabledMixins = new HashSet<>();
    private final Map<String, Set<String>> disabledMethods = new HashMap<>();

    private final List<AuditEntry> auditTrail = new ArrayList<>();

    public MixinPatchTransformer(PatchContext.ClassLookup classLookup, PatchContext.MappingProvider mappings) {
        this.classLookup = classLookup;
        this.mappings = mappings;
        this.priorityPatches = MixinPatches.getPriorityPatches();
        this.patches = MixinPatches.getPatches();
        this.dynamicPatches = MixinPatches.getDynamicPatches();
    }

    /**
     * Returns null when the class is not a mixin, lists no targets, or every matching patch
     * returned PASS; otherwise returns the re-serialised bytes.
     */
    public byte[] transform(byte[] classData) {
        ClassReader reader = new ClassReader(classData);
        ClassNode classNode = new ClassNode();
        // EXPAND_FRAMES gives the tree uncompressed frames, so patches can edit instructions
        // without working with compressed frame deltas.
        reader.accept(classNode, ClassReader.EXPAND_FRAMES);

        if (!isMixinClass(classNode)) {
            return null;
        }

        List<String> targetClasses = getMixinTargets(classNode);
        if (targetClasses.isEmpty()) {
            LOGGER.warn("Mixin {} has no targets", classNode.name);
            return null;
        }

        // Accumulated over all targets and all three lists, so a change made for any single target
        // is enough to re-emit the class.
        MixinPatch.Result result = MixinPatch.Result.PASS;

        // All targets share one ClassNode, so edits made for one target are already present when
        // patches run for the next.
        for (String targetClass : targetClasses) {
            PatchContext context = new PatchContext(classNode, targetClass, classLookup, mappings);

            for (MixinPatch patch : priorityPatches) {
                if (patch.matches(classNode, targetClass)) {
                    MixinPatch.Result patchResult = patch.apply(classNode, context);
                    result = result.or(patchResult);
                    if (patchResult != MixinPatch.Result.PASS) {
                        LOGGER.debug("Applied priority patch to {} targeting {}", classNode.name, targetClass);
                    }
                }
            }

            for (MixinPatch patch : patches) {
                if (patch.matches(classNode, targetClass)) {
                    MixinPatch.Result patchResult = patch.apply(classNode, context);
                    result = result.or(patchResult);
                    if (patchResult != MixinPatch.Result.PASS) {
                        LOGGER.debug("Applied patch to {} targeting {}", classNode.name, targetClass);
                    }
                }
            }

            // Dynamic patches are applied like the others, but their changes are not logged.
            for (MixinPatch patch : dynamicPatches) {
                if (patch.matches(classNode, targetClass)) {
                    MixinPatch.Result patchResult = patch.apply(classNode, context);
                    result = result.or(patchResult);
                }
            }

            // A mixin disabled for any one target is recorded as disabled as a whole.
            if (context.isMixinDisabled()) {
                disabledMixins.add(classNode.name);
            }
            // Targets for which no patch audited anything get no entry; the entry keeps the
            // context's read-only log view.
            if (!context.getAuditLog().isEmpty()) {
                auditTrail.add(new AuditEntry(classNode.name, targetClass, context.getAuditLog()));
            }
        }

        if (result == MixinPatch.Result.PASS) {
            return null;
        }

        // COMPUTE_MAXS recalculates only max stack and locals; the frames already in the tree are
        // written back as they are.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        LOGGER.info("\ud83d\udd27 Patched mixin: {}", classNode.name);
        return writer.toByteArray();
    }

    private boolean isMixinClass(ClassNode classNode) {
        if (classNode.invisibleAnnotations == null) {
            return false;
        }

        for (AnnotationNode annotation : classNode.invisibleAnnotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Class literals from value become internal names, and string targets are appended as the
     * helper returns them. The list is not deduplicated, so a class named both ways is patched
     * twice.
     */
    private List<String> getMixinTargets(ClassNode classNode) {
        List<String> targets = new ArrayList<>();

        if (classNode.invisibleAnnotations == null) {
            return targets;
        }

        for (AnnotationNode annotation : classNode.invisibleAnnotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                continue;
            }

            // Get targets from "value" field
            for (Type type : MixinAnnotationHelper.getMixinTargetTypes(annotation)) {
                targets.add(type.getInternalName());
            }

            // Get targets from "targets" field
            targets.addAll(MixinAnnotationHelper.getMixinTargetStrings(annotation));
        }

        return targets;
    }

    /**
     * Accepts dotted or slash names, because it converts to the slash form that transform stores.
     */
    public boolean isMixinDisabled(String mixinClassName) {
        return disabledMixins.contains(mixinClassName.replace('.', '/'));
    }

    /**
     * A read-only view, so it also shows entries added by later transform calls.
     */
    public List<AuditEntry> getAuditTrail() {
        return Collections.unmodifiableList(auditTrail);
    }

    public void printAuditSummary() {
        if (auditTrail.isEmpty()) {
            LOGGER.info("No mixin patches applied");
            return;
        }

        LOGGER.info("=== Mixin Patch Audit ===");
        for (AuditEntry entry : auditTrail) {
            LOGGER.info("Mixin: {} -> {}", entry.mixinClass, entry.targetClass);
            for (String log : entry.logs) {
                LOGGER.info("  - {}", log);
            }
        }
        LOGGER.info("=========================");
    }

    /**
     * logs keeps the order in which the patches audited.
     */
    public record AuditEntry(String mixinClass, String targetClass, List<String> logs) {
    }
}
