// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends Entity, CommandSender {
	ItemStack getItemInHand();
}
