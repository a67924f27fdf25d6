package dev.velvevia.patch;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;

/**
 * Reads and edits mixin annotations held as ASM annotation nodes, whose values are a flat
 * name, value, name, value... list.
 */
public final class MixinAnnotationHelper {

    private MixinAnnotationHelper() {}

    /**
     * The classes named by @Mixin's value.
     */
    public static List<Type> getMixinTargetTypes(AnnotationNode mixin) {
        List<Type> types = new ArrayList<>();
        for (Object value : list(mixin, "value")) {
            if (value instanceof Type type) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * The classes named by @Mixin's targets strings, in internal form ("a.b.C" becomes "a/b/C").
     */
    public static List<String> getMixinTargetStrings(AnnotationNode mixin) {
        List<String> targets = new ArrayList<>();
        for (Object value : list(mixin, "targets")) {
            targets.add(value.toString().replace('.', '/'));
        }
        return targets;
    }

    /**
     * Renames a target method in an injector's method selectors: "name" and "name(desc)" both
     * match, the descriptor is kept. Returns whether a selector changed.
     */
    public static boolean modifyTarget(AnnotationNode injector, String originalTarget, String newTarget) {
        if (originalTarget == null) {
            return false;
        }
        List<Object> selectors = list(injector, "method");
        boolean modified = false;
        for (int i = 0; i < selectors.size(); i++) {
            String selector = selectors.get(i).toString();
            if (selector.equals(originalTarget) || selector.startsWith(originalTarget + "(")) {
                selectors.set(i, newTarget + selector.substring(originalTarget.length()));
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Replaces an injection point in the injector's @At annotations: an @At whose value (such as
     * "HEAD") or target equals the original point gets the new one there. Returns whether one changed.
     */
    public static boolean modifyInjectionPoint(AnnotationNode injector, String originalPoint, String newPoint) {
        if (originalPoint == null) {
            return false;
        }
        boolean modified = false;
        for (Object at : list(injector, "at")) {
            if (at instanceof AnnotationNode node && node.values != null) {
                for (int i = 1; i < node.values.size(); i += 2) {
                    String key = (String) node.values.get(i - 1);
                    if ((key.equals("value") || key.equals("target")) && originalPoint.equals(node.values.get(i))) {
                        node.values.set(i, newPoint);
                        modified = true;
                    }
                }
            }
        }
        return modified;
    }

    /**
     * An annotation value as a live list: arrays are already lists, a single value is wrapped.
     */
    @SuppressWarnings("unchecked")
    static List<Object> list(AnnotationNode annotation, String key) {
        if (annotation.values != null) {
            for (int i = 1; i < annotation.values.size(); i += 2) {
                if (key.equals(annotation.values.get(i - 1))) {
                    Object value = annotation.values.get(i);
                    return value instanceof List<?> list ? (List<Object>) list : new ArrayList<>(List.of(value));
                }
            }
        }
        return new ArrayList<>();
    }
}
