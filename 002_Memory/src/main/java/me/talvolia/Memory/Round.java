/*
 * Tracks one turn of two picks in a game. The constructor reveals the first frame's item, and
 * secondPart reveals the second and compares the values getHit returns for both locations. A match
 * calls removeHits and ends the game when no pairs remain. A mismatch sets the hold flag and
 * schedules a task that empties both frames and clears the flag 50 server ticks later, about 2.5
 * seconds at 20 ticks per second.
 */
package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

public class Round {

	public Round(ItemFrame it, Location loc, Game game, Memory plugin){
		
		
		this.it1 = it;
		this.loc1 = loc;
		this.game = game;
		this.plugin = plugin;
		
		showItem(loc1, it1);
		
		}
	
	ItemFrame it1, it2;
	Location loc1, loc2;
	Game game;
	Memory plugin;
	
	public void secondPart(ItemFrame it, Location loc){
		
		loc2 = loc;
		it2 = it;
		
		showItem(loc2, it2);
		
		if(game.getHit(loc1) == game.getHit(loc2)){
			
			game.removeHits(loc1, loc2);
			
			if(game.getRemainingPairs() > 0)
				game.getPlayer().sendMessage(ChatColor.GOLD + "You found a new pair!");
			else{
				game.getPlayer().sendMessage(ChatColor.GOLD + "Congratulations, you won the game!");
				
				// Clearing the time and the player frees the game for the next PLAY click.
				game.setTime(0);
				game.setPlayer(null);
				}
			
			}
		else{
		
			game.setHold(true);
			
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
				
				@Override
				public void run(){
					
					it1.setItem(new ItemStack(0));
					it2.setItem(new ItemStack(0));
					
					game.setHold(false);
					
					}
				
				}, 50L);
		
			}
		
		}
	
	private void showItem(Location loc, ItemFrame it){
		
		ItemStack item = new ItemStack(game.getHit(loc));
		it.setItem(item);
		
		}
	
	}
