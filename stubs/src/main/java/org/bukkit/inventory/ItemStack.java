// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final int type;

	public ItemStack(int type) {
		this.type = type;
	}

	public int getTypeId() {
		return type;
	}

	public Material getType() {
		return Material.getMaterial(type);
	}
}
