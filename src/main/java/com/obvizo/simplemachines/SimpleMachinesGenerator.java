/*
 * Spreads the mod's ore veins through each newly generated chunk. generate maps the world's
 * dimension value to a per-dimension routine and converts chunk coordinates to block coordinates.
 * The surface routine calls mygenSurface once per ore, passing a vein count, a vein size and a
 * height band. The nether and end routines place nothing.
 */
package com.obvizo.simplemachines;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.feature.WorldGenMinable;
import net.minecraftforge.fml.common.IWorldGenerator;

public class SimpleMachinesGenerator implements IWorldGenerator{

	@Override
	public void generate(Random random, int chunkX, int chunkZ, World world,
			IChunkProvider chunkGenerator, IChunkProvider chunkProvider) {
		// Values -1, 0 and 1 each pick a routine; any other value places no ore.
		switch (world.field_73011_w.func_177502_q()){
		case -1:
			// Multiplying by 16 gives the chunk's corner block, so chunk 3 starts at block 48.
			generateNether(world, random, chunkX*16, chunkZ*16);
			break;
		case 0:
			generateSurface(world, random, chunkX*16, chunkZ*16);
			break;
		case 1:
			generateEnd(world, random, chunkX*16, chunkZ*16);
			break;
		default:
			break;
		}
	}
	
	private void generateEnd(World world, Random random, int blockX, int blockZ) {
		
	}
	
	private void mygenSurface(World world, Random random, Block block, int veins, int size, int blockX, int blockZ, int miny, int maxy)
	{
		for(int vein = 0; vein < veins; vein++)
		{
			int firstBlockXCoord = blockX + random.nextInt(16);
			// Height falls in [miny, maxy), so 1 and 64 give 1 to 63; maxy must exceed miny or
			// nextInt throws.
			int firstBlockYCoord = miny + random.nextInt(maxy - miny);
			int firstBlockZCoord = blockZ + random.nextInt(16);
			BlockPos bpos = new BlockPos(firstBlockXCoord,firstBlockYCoord,firstBlockZCoord);
			(new WorldGenMinable(block.func_176223_P(), size)).func_180709_b(world, random, bpos);
		}
	}
	private void generateSurface(World world, Random random, int blockX, int blockZ) {
		// All calls share one Random, so reordering them moves every later vein for the same seed.
		mygenSurface(world,random,SimpleMachines.oreCopper, 5, 13, blockX, blockZ, 1, 64);
		mygenSurface(world,random,SimpleMachines.oreTin, 5, 13, blockX, blockZ, 0, 40);
		mygenSurface(world,random,SimpleMachines.oreLead, 3, 6, blockX, blockZ, 1,20);
		mygenSurface(world,random,SimpleMachines.oreSilver, 3, 6, blockX, blockZ, 1,20);
		mygenSurface(world,random,SimpleMachines.orePlatinum, 2, 2, blockX, blockZ, 1,20);
		mygenSurface(world,random,SimpleMachines.oreTitanium, 2, 2, blockX, blockZ, 1,20);
		mygenSurface(world,random,SimpleMachines.oreZinc, 3, 4, blockX, blockZ, 20,40);
		mygenSurface(world,random,SimpleMachines.oreNickel, 3, 4, blockX, blockZ, 20,40);
		mygenSurface(world,random,SimpleMachines.oreAluminum, 2, 8, blockX, blockZ, 40,64);
	}
	private void generateNether(World world, Random random, int blockX, int blockZ) {
		
	}

}
