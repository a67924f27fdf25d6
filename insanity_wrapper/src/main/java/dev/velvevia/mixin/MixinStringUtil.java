package dev.velvevia.mixin;

import net.minecraft.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Mixin that overrides StringUtil.isAllowedChatCharacter() to allow
 * Minecraft legacy formatting code § (U+00A7) for Hypixel compatibility.
 * 
 * Hypixel uses § (U+00A7) for Bukkit-style formatting codes, so we override
 * the restriction on this character.
 */
@Mixin(StringUtil.class)
public class MixinStringUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger("VelveVia/StringUtil");
    private static boolean loggedOnce = false;
    
    /**
     * Overrides character validation to check for § BEFORE applying other rules.
     * 
     * - Is it § (U+00A7)? Return TRUE (allow it for Hypixel)
     * - Otherwise? Apply the usual validation
     * 
     * @param c the character to check
     * @return true if character is allowed, false otherwise
     */
    @Overwrite
    public static boolean isAllowedChatCharacter(char c) {
        // CHECK FIRST: is this § (U+00A7)? If yes, allow it immediately
        if (c == '§') {
            if (!loggedOnce) {
                LOGGER.info("🔧 Allowing legacy formatting codes (§) in chat for Hypixel compatibility");
                loggedOnce = true;
            }
            // § is 167, which the rule below would also allow, so this branch only adds the log
            // line. Because @Overwrite replaces the whole method, the complete rule is: any char
            // from 32 up except 127. For example, tab (9) and newline (10) are rejected.
            return true;
        }
        
        // For all other characters: allow space (32) and above, except DEL (127)
        return c >= 32 && c != 127;
    }
}
