/*
 * Cancels the breaking of any block that the plugin reports as part of a memory game, and tells
 * the player why. Constructing the listener registers it, so no separate registration call is
 * needed.
 */
package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {
	private Memory plugin;

	public BlockBreakListener(Memory plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(BlockBreakEvent e){
		Location loc = e.getBlock().getLocation();
		// The check uses the broken block's own location, so it protects only exact block
		// positions the plugin reports.
		if(plugin.containsBlock(loc)){
			e.setCancelled(true);
			e.getPlayer().sendMessage(ChatColor.DARK_RED + "This Block is part of a memory game. You cannot break it!");
			return;
		}
	}
	
}
