package dev.velvevia.service;

import com.mojang.logging.LogUtils;

import cpw.mods.modlauncher.api.NamedPath;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;

import dev.velvevia.transform.NeoForgeNetworkTransformer;

import java.util.EnumSet;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.slf4j.Logger;

/**
 * Launch plugin that transforms classes during the launch phase.
 * Injects entrypoint invocation into Minecraft class.
 */
public class InsanityLaunchPlugin implements ILaunchPluginService {

    public static final String NAME = "insanity_wrapper_launch";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Only the AFTER phase is requested. An empty set means the class is not processed at all.
     */
    private static final EnumSet<Phase> YAY = EnumSet.of(Phase.AFTER);
    private static final EnumSet<Phase> NAY = EnumSet.noneOf(Phase.class);

    /**
     * Only limits the second log line to one time. initializeLaunch itself may run more than once.
     */
    private static boolean initialized = false;
    /**
     * Ensures the Minecraft constructor gets the entrypoint calls at most once, even if the class
     * is processed again.
     */
    private static boolean entrypointsInjected = false;

    @Override
    public String name() {
        return NAME;
    }

    @Override
    public void initializeLaunch(ITransformerLoader transformerLoader, NamedPath[] specialPaths) {
        LOGGER.info("🤪 [Insanity Wrapper] Launch plugin initializing...");

        if (!initialized) {
            initialized = true;
            LOGGER.info("🤪 [Insanity Wrapper] Launch plugin initialized - will inject entrypoint invocation into Minecraft class");
        }
    }

    @Override
    public EnumSet<Phase> handlesClass(Type classType, boolean isEmpty) {
        String internalName = classType.getInternalName();
        // Handle Minecraft class for entrypoint injection
        if (internalName.equals("net/minecraft/client/Minecraft")) {
            return YAY;
        }

        // Handle NeoForge ChannelAttributes.getPayloadSetup to add null channel check
        if (NeoForgeNetworkTransformer.shouldTransform(internalName)) {
            return YAY;
        }

        // Only handle net.minecraft and com.mojang classes, not all classes
        if (internalName.startsWith("net/minecraft/") || internalName.startsWith("com/mojang/")) {
            return YAY;
        }

        return NAY;
    }

    @Override
    public int processClassWithFlags(Phase phase, ClassNode classNode, Type classType, String reason) {
        boolean changed = false;
        String internalName = classType.getInternalName();

        // Handle NeoForge ChannelAttributes.getPayloadSetup - add null channel check
        if (NeoForgeNetworkTransformer.shouldTransform(internalName)) {
            LOGGER.info("🤪 [Insanity Wrapper] Transforming NeoForge ChannelAttributes for null channel handling");
            // Only reported as changed when the method was found.
            changed = transformChannelAttributes(classNode);
            if (changed) {
                LOGGER.info("🤪 [Insanity Wrapper] Successfully patched ChannelAttributes.getPayloadSetup!");
            }
        }

        // Handle Minecraft class for entrypoint injection
        if (internalName.equals("net/minecraft/client/Minecraft") && !entrypointsInjected) {
            boolean injected = injectEntrypointInvocation(classNode);
            if (injected) {
                entrypointsInjected = true;
                LOGGER.info("🤪 [Insanity Wrapper] Successfully injected entrypoint invocation into Minecraft class!");
            }
            changed = injected || changed;
        }

        // Make classes that are neither public nor private public
        if ((classNode.access & Opcodes.ACC_PUBLIC) == 0 && (classNode.access & Opcodes.ACC_PRIVATE) == 0) {
            // 0x07 masks ACC_PUBLIC (1), ACC_PRIVATE (2) and ACC_PROTECTED (4). For example,
            // access 0x0020 becomes 0x0021.
            classNode.access = (classNode.access & ~0x07) | Opcodes.ACC_PUBLIC;
            changed = true;
        }

        // Also widen fields and methods: everything that is neither public nor private
        // (protected or package-private) becomes public; private members stay private
        for (FieldNode field : classNode.fields) {
            // Example: package-private (0) or protected (4) becomes 1. Private (2) and public (1)
            // are left as they are.
            int access = field.access & 0x07;
            if (access != Opcodes.ACC_PRIVATE && access != Opcodes.ACC_PUBLIC) {
                field.access = (field.access & ~0x07) | Opcodes.ACC_PUBLIC;
                changed = true;
            }
        }
        for (MethodNode method : classNode.methods) {
            int access = method.access & 0x07;
            if (access != Opcodes.ACC_PRIVATE && access != Opcodes.ACC_PUBLIC) {
                method.access = (method.access & ~0x07) | Opcodes.ACC_PUBLIC;
                changed = true;
            }
        }

        // 256 = simple rewrite flag
        return changed ? 256 : 0;
    }

