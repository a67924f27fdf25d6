// Compile-only intermediary view of Minecraft 1.21.11's CreativeModeTab (class_1761) with its Builder, DisplayItemsGenerator, Output and ItemDisplayParameters: only what swordmod calls.
package net.minecraft;

import java.util.function.Supplier;

public class class_1761 {
    public abstract static class class_7913 {
        public abstract class_7913 method_47321(class_2561 title);

        public abstract class_7913 method_47320(Supplier<class_1799> icon);

        public abstract class_7913 method_47317(class_7914 displayItems);

        public abstract class_1761 method_47324();
    }

    @FunctionalInterface
    public interface class_7914 {
        void method_51357(class_8128 parameters, class_7704 output);
    }

    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    public static final class class_8128 {
    }
}
