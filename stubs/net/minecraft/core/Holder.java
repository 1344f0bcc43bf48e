// Stand-in for the game's Holder: a reference to a registered value, equal by that value.
package net.minecraft.core;

public record Holder<T>(T value) {}
