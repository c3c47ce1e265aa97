// Stand-in for Forge 47: only what callaria calls; not Forge.
package net.minecraftforge.client.model.data;

public class ModelProperty<T> {
}
