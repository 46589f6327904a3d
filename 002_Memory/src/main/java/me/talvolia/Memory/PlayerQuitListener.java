/*
 * When a player leaves the server, the game they were playing is freed: its player, start time and
 * hold flag are cleared and it is reset, so its PLAY sign can start it for someone else.
 */
package me.talvolia.Memory;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

	public PlayerQuitListener(Memory plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		}

	private Memory plugin;
	
	@EventHandler
	public void onEvent(PlayerQuitEvent e){
		
		Player p = e.getPlayer();
		// Matched by Player reference through getGame(Player); the result is null when the player
		// was not playing.
		Game g = plugin.getGame(p);
		
		if(g != null){
			g.setPlayer(null);
			g.setTime(0);
			g.setHold(false);
			g.reset(plugin);
			}
		
		}
	
	}
