/*
 * One turn of the game: the constructor reveals the first frame and counts a try, and secondPart
 * reveals the second frame and resolves the pair. A matching pair is removed from the game's hits
 * and, once none remain, a score is computed and stored; a mismatch puts the game on hold and
 * hides both items again after a delay.
 */
package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

public class Round {

	ItemFrame it1;
	ItemFrame it2;
	Location loc1;
	Location loc2;
	Game game;
	Memory plugin;
	
	public Round(ItemFrame it, Location loc, Game game, Memory plugin) {
	
		it1 = it;
		loc1 = loc;
		this.game = game;
		this.plugin = plugin;
		
		showItem(loc1, it1);
		game.setTries(game.getTries()+1);
		
	}
	
	public void secondPart(ItemFrame it, Location loc) {
		
		loc2 = loc;
		it2 = it;
		
		showItem(loc2, it2);
		
		// A pair matches when both locations give the same hit value.
		if (game.getHit(loc1) == game.getHit(loc2)) {

			game.removeHits(loc1, loc2);
			
			if (game.getRemainingPairs() > 0) {
				
				game.getPlayer().sendMessage(ChatColor.GOLD + "You found a new pair!");
			
			} else {
				
				double frames = game.getSize();
				// The score rises with tries and falls with board size. Example: 16 frames and 20
				// tries give 20*100/16^1.5 = 2000/64 = 31.25, rounded to 31.
				int score  = (int) Math.round(game.getTries() * 100.0 / Math.pow(frames, 1.5)); 
				game.getPlayer().sendMessage(ChatColor.GOLD + "Congratulations, you won the game! Your score: " + score);
				plugin.hs.addScore(game.getPlayer().getName(), score);
				// Clearing tries, time and player frees the game for the next player.
				game.setTries(0);
				game.setTime(0);
				game.setPlayer(null);
				
			}
			
		} else {
			
			// Hold stays true until the delayed task runs, about 2.5 seconds later at the nominal
			// 20 ticks per second.
			game.setHold(true);
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
            public void run() {

            	// An ItemStack of type id 0 empties the frame, hiding its item again.
            	it1.setItem(new ItemStack(0));
        		it2.setItem(new ItemStack(0));
        		game.setHold(false);
            }
        }, 50); //50 ticks
   
		};
	}
	
	
	
	private void showItem(Location loc, ItemFrame it) {
		ItemStack item = new ItemStack(game.getHit(loc));
		it.setItem(item);
	}
}
