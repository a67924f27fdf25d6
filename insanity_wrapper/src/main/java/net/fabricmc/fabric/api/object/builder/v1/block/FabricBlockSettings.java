/*
 * Builds block properties through chained calls. The setters forward to one
 * BlockBehaviour.Properties object held for the wrapper's whole life, and they return the same
 * wrapper, so a chain such as create().strength(1.5F).sound(...) edits that one object in place.
 * The methods in the lower part reach the same properties, mostly by calling the setters above.
 * getDelegate hands out that live object, so settings made after it is read still show in it.
 */
package net.fabricmc.fabric.api.object.builder.v1.block;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Wrapper over {@link BlockBehaviour.Properties} that forwards every setting to the wrapped properties.
 */
public class FabricBlockSettings {

    /**
     * Set once in a constructor and never replaced, so every call on one wrapper acts on the same
     * properties.
     */
    private final BlockBehaviour.Properties delegate;

    protected FabricBlockSettings() {
        // Starts from the game's default properties.
        this.delegate = BlockBehaviour.Properties.of();
    }

    protected FabricBlockSettings(BlockBehaviour.Properties properties) {
        // Keeps the given object itself, so changes made through this wrapper also show to any
        // other holder of it.
        this.delegate = properties;
    }

    /**
     * Creates a set of settings with the default values.
     */
    public static FabricBlockSettings create() {
        return new FabricBlockSettings();
    }

    /**
     * Creates a set of settings with the default values.
     */
    public static FabricBlockSettings of() {
        return new FabricBlockSettings();
    }

    /**
     * Creates a set of settings copied from another block.
     */
    public static FabricBlockSettings copyOf(BlockBehaviour block) {
        // Builds the properties from the given block's own through ofFullCopy, so the block itself
        // is not wrapped.
        return new FabricBlockSettings(BlockBehaviour.Properties.ofFullCopy(block));
    }

    /**
     * Creates a set of settings wrapping the given properties.
     */
    public static FabricBlockSettings copyOf(BlockBehaviour.Properties properties) {
        // Wraps the given object itself through the second constructor, so edits through the
        // result also change the caller's properties.
        return new FabricBlockSettings(properties);
    }

    /**
     * Returns the live object, not a snapshot, so read it once the chain of settings is done.
     */
    public BlockBehaviour.Properties getDelegate() {
        return this.delegate;
    }

    public FabricBlockSettings mapColor(MapColor color) {
        this.delegate.mapColor(color);
        return this;
    }

    public FabricBlockSettings mapColor(Function<BlockState, MapColor> mapColorProvider) {
        this.delegate.mapColor(mapColorProvider);
        return this;
    }

    public FabricBlockSettings noCollission() {
        this.delegate.noCollision();
        return this;
    }

    public FabricBlockSettings noOcclusion() {
        this.delegate.noOcclusion();
        return this;
    }

    public FabricBlockSettings friction(float friction) {
        this.delegate.friction(friction);
        return this;
    }

    public FabricBlockSettings speedFactor(float speedFactor) {
        this.delegate.speedFactor(speedFactor);
        return this;
    }

    public FabricBlockSettings jumpFactor(float jumpFactor) {
        this.delegate.jumpFactor(jumpFactor);
        return this;
    }

    public FabricBlockSettings sound(SoundType soundType) {
        this.delegate.sound(soundType);
        return this;
    }

    public FabricBlockSettings lightLevel(ToIntFunction<BlockState> lightLevelFunction) {
        this.delegate.lightLevel(lightLevelFunction);
        return this;
    }

    public FabricBlockSettings strength(float hardness, float resistance) {
        this.delegate.strength(hardness, resistance);
        return this;
    }

    public FabricBlockSettings instabreak() {
        this.delegate.instabreak();
        return this;
    }

    public FabricBlockSettings strength(float strength) {
        this.delegate.strength(strength);
        return this;
    }

    public FabricBlockSettings randomTicks() {
        this.delegate.randomTicks();
        return this;
    }

    public FabricBlockSettings dynamicShape() {
        this.delegate.dynamicShape();
        return this;
    }

    public FabricBlockSettings noLootTable() {
        this.delegate.noLootTable();
        return this;
    }

    public FabricBlockSettings dropsLike(Block block) {
        return this;
    }

    public FabricBlockSettings ignitedByLava() {
        this.delegate.ignitedByLava();
        return this;
    }

    public FabricBlockSettings forceSolidOn() {
        this.delegate.forceSolidOn();
        return this;
    }

    public FabricBlockSettings forceSolidOff() {
        this.delegate.forceSolidOff();
        return this;
    }

    public FabricBlockSettings pushReaction(PushReaction pushReaction) {
        this.delegate.pushReaction(pushReaction);
        return this;
    }

    public FabricBlockSettings instrument(NoteBlockInstrument instrument) {
        this.delegate.instrument(instrument);
        return this;
    }

    public FabricBlockSettings replaceable() {
        this.delegate.replaceable();
        return this;
    }

    /**
     * See {@code FabricBlockSettings#strength(float, float)}
     */
    public FabricBlockSettings hardness(float hardness) {
        // Sets explosion resistance to the same value as hardness, so hardness(3.0F) gives 3.0 for
        // both. Call resistance after it to get a different resistance.
        return strength(hardness, hardness);
    }

    /**
     * See {@code FabricBlockSettings#strength(float, float)}
     */
    public FabricBlockSettings resistance(float resistance) {
        // Changes only explosion resistance, so after hardness(3.0F).resistance(6.0F) hardness
        // stays 3.0 and resistance is 6.0.
        this.delegate.explosionResistance(resistance);
        return this;
    }

    /**
     * See {@code FabricBlockSettings#lightLevel(ToIntFunction)}
     */
    public FabricBlockSettings luminance(int luminance) {
        // Every state gets the same level: after luminance(15) the function returns 15 whatever
        // the state.
        return lightLevel(state -> luminance);
    }

    /**
     * See {@code FabricBlockSettings#lightLevel(ToIntFunction)}
     */
    public FabricBlockSettings luminance(ToIntFunction<BlockState> luminanceFunction) {
        return lightLevel(luminanceFunction);
    }

    /**
     * See {@code FabricBlockSettings#friction(float)}
     */
    public FabricBlockSettings slipperiness(float slipperiness) {
        return friction(slipperiness);
    }

    /**
     * See {@code FabricBlockSettings#instabreak()}
     */
    public FabricBlockSettings breakInstantly() {
        return instabreak();
    }

    /**
     * See {@code FabricBlockSettings#noOcclusion()}
     */
    public FabricBlockSettings nonOpaque() {
        return noOcclusion();
    }

    /**
     * See {@code FabricBlockSettings#noCollission()}
     */
    public FabricBlockSettings collidable(boolean collidable) {
        // Only false changes anything. collidable(true) leaves the settings as they are, because
        // nothing here turns collision back on once noCollission has run.
        if (!collidable) {
            noCollission();
        }
        return this;
    }

    /**
     * See {@code FabricBlockSettings#noLootTable()}
     */
    public FabricBlockSettings dropsNothing() {
        return noLootTable();
    }

    /**
     * See {@code FabricBlockSettings#randomTicks()}
     */
    public FabricBlockSettings ticksRandomly() {
        return randomTicks();
    }

    /**
     * See {@code FabricBlockSettings#sound(SoundType)}
     */
    public FabricBlockSettings sounds(SoundType soundType) {
        return sound(soundType);
    }
}
