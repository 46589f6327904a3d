/*
 * Handles right clicks on blocks for two purposes: clicking a game's PLAY sign starts that game
 * for the player, and hanging an item frame or painting on any other block of a game is cancelled.
 * Games are found through the plugin's location lookups, and the PLAY sign is recognised by the
 * header and footer lines SignChangeListener writes.
 */
package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener{

	private Memory plugin;
	
	public PlayerInteractListener(Memory plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

	@EventHandler
	public void onEvent(PlayerInteractEvent e) {
		
		//When right clicking on a block----------------------------------------------------------------------------------------------------------------------
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			
			//If Sign is blockstate and block is part of a Memory Game
			if (e.getClickedBlock().getState() instanceof Sign && plugin.containsBlock(e.getClickedBlock().getLocation())) {
				
				// Lines are compared with colour codes stripped, so the bold formatting
				// SignChangeListener adds does not break the match.
				Sign sign = (Sign) e.getClickedBlock().getState();
			
				//And check if sign contains '===Memory===' and '! PLAY !' 
				if (ChatColor.stripColor(sign.getLine(0)).equals("===Memory===") && ChatColor.stripColor(sign.getLine(3)).equals("! PLAY !")){
					
					if (e.getPlayer().hasPermission("Memory.play")) {
						
						// A player may hold only one game at a time, across all games.
						if (plugin.getGame(e.getPlayer()) == null) {
							
							// Cancelling stops the click from having any other effect on the sign.
							e.setCancelled(true);
							Game game = plugin.getGame(sign.getLocation());
							Player p = e.getPlayer();
	
							// An inactive game is reset, given to this player and stamped with the
							// current time in milliseconds.
							if (!game.isActive()) {
								game.reset(plugin);
								game.setPlayer(p);
								game.setTime(System.currentTimeMillis());
								//Message
								p.sendMessage(ChatColor.GOLD + "Welcome to the memory game " + game.getName() + " !");
								p.sendMessage(ChatColor.GOLD + "If you don't know how to play it, please type /memory rules");
							} else {
								if (game.getPlayer() == p) {
									//Message
									p.sendMessage(ChatColor.GOLD + "You are already playing this game!");
								} else {
									p.sendMessage(ChatColor.GOLD + "Someone is already playing this game. Please wait or play a different game.");
								}
								
							}
						} else {
							
							e.getPlayer().sendMessage(ChatColor.DARK_RED + "You are already plaing a memory game. To quit, type /memory quit.");
						}
					} else {
						e.getPlayer().sendMessage(ChatColor.DARK_RED + "You don't have permissions to play Memory!");
					}
				}
			}
			
			// Runs apart from the sign check; signs are excluded so that clicking the PLAY sign
			// while holding a frame or painting is not blocked.
			if (plugin.containsBlock(e.getClickedBlock().getLocation()) &&
					e.getItem() != null &&				
					(e.getItem().getType() == Material.ITEM_FRAME || e.getItem().getType() == Material.PAINTING) &&
					!(e.getClickedBlock().getState() instanceof Sign)) {
				
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.DARK_RED + "This block is part of a memory game! You cannot place on it");
				
			}
			
		} 
	}
	
	
}
