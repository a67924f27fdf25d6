// Stand-in for tiny-remapper's mixin-extension CommonData (relocated): what the annotation visitors share, here the remapper that names intermediary classes and members by their Mojang names.
package dev.velvevia.relocated.tinyremapper.extension.mixin.common.data;

import org.objectweb.asm.commons.Remapper;

public record CommonData(Remapper remapper) {
}
