// Stand-in for Fabric API's ExtendedMenuType, not Fabric.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
	private final ExtendedFactory<T, D> factory;
	private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

	public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
		this.factory = factory;
		this.codec = codec;
	}

	// Host: the client's menu, built from the opening data as the client decodes it.
	public T create(int containerId, Inventory inventory, D data) {
		var buffer = new RegistryFriendlyByteBuf();
		codec.encode(buffer, data);
		return factory.create(containerId, inventory, codec.decode(buffer));
	}

	public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
		T create(int containerId, Inventory inventory, D data);
	}
}
