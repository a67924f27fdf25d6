package dev.velvevia.compat;

import com.mojang.logging.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.slf4j.Logger;

/**
 * Transforms the ModMenu JAR by patching its FabricMod classes.
 * 
 * Objects.requireNonNull() calls are removed from getIcon(), and missing
 * getContact(), getContributors() and getAuthorsPerson() methods are added.
 */
public class ModMenuCompatibilityTransformer {
    
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Transform the ModMenu JAR, writing a patched copy next to other compatibility JARs.
     * 
     * @param inputJar The original ModMenu JAR
     * @param outputDir Where to write the transformed JAR
     * @return Path to the transformed JAR (reused if it is not older than the input)
     */
    public static Path transformJar(Path inputJar, Path outputDir) throws IOException {
        // Only ".jar" substrings are replaced, so "modmenu-1.0.jar" becomes
        // "modmenu-1.0-modmenu-compat.jar".
        String fileName = inputJar.getFileName().toString();
        Path outputJar = outputDir.resolve(fileName.replace(".jar", "-modmenu-compat.jar"));
        
        // Check if already transformed
        if (Files.exists(outputJar) && 
            Files.getLastModifiedTime(outputJar).toMillis() >= 
            Files.getLastModifiedTime(inputJar).toMillis()) {
            // An output at least as new as the input, to the millisecond, is reused as is.
            // Touching the input forces a rebuild.
            LOGGER.debug("Using cached ModMenu compatibility JAR: {}", outputJar.getFileName());
            return outputJar;
        }
        
        // Every entry is held in memory before writing. Because these are HashMaps, the output
        // entry order does not follow the input order; only the manifest is written first.
        Map<String, byte[]> classes = new HashMap<>();
        Map<String, byte[]> resources = new HashMap<>();
        
        // Read all entries from the JAR
        try (JarFile jar = new JarFile(inputJar.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                
                try (InputStream is = jar.getInputStream(entry)) {
                    byte[] data = is.readAllBytes();
                    
                    if (name.endsWith(".class")) {
                        // Check if this is the FabricMod class that needs patching
                        if (name.contains("FabricMod")) {
                            byte[] patched = patchFabricModClass(data);
                            if (patched != null) {
                                classes.put(name, patched);
                                LOGGER.info("🔧 Patched ModMenu FabricMod class: {}", name);
                                continue;
                            }
                        }
                        classes.put(name, data);
                    } else {
                        // Everything that is not a class goes here, including directory entries,
                        // so they are written after all classes; the manifest is taken out first.
                        resources.put(name, data);
                    }
                }
            }
        }
        
        // Write transformed JAR
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(outputJar.toFile()))) {
            // The manifest goes first, where stream readers of the jar look for it
            byte[] manifest = resources.remove(JarFile.MANIFEST_NAME);
            if (manifest != null) {
                jos.putNextEntry(new JarEntry(JarFile.MANIFEST_NAME));
                jos.write(manifest);
                jos.closeEntry();
            }

            // Then the classes
            for (Map.Entry<String, byte[]> entry : classes.entrySet()) {
                // Only the entry name and bytes are carried over. Timestamps and other entry
                // metadata from the input are not copied.
                jos.putNextEntry(new JarEntry(entry.getKey()));
                jos.write(entry.getValue());
                jos.closeEntry();
            }
            
            // Write resources
            for (Map.Entry<String, byte[]> entry : resources.entrySet()) {
                jos.putNextEntry(new JarEntry(entry.getKey()));
                jos.write(entry.getValue());
                jos.closeEntry();
            }
        }
        
        LOGGER.info("✅ Created ModMenu compatibility JAR: {}", outputJar.getFileName());
        return outputJar;
    }
    
    /**
     * Patch ModMenu's FabricMod class; returns null when nothing was changed or patching failed.
     */
    private static byte[] patchFabricModClass(byte[] classData) {
        try {
            ClassReader reader = new ClassReader(classData);
            ClassNode node = new ClassNode();
            // EXPAND_FRAMES gives the tree uncompressed stack map frames, which is the form the
            // tree API expects when instructions are edited.
            reader.accept(node, ClassReader.EXPAND_FRAMES);
            
            boolean patched = false;
            
            // Find and patch the getIcon method
            for (MethodNode method : node.methods) {
                if ("getIcon".equals(method.name)) {
                    // Look for Objects.requireNonNull calls and remove them
                    InsnList instructions = method.instructions;
                    for (int i = 0; i < instructions.size(); i++) {
                        AbstractInsnNode insn = instructions.get(i);
                        if (insn instanceof MethodInsnNode methodInsn) {
                            // This matches on owner and name only, so every requireNonNull
                            // overload called inside getIcon is removed.
                            if ("requireNonNull".equals(methodInsn.name) && 
                                "java/util/Objects".equals(methodInsn.owner)) {
                                instructions.remove(insn);
                                patched = true;
                                LOGGER.debug("Removed requireNonNull call from getIcon method");
                            }
                        }
                    }
                }
            }
            
            // Add a getContact() method if missing
            boolean hasGetContact = node.methods.stream()
                .anyMatch(m -> "getContact".equals(m.name));
            
            // The presence check matches by name alone. Any existing getContact, whatever its
            // descriptor, stops this method from being added.
            if (!hasGetContact) {
                // Add a simple getContact() method that returns EMPTY
                MethodNode getContactMethod = new MethodNode(
                    Opcodes.ACC_PUBLIC,
                    "getContact",
                    "()Lnet/fabricmc/loader/api/metadata/ContactInformation;",
                    null,
                    null
                );
                
                // Create instructions: return ContactInformation.EMPTY
                InsnList instructions = new InsnList();
                instructions.add(new FieldInsnNode(
                    Opcodes.GETSTATIC,
                    "net/fabricmc/loader/api/metadata/ContactInformation",
                    "EMPTY",
                    "Lnet/fabricmc/loader/api/metadata/ContactInformation;"
                ));
                // The added methods are public and concrete and get no max stack or locals.
                // COMPUTE_MAXS in the writer fills those in.
                instructions.add(new InsnNode(Opcodes.ARETURN));
                getContactMethod.instructions = instructions;
                
                node.methods.add(getContactMethod);
                patched = true;
                LOGGER.debug("Added getContact() method to FabricMod class");
            }
            
            // Add a getContributors() method if missing
            boolean hasGetContributors = node.methods.stream()
                .anyMatch(m -> "getContributors".equals(m.name));
            
            // The erased descriptor returns Collection while the signature keeps the element type.
            // Collections.emptyList() returns a List, which satisfies the Collection return.
            if (!hasGetContributors) {
                // Add a simple getContributors() method that returns empty list
                MethodNode getContributorsMethod = new MethodNode(
                    Opcodes.ACC_PUBLIC,
                    "getContributors",
                    "()Ljava/util/Collection;",
                    "()Ljava/util/Collection<Ljava/lang/String;>;",
                    null
                );
                
                // Create instructions: return Collections.emptyList()
                InsnList instructions = new InsnList();
                instructions.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "java/util/Collections",
                    "emptyList",
                    "()Ljava/util/List;",
                    false
                ));
                instructions.add(new InsnNode(Opcodes.ARETURN));
                getContributorsMethod.instructions = instructions;
                
                node.methods.add(getContributorsMethod);
                patched = true;
                LOGGER.debug("Added getContributors() method to FabricMod class");
            }
            
            // Also add a getAuthorsPerson() method if missing
            boolean hasGetAuthorsPerson = node.methods.stream()
                .anyMatch(m -> "getAuthorsPerson".equals(m.name));
            
            // This is the same name-only check as above. An existing getAuthorsPerson with any
            // descriptor is left untouched.
            if (!hasGetAuthorsPerson) {
                // Add a simple getAuthorsPerson() method that returns empty list
                MethodNode getAuthorsPersonMethod = new MethodNode(
                    Opcodes.ACC_PUBLIC,
                    "getAuthorsPerson",
                    "()Ljava/util/Collection;",
                    "()Ljava/util/Collection<Lnet/fabricmc/loader/api/metadata/Person;>;",
                    null
                );
                
                // Create instructions: return Collections.emptyList()
                InsnList instructions = new InsnList();
                instructions.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "java/util/Collections",
                    "emptyList",
                    "()Ljava/util/List;",
                    false
                ));
                instructions.add(new InsnNode(Opcodes.ARETURN));
                getAuthorsPersonMethod.instructions = instructions;
                
                node.methods.add(getAuthorsPersonMethod);
                patched = true;
                LOGGER.debug("Added getAuthorsPerson() method to FabricMod class");
            }
            
            // Null tells the caller to keep the original class bytes unchanged.
            if (!patched) {
                return null; // No changes made
            }
            
            // Write the modified class
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            // COMPUTE_MAXS recalculates stack and local sizes for every method, including the
            // added ones that were created without them.
            node.accept(writer);
            return writer.toByteArray();
            
        } catch (Exception e) {
            // Any failure, such as an unreadable class, yields null. The original class is kept
            // and the JAR is still written and cached.
            LOGGER.warn("Failed to patch FabricMod class: {}", e.getMessage());
            return null;
        }
    }
}
