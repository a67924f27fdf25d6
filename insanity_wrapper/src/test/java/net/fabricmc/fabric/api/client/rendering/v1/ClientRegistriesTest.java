/*
 * Checks that what mods give the Fabric client rendering registries reaches the game.
 * Registrations come first, then each registry is tied to a fresh mod bus through init or
 * addListener. Posting the NeoForge registration event carries the registrations in, and the test
 * reads them back from the returned event or from game objects. Further tests cover both block
 * render layer packages, the feature renderer callback, Indigo's mesh builder, and the winding
 * that QuadEmitter.square gives a downward face.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.fabricmc.fabric.api.renderer.v1.mesh.Mesh;
import net.fabricmc.fabric.api.renderer.v1.mesh.MeshBuilder;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.impl.client.indigo.renderer.IndigoRenderer;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InitializeClientRegistriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import org.junit.jupiter.api.Test;

/**
 * What mods give the Fabric client registries reaches the NeoForge registration event or game
 * object that uses it.
 */
class ClientRegistriesTest {
	/**
	 * New for each test instance, so listeners added in one test never see another test's posts.
	 */
	private final IEventBus modBus = BusBuilder.builder().build();

	@Test
	void itemColorsAndBlockEntityRenderersReachNeoForge() {
		Item item = new Item(new Item.Properties());
		ItemColor color = (stack, tint) -> 0x4f7f3f;
		// Registered before init, and kept until the event is posted.
		ColorProviderRegistry.ITEM.register(color, item);
		BlockEntityType<BlockEntity> type = new BlockEntityType<>((pos, state) -> null);
		BlockEntityRendererProvider<BlockEntity> provider = new BlockEntityRendererProvider<>() { };
		BlockEntityRendererRegistry.register(type, provider);
		ColorProviderRegistry.init(modBus);
		modBus.addListener(BlockEntityRendererRegistry::onRegisterRenderers);

		// post returns the event, whose item colors map the item to the exact provider given.
		assertSame(color, modBus.post(new RegisterColorHandlersEvent.Item()).getItemColors().get(item));
		assertSame(provider, modBus.post(new EntityRenderersEvent.RegisterRenderers()).getBlockEntityRenderers().get(type));
	}

	@Test
	void renderLayersOfBothPackagesReachTheGame() {
		Block cutout = new Block(BlockBehaviour.Properties.of());
		Block translucent = new Block(BlockBehaviour.Properties.of());
		Block lines = new Block(BlockBehaviour.Properties.of());
		Fluid fluid = new Fluid(null);
		// The rendering.v1 map takes a chunk layer directly.
		BlockRenderLayerMap.putBlock(cutout, ChunkSectionLayer.CUTOUT);
		// The blockrenderlayer.v1 map takes a render type. One named translucent maps to the
		// translucent chunk layer, for a block and for a fluid alike.
		net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap.INSTANCE.putBlock(translucent, new RenderType("translucent"));
		net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap.INSTANCE.putFluid(fluid, new RenderType("translucent"));
		// A render type that is no chunk layer leaves the game's default.
		net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap.INSTANCE.putBlock(lines, new RenderType("lines"));
		BlockRenderLayerMap.init(modBus);
		// The layers given above reach ItemBlockRenderTypes when this event is posted.
		modBus.post(new InitializeClientRegistriesEvent());

		assertEquals(ChunkSectionLayer.CUTOUT, ItemBlockRenderTypes.getChunkRenderType(cutout.defaultBlockState()));
		assertEquals(ChunkSectionLayer.TRANSLUCENT, ItemBlockRenderTypes.getChunkRenderType(translucent.defaultBlockState()));
		assertEquals(ChunkSectionLayer.TRANSLUCENT, ItemBlockRenderTypes.getRenderLayer(new FluidState(fluid)));
		// SOLID is what the block mapped to lines gets back.
		assertEquals(ChunkSectionLayer.SOLID, ItemBlockRenderTypes.getChunkRenderType(lines.defaultBlockState()));
	}

