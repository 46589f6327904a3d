/*
 * Handles right-clicks on blocks that belong to a game. A click on a game's PLAY sign by a player
 * who holds Memory.play and is in no game is cancelled, and it starts that game for them unless
 * isActive() reports it taken. Placing an item frame or painting on a game block other than its
 * sign is cancelled with a warning.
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

public class PlayerInteractListener implements Listener {

	public PlayerInteractListener(Memory plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		}

	
	private Memory plugin;
	
	@EventHandler
	public void onEvent(PlayerInteractEvent e){
		
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK){
			
			if(e.getClickedBlock().getState() instanceof Sign)
				if(plugin.containsBlock(e.getClickedBlock().getLocation())){
					Sign sign = (Sign) e.getClickedBlock().getState();
					
					// Both lines are compared after stripping colours, matching the text
					// SignChangeListener writes, so a game sign missing either line does nothing.
					if(ChatColor.stripColor(sign.getLine(0)).equals("===Memory===") && ChatColor.stripColor(sign.getLine(3)).equals("! PLAY !") && e.getPlayer().hasPermission("Memory.play")){
						
						if(plugin.getGame(e.getPlayer()) == null){ 
							e.setCancelled(true);
							Game game = plugin.getGame(sign.getLocation());
							Player p = e.getPlayer();
							
							if(game.isActive()){
								if(game.getPlayer() == p)
									p.sendMessage(ChatColor.GOLD + "You are already playing this game!");
								else
									p.sendMessage(ChatColor.GOLD + "Someone is already playing this game. Please wait or play a different game.");
								}
							else{
								// The game is reset first, then handed to the clicker with the
								// current time in milliseconds as its start.
								game.reset(plugin);
								game.setPlayer(p);
								game.setTime(System.currentTimeMillis());
								
								p.sendMessage(ChatColor.GOLD + "Welcome to the memory game " + game.getName() + " !");
								p.sendMessage(ChatColor.GOLD + "If you don't know how to play it, please type /memory rules");
								}
							
							}
						else
							e.getPlayer().sendMessage(ChatColor.DARK_RED + "You are already plaing a memory game. To quit, type /memory quit.");
						
						}
					
					}
			
			// This check runs for every right-click on a game block, not just sign clicks. The
			// sign itself is excluded so it stays clickable.
			if(plugin.containsBlock(e.getClickedBlock().getLocation()) && e.getItem() != null && (e.getItem().getType() == Material.ITEM_FRAME || e.getItem().getType() == Material.PAINTING))
				if(!(e.getClickedBlock().getState() instanceof Sign)){
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.DARK_RED + "This block is part of a memory game! You cannot place on it");
					}
			
			}
		
		}
	
	}
