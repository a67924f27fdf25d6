/*
 * Carries the state shared by all patches applied to one mixin for one target class: lookups of
 * other classes, name mappings, and the decisions the patches record. markDisabled and
 * markMethodDisabled each set a flag or set entry and append a line to the audit log. The
 * transformer copies that log into its audit trail after the patches finish. The map methods fall
 * back to the unmapped name when no MappingProvider was given.
 */
package dev.velvevia.patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;

public class PatchContext {

    @FunctionalInterface
    public interface ClassLookup {
        /**
         * Keyed by internal slash name; an empty Optional means the class could not be found.
         */
        Optional<ClassNode> getClass(String internalName);
    }

    public interface MappingProvider {
        String mapClass(String internalName);
        String mapMethod(String owner, String name, String desc);
        String mapField(String owner, String name, String desc);
    }

    private final ClassNode mixinClass;
    private final String targetClassName;
    private final ClassLookup classLookup;
    private final MappingProvider mappings;

    /**
     * Created empty for each context, so refmap entries, disabled methods and the audit log never
     * carry over between targets or mixins.
     */
    private final Map<String, String> refmapEntries;
    private final Set<String> disabledMethods;
    private boolean mixinDisabled;

    private final List<String> auditLog;

    public PatchContext(ClassNode mixinClass, String targetClassName,
                        ClassLookup classLookup, MappingProvider mappings) {
        this.mixinClass = mixinClass;
        this.targetClassName = targetClassName;
        this.classLookup = classLookup;
        this.mappings = mappings;
        this.refmapEntries = new HashMap<>();
        this.disabledMethods = new HashSet<>();
        this.mixinDisabled = false;
        this.auditLog = new ArrayList<>();
    }

    public ClassNode getMixinClass() {
        return mixinClass;
    }

    public String getTargetClassName() {
        return targetClassName;
    }

    public ClassLookup getClassLookup() {
        return classLookup;
    }

    public MappingProvider getMappings() {
        return mappings;
    }

    public void markDisabled() {
        this.mixinDisabled = true;
        audit("Mixin disabled");
    }

    /**
     * A repeated name is kept once in the set, but each call still appends its own audit line.
     */
    public void markMethodDisabled(String methodName) {
        disabledMethods.add(methodName);
        audit("Method disabled: " + methodName);
    }

    public boolean isMixinDisabled() {
        return mixinDisabled;
    }

    public boolean isMethodDisabled(String methodName) {
        return disabledMethods.contains(methodName);
    }

    public void addRefmapEntry(String key, String value) {
        refmapEntries.put(key, value);
    }

    public Map<String, String> getRefmapEntries() {
        return Collections.unmodifiableMap(refmapEntries);
    }

    public void audit(String message) {
        auditLog.add(message);
    }

    public List<String> getAuditLog() {
        return Collections.unmodifiableList(auditLog);
    }

    public Optional<ClassNode> lookupClass(String internalName) {
        return classLookup.getClass(internalName);
    }

    /**
     * Without a MappingProvider each map method returns its input unchanged; for example,
     * mapMethod(owner, "tick", desc) yields "tick".
     */
    public String mapMethod(String owner, String name, String desc) {
        if (mappings == null) {
            return name;
        }
        return mappings.mapMethod(owner, name, desc);
    }

    public String mapField(String owner, String name, String desc) {
        if (mappings == null) {
            return name;
        }
        return mappings.mapField(owner, name, desc);
    }

    public String mapClass(String internalName) {
        if (mappings == null) {
            return internalName;
        }
        return mappings.mapClass(internalName);
    }
}
