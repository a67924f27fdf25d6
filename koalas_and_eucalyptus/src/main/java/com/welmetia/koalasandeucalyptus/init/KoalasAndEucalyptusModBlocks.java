/*
 * Builds every eucalyptus block and registers each under the koalas_and_eucalyptus namespace when
 * the block registration event fires. Each instance is stored in a public static field, which item
 * and block entity registration read afterwards. Every block receives default properties carrying
 * its own resource key before its constructor runs. A separate client-side entry point sets up
 * colours for four of the blocks.
 */
package com.welmetia.koalasandeucalyptus.init;

import com.welmetia.koalasandeucalyptus.block.EucalyptusGateBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusSeedlingBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusbuttonBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusdoorBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusfenceBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusleavesBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusleavespaneBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptuslogBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptuslogpaneBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusplanksBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptuspressureplatesBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusslabBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptusstairsBlock;
import com.welmetia.koalasandeucalyptus.block.EucalyptustrapdoorBlock;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.RegisterEvent;

public class KoalasAndEucalyptusModBlocks {

	/**
	 * These fields are null until load runs for the block registry, so code that reads them has to
	 * run after that point.
	 */
	public static Block EUCALYPTUSLOG;
	public static Block EUCALYPTUSLEAVES;
	public static Block EUCALYPTUSPLANKS;
	public static Block EUCALYPTUSSLAB;
	public static Block EUCALYPTUSSTAIRS;
	public static Block EUCALYPTUSBUTTON;
	public static Block EUCALYPTUSFENCE;
	public static Block EUCALYPTUS_GATE;
	public static Block EUCALYPTUSTRAPDOOR;
	public static Block EUCALYPTUSDOOR;
	public static Block EUCALYPTUSPRESSUREPLATES;
	public static Block EUCALYPTUSLEAVESPANE;
	public static Block EUCALYPTUSLOGPANE;
	public static Block EUCALYPTUS_SEEDLING;

	public static void load(RegisterEvent event) {
		// Ignoring events for other registries lets load be called for every registry event while
		// acting only on the block registry's event.
		if (!event.getRegistryKey().equals(Registries.BLOCK))
			return;

		EUCALYPTUSLOG = register(event, "eucalyptuslog", EucalyptuslogBlock::new);
		EUCALYPTUSLEAVES = register(event, "eucalyptusleaves", EucalyptusleavesBlock::new);
		EUCALYPTUSPLANKS = register(event, "eucalyptusplanks", EucalyptusplanksBlock::new);
		EUCALYPTUSSLAB = register(event, "eucalyptusslab", EucalyptusslabBlock::new);
		EUCALYPTUSSTAIRS = register(event, "eucalyptusstairs", EucalyptusstairsBlock::new);
		EUCALYPTUSBUTTON = register(event, "eucalyptusbutton", EucalyptusbuttonBlock::new);
		EUCALYPTUSFENCE = register(event, "eucalyptusfence", EucalyptusfenceBlock::new);
		EUCALYPTUS_GATE = register(event, "eucalyptus_gate", EucalyptusGateBlock::new);
		EUCALYPTUSTRAPDOOR = register(event, "eucalyptustrapdoor", EucalyptustrapdoorBlock::new);
		EUCALYPTUSDOOR = register(event, "eucalyptusdoor", EucalyptusdoorBlock::new);
		EUCALYPTUSPRESSUREPLATES = register(event, "eucalyptuspressureplates", EucalyptuspressureplatesBlock::new);
		EUCALYPTUSLEAVESPANE = register(event, "eucalyptusleavespane", EucalyptusleavespaneBlock::new);
		EUCALYPTUSLOGPANE = register(event, "eucalyptuslogpane", EucalyptuslogpaneBlock::new);
		EUCALYPTUS_SEEDLING = register(event, "eucalyptus_seedling", EucalyptusSeedlingBlock::new);
	}

	private static <B extends Block> B register(RegisterEvent event, String name, Function<BlockBehaviour.Properties, B> supplier) {
		Identifier id = Identifier.fromNamespaceAndPath("koalas_and_eucalyptus", name);
		// The properties carry the block's registry key, so the constructor sees the same id that
		// is registered on the next line. For "eucalyptuslog" this is
		// koalas_and_eucalyptus:eucalyptuslog.
		B block = supplier.apply(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)));
		// The supplier returns the instance built above, so the registered block and the value
		// stored in the field are the same object.
		event.register(Registries.BLOCK, id, () -> block);
		return block;
	}

	/**
	 * Client-side setup that calls the colour hooks of the log, leaves, leaves pane and seedling
	 * blocks. Only these four blocks get colour setup here.
	 */
	public static void clientLoad() {
		EucalyptuslogBlock.blockColorLoad();
		EucalyptusleavesBlock.blockColorLoad();
		EucalyptusleavespaneBlock.blockColorLoad();
		EucalyptusSeedlingBlock.blockColorLoad();
	}
}
