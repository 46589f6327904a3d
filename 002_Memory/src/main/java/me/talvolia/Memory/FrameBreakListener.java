/*
 * Handles players breaking item frames. A frame the plugin reports as part of a game is protected.
 * Any other frame broken by a player in setup mode 1 is removed from that player's game under
 * construction, along with one record of its wall block. Removals by anything other than a player
 * are ignored.
 */
package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;

public class FrameBreakListener implements Listener {
	private Memory plugin;

	public FrameBreakListener(Memory plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(HangingBreakByEntityEvent e){
		if(e.getRemover() instanceof Player){
			Player p = (Player) e.getRemover();
			if(e.getEntity() instanceof ItemFrame){
				ItemFrame it = (ItemFrame) e.getEntity();
				Location loc = it.getLocation();
				if(plugin.containsFrame(loc)){
					e.setCancelled(true);
					p.sendMessage(ChatColor.DARK_RED + "This frame belongs to a memory game. You cannot destroy it!");
					return;
				}
				// This is reached only when containsFrame rejected the location, so setup removal
				// never acts on a frame the plugin already protects.
				if(plugin.getMode(p)==1){
					plugin.getSetup(p).removeFrame(loc, it.getAttachedFace());
					p.sendMessage(ChatColor.GOLD + "Successfully removed this frame");
				}
			}
		}
	}
}
