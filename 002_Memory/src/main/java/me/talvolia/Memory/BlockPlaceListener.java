/*
 * Stops players from placing a block wherever the plugin reports a memory-game frame, and explains
 * why to the player. The constructor registers the listener with the server itself.
 */
package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener implements Listener {
	private Memory plugin;

	public BlockPlaceListener(Memory plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(BlockPlaceEvent e){
		Location loc = e.getBlock().getLocation();
		// The placed block's location is compared with frame positions, so this guards the spaces
		// in front of the wall.
		if(plugin.containsFrame(loc)){
			e.setCancelled(true);
			e.getPlayer().sendMessage(ChatColor.DARK_RED + "This is part of a memory game. You cannot place blocks here!");
			return;
		}
	}
	
}
