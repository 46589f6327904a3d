/*
 * Finishes a manual setup. When a player in mode 3 writes a sign, the sign's location and the
 * block it hangs on become game blocks. The typed text is replaced with the Memory header, the
 * game name and the PLAY line, and the game is added to the plugin, reset and saved before setup
 * mode is cleared.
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

public class SignChangeListener implements Listener {

	public SignChangeListener(Memory plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		}

	private Memory plugin;
	
	@EventHandler
    public void onEvent(SignChangeEvent e){
		
		if(e.getBlock().getState() instanceof Sign){
			
			Sign sign = (Sign) e.getBlock().getState();
			Player p = e.getPlayer();
			
			if(plugin.getMode(p) == 3){
				
				plugin.getSetup(p).addBlock(sign.getLocation());
				MaterialData m = e.getBlock().getState().getData();
				// Standing signs are not Attachable, so they keep DOWN and the block under them is
				// recorded; wall signs record the wall block instead.
				BlockFace face = BlockFace.DOWN;
				
				if(m instanceof Attachable)
					face = ((Attachable) m).getAttachedFace();
				
				Block b = sign.getBlock().getRelative(face);
				
				// Lines are set on the event rather than on the Sign state, so they replace what
				// the player typed once the event completes.
				e.setLine(0, ChatColor.BLUE + "===Memory===");
				e.setLine(1, ChatColor.GOLD + plugin.getSetup(p).getName());
				e.setLine(2, "");
				e.setLine(3, ChatColor.GOLD + "! PLAY !");
				
				plugin.getSetup(p).addBlock(b.getLocation());
				// addGame must come before setMode(p, 0), which discards the setup entry and
				// leaves getSetup(p) null.
				plugin.addGame(plugin.getSetup(p));
				plugin.getSetup(p).reset(plugin);
				plugin.save();
				
				plugin.setMode(p, (byte) 0);
				p.sendMessage(ChatColor.GOLD + "Successfully added PLAY sign. The Game is now ready to be played!");
				
				}
			
			}
		
		}
	
	}
