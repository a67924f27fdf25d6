package dev.velvevia.mixin;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Each model the game loads goes through the Fabric model loading plugins: their resolvers, else the game's own file,
 * then their on-load modifiers.
 */
@Mixin(ModelManager.class)
public abstract class ModelManagerMixin {
    @Redirect(method = "loadModels", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/resources/model/ModelManager;loadModel(Lnet/minecraft/resources/Identifier;)Lnet/minecraft/client/resources/model/UnbakedModel;"))
    private UnbakedModel velveVia$pluginModel(ModelManager manager, Identifier id) {
        return ModelLoadingPlugin.loadModel(id, manager::loadModel);
    }
}
