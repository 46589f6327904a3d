// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Hanging {
	ItemStack getItem();

	void setItem(ItemStack item);
}