	@Test
	void featureRenderersAreAddedToLivingEntityRenderersOnly() {
		// koala's entity type is living and arrow's is not, so only koala's renderer can take a
		// feature layer.
		EntityType<LivingEntity> koala = new EntityType<>((t, level) -> null, MobCategory.CREATURE);
		EntityType<Entity> arrow = new EntityType<>((t, level) -> null, MobCategory.MISC);
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(Map.of());
		LivingEntityRenderer<LivingEntity, Object, Object> renderer = new LivingEntityRenderer<>(context, null, 0.5F) {
			public Object createRenderState() { return null; }
			public Identifier getTextureLocation(Object state) { return null; }
		};
		RenderLayer<Object, Object> layer = new RenderLayer<>() { };
		List<EntityType<?>> asked = new ArrayList<>();
		// Records each type it is asked about and adds layer through the helper.
		LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, living, helper, rendererContext) -> {
			asked.add(type);
			helper.register(layer);
		});
		// Insertion order keeps koala ahead of arrow.
		Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
		renderers.put(koala, renderer);
		renderers.put(arrow, new EntityRenderer<Entity, Object>(context) {
			public Object createRenderState() { return null; }
		});
		modBus.addListener(LivingEntityFeatureRendererRegistrationCallback::onAddLayers);
		modBus.post(new EntityRenderersEvent.AddLayers(renderers, context));

		// The plain EntityRenderer for arrow is skipped, so the callback is asked only about
		// koala.
		assertEquals(List.of(koala), asked);
		assertEquals(List.of(layer), renderer.layers);
	}

	@Test
	void rendererAccessHandsOutIndigoWhoseMeshesKeepTheirQuads() {
		assertInstanceOf(IndigoRenderer.class, RendererAccess.getRenderer());
		MeshBuilder builder = RendererAccess.getRenderer().meshBuilder();
		// A unit square on the UP face at depth 0 sits at y = 1, spanning x and z from 0 to 1.
		builder.getEmitter().square(Direction.UP, 0, 0, 1, 1, 0).emit();
		Mesh mesh = builder.build();
		List<String> copied = new ArrayList<>();
		// copyTo into a recording view logs the nominal face and then each vertex position.
		mesh.forEach(quad -> quad.copyTo(new MutableQuadView() {
			@Override
			public MutableQuadView nominalFace(Direction face) {
				copied.add(String.valueOf(face));
				return this;
			}

			@Override
			public MutableQuadView pos(int vertex, float x, float y, float z) {
				copied.add(vertex + ":" + x + "," + y + "," + z);
				return this;
			}

			@Override
			public void copyTo(MutableQuadView target) {
			}
		}));

		// Vertices 0 to 3 run (0,1,0), (0,1,1), (1,1,1), (1,1,0), the order in which the square
		// emitted them.
		assertEquals(List.of("UP", "0:0.0,1.0,0.0", "1:0.0,1.0,1.0", "2:1.0,1.0,1.0", "3:1.0,1.0,0.0"), copied);
		// Building again with nothing new emitted gives a mesh with no quads.
		builder.build().forEach(quad -> fail("a built mesh starts the next one empty"));
	}

	@Test
	void aDownwardSquareFacesDown() {
		// Four vertices of three floats each, at index vertex * 3 plus 0, 1 or 2 for x, y and z.
		float[] p = new float[12];
		new QuadEmitter() {
			@Override
			public QuadEmitter emit() {
				return this;
			}

			@Override
			public MutableQuadView nominalFace(Direction face) {
				return this;
			}

			@Override
			public MutableQuadView pos(int vertex, float x, float y, float z) {
				p[vertex * 3] = x;
				p[vertex * 3 + 1] = y;
				p[vertex * 3 + 2] = z;
				return this;
			}

			@Override
			public void copyTo(MutableQuadView target) {
			}
		}.square(Direction.DOWN, 0, 0, 1, 1, 0);

		// The y of the normal, from the first two edges of a counter-clockwise quad.
		assertTrue((p[5] - p[2]) * (p[6] - p[3]) - (p[3] - p[0]) * (p[8] - p[5]) < 0);
	}
}
