/*
 * Completes a manual setup: when a player in mode 3 writes a sign, it becomes the game's PLAY
 * sign. The sign and the block it is attached to both go into the game's block list, then the game
 * is registered, reset and saved, and the player's setup state is cleared.
 */
package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.material.Attachable;
import org.bukkit.material.MaterialData;

public class SignChangeListener implements Listener{

	private Memory plugin;
	
	public SignChangeListener(Memory plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
	
	@EventHandler
	public void onEvent(SignChangeEvent e) {
		
		//When the text of a sign is set
		if (e.getBlock().getState() instanceof Sign) {
			
			Sign sign = (Sign) e.getBlock().getState();
			Player p = e.getPlayer();
			
			//Check if mode is blockset mode
			if (plugin.getMode(p) == 3) {
	
				plugin.getSetup(p).addBlock(sign.getLocation());
			
				//Get Block holding the Sign
				MaterialData m = e.getBlock().getState().getData();
				// A wall sign reports the face it hangs on; any other sign is treated as standing
				// on the block below.
				BlockFace face = BlockFace.DOWN;
				
				if (m instanceof Attachable) {
					face = ((Attachable) m).getAttachedFace();
				}

				Block b = sign.getBlock().getRelative(face);
				
				//Set Sign Lines
				e.setLine(0, ChatColor.BOLD + "===Memory===");
				e.setLine(1, ChatColor.GOLD + plugin.getSetup(p).getName());
				e.setLine(2, "");
				e.setLine(3, ChatColor.BOLD + "! PLAY !");
				
				//Save block location
				plugin.getSetup(p).addBlock(b.getLocation());
				
				//Add game to gamelist
				plugin.addGame(plugin.getSetup(p));
				plugin.getSetup(p).reset(plugin);
				
				//Save
				plugin.save();
				
				//Mode resets to 0
				plugin.setMode(p, (byte) 0);		
				
				//Message
				p.sendMessage(ChatColor.GOLD + "Successfully added PLAY sign. The Game is now ready to be played!");
		 
			}
		}

	}
}
