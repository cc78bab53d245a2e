// Stand-in for Minecraft's ItemInteractionResult.
package net.minecraft.world;

public enum ItemInteractionResult { SUCCESS, CONSUME, SKIP_DEFAULT_BLOCK_INTERACTION, PASS_TO_DEFAULT_BLOCK_INTERACTION, FAIL }