    /**
     * Transforms NeoForge's ChannelAttributes.getPayloadSetup method to handle null channel.
     *
     * Transformed code:
     *   if (connection.channel() == null) {
     *       return null;
     *   }
     *   ...original code...
     */
    private boolean transformChannelAttributes(ClassNode classNode) {
        for (MethodNode method : classNode.methods) {
            // Matches on name and first parameter only; the return type is not checked. Only the
            // first match is patched. Loading slot 0 below assumes the method is static.
            if (method.name.equals("getPayloadSetup") &&
                method.desc.startsWith("(Lnet/minecraft/network/Connection;)")) {

                LOGGER.info("🤪 [Insanity Wrapper] Patching getPayloadSetup method");

                // Create the null check instructions
                InsnList nullCheck = new InsnList();

                // Load connection (first parameter, slot 0)
                nullCheck.add(new VarInsnNode(Opcodes.ALOAD, 0));

                // Call connection.channel()
                nullCheck.add(new MethodInsnNode(
                    Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/Connection",
                    "channel",
                    "()Lio/netty/channel/Channel;",
                    false
                ));

                // Check if channel is null - if not null, jump to the original code
                LabelNode notNull = new LabelNode();
                nullCheck.add(new JumpInsnNode(Opcodes.IFNONNULL, notNull));

                // If null, return null
                nullCheck.add(new InsnNode(Opcodes.ACONST_NULL));
                // Returning null requires a reference return type.
                nullCheck.add(new InsnNode(Opcodes.ARETURN));

                // Add the "not null" label - this is where the original code continues
                nullCheck.add(notNull);
                // The jump target needs a stack map frame. F_SAME declares the locals as at method
                // entry and an empty stack, which holds because IFNONNULL popped the channel.
                nullCheck.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));

                // Insert the null check before the first instruction
                method.instructions.insert(nullCheck);

                LOGGER.info("🤪 [Insanity Wrapper] Successfully added null channel check to getPayloadSetup");
                return true;
            }
        }

        LOGGER.warn("🤪 [Insanity Wrapper] Could not find getPayloadSetup method in ChannelAttributes");
        return false;
    }

    /**
     * Injects calls to VelveVia.invokeMainEntrypoints() and invokeClientEntrypoints()
     * into the Minecraft constructor, right after its super() call.
     */
    private boolean injectEntrypointInvocation(ClassNode classNode) {
        // Find the Minecraft constructor
        for (MethodNode method : classNode.methods) {
            // Constructors are tried in order. The first one where a super() call is found is
            // patched, and the method returns.
            if (method.name.equals("<init>")) {
                LOGGER.info("🤪 [Insanity Wrapper] Found Minecraft constructor, injecting entrypoint invocation...");

                ListIterator<AbstractInsnNode> iter = method.instructions.iterator();
                AbstractInsnNode insertPoint = null;

                // Find the first INVOKESPECIAL <init> (the super() call) and insert after it
                while (iter.hasNext()) {
                    AbstractInsnNode insn = iter.next();
                    // The first INVOKESPECIAL named <init> is taken as the super() call, whatever
                    // its owner.
                    if (insn.getOpcode() == Opcodes.INVOKESPECIAL) {
                        MethodInsnNode methodInsn = (MethodInsnNode) insn;
                        if (methodInsn.name.equals("<init>")) {
                            insertPoint = insn;
                            break;
                        }
                    }
                }

                if (insertPoint != null) {
                    // Build our instruction list
                    InsnList toInsert = new InsnList();
                    toInsert.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        "dev/velvevia/VelveVia",
                        "invokeMainEntrypoints",
                        "()V",
                        false
                    ));
                    toInsert.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        "dev/velvevia/VelveVia",
                        "invokeClientEntrypoints",
                        "()V",
                        false
                    ));

                    // Placed after super() returns, so both calls run before the rest of the
                    // constructor body. Main entrypoints run before client entrypoints. Both are
                    // static ()V and leave the stack unchanged.
                    method.instructions.insert(insertPoint, toInsert);
                    LOGGER.info("🤪 [Insanity Wrapper] Injected entrypoint invocation after super() call");
                    return true;
                } else {
                    LOGGER.warn("🤪 [Insanity Wrapper] Could not find super() call in Minecraft constructor");
                }
            }
        }

        LOGGER.warn("🤪 [Insanity Wrapper] Could not find Minecraft constructor");
        return false;
    }
}
