package me.talvolia.Memory;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class FrameInteractListener implements Listener {
	private Memory plugin;

	public FrameInteractListener(Memory plugin){
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(PlayerInteractEntityEvent e){
		Player p = e.getPlayer();
		if(e.getRightClicked() instanceof ItemFrame){
			ItemFrame it = (ItemFrame) e.getRightClicked();
			Location loc = it.getLocation();
			Game game = plugin.getGame(loc);
			if(game != null){
				// Every click on a game frame is cancelled, even an ignored one, so its item
				// cannot be taken or turned.
				e.setCancelled(true);
				if(!game.isActive()||game.getPlayer()!=p||game.isOnHold()||game.getHit(loc)==0) return;	//Either this Frame does not belong to the player's game or it is not his turn!
				// The first click of a turn starts a Round. The next click on a different frame
				// completes it and clears it.
				if(plugin.getRound(p)==null){
					Round round = new Round(it, loc, game, plugin);
					plugin.setRound(p, round);
				} else {
					if(plugin.getRound(p).it1!=it){		//Ignores a second right click on the same frame
						plugin.getRound(p).secondPart(it, loc);
						plugin.removeRound(p);
					}
				}
			} else{			//Setup mode: save the held item's type as a game item
				if(plugin.getMode(p)!=2) return;
				// Each held item counts as one pair. Mode 3 starts only when the item count
				// exactly equals the frame count.
				int i = p.getItemInHand().getTypeId();
				if(i!=0){
					plugin.getSetup(p).addItem(i);
					if(plugin.getSetup(p).hasEnoughItems()) {
						plugin.setMode(p, (byte) 3);
						p.sendMessage(ChatColor.GOLD + "All items set! Please place a PLAY sign now.");
					}
				}
			}
		}
	}
}
