/*
 * In setup mode 1, records each item frame a player hangs into that player's game under
 * construction. A frame at an already recorded position is refused, and the running frame count is
 * reported. Players in any other mode place frames without interference, and frames that are not
 * item frames are ignored.
 */
package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingPlaceEvent;

public class FramePlaceListener implements Listener {
	private Memory plugin;

	public FramePlaceListener(Memory plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(HangingPlaceEvent e){
		if(e.getEntity() instanceof ItemFrame){
			Player p = e.getPlayer();
			if(plugin.getMode(p)!=1) return;
			ItemFrame it = (ItemFrame) e.getEntity();
			Location loc = it.getLocation();
			Game game = plugin.getSetup(p);
			// Cancelling the duplicate keeps the world in step with the frame list: no second
			// entity hangs where a frame is already recorded.
			if(game.isAtFrame(loc)){
				e.setCancelled(true);
				p.sendMessage(ChatColor.DARK_RED + "There is already a frame at this location");
			} else if(!loc.getWorld().getName().equals(game.getWorld())){
				// addFrame records only frames in the game's world.
				p.sendMessage(ChatColor.DARK_RED + "This frame is not in the world of the game and was not added");
			} else{
				// The attached face lets addFrame also record the wall block behind the frame,
				// which removeFrame later finds through the same face.
				game.addFrame(loc, it.getAttachedFace());
				// GetSize counts the frames recorded now, so the number shown includes this one.
				p.sendMessage(ChatColor.GOLD + "Successfully added frame " + game.getSize());
			}
		}
	}
}
