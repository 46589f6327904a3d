/*
 * Builds a new memory board in front of a player. It checks that a vertical wall of 6 by 5 cells
 * two blocks ahead is empty, fills the wall with blocks, hangs an item frame on each cell, and
 * places a base and a sign beside the wall. It then picks 15 random item ids, each entered twice.
 * The constructor does all the work: the block and frame coordinates and the item list go into a
 * Game that is registered with the plugin. Any obstruction aborts before anything is placed.
 */
package me.talvolia.Memory;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;

public class CreateGame {
	
	private Memory plugin;
	
	/**
	 * Board width along the z axis. With 6 the columns run from loc z-2 to z+3 inclusive, because
	 * 6/2 is 3.
	 */
	private int with = 6;
	/**
	 * Board height counted upward from the block ahead, so the rows run from loc y to y+4.
	 */
	private int hight = 5;
	
	public CreateGame(String name, Player p, Memory plugin){
		this.plugin = plugin;
		
		Game game = new Game();
		
		game.setName(name);
		game.setWorld(p.getWorld().getName());
		Location loc = Util.getLocationAhead(p, 2);
		// This first pass only checks the cells: any non-air block among the 30 aborts with
		// nothing built.
		for(int i = loc.getBlockZ()-with/2+1; i < loc.getBlockZ()+with/2+1; i++){
			for(int j = loc.getBlockY(); j < loc.getBlockY()+hight; j++){
				if(p.getWorld().getBlockAt(loc.getBlockX(), j, i).getTypeId() != 0){
					p.sendMessage(ChatColor.DARK_RED+"Area obstructed. Please choose a different location");
					return;
				}
			}
		}
		
		// The sign stands at z-3, one column past the board's lower edge, and its base sits just
		// below it.
		Block base = loc.getBlock().getRelative(0, -1, -3);
		Block sign = loc.getBlock().getRelative(0, 0, -3);
		
		if(sign.getTypeId() != 0){
			p.sendMessage(ChatColor.DARK_RED+"Area obstructed. Please choose a different location");
			return;
		}
			
		ArrayList<int[]> blocks = new ArrayList<int[]>();
		ArrayList<int[]> frames = new ArrayList<int[]>();
		
		for(int i = loc.getBlockZ()-with/2+1; i < loc.getBlockZ()+with/2+1; i++){
			for(int j = loc.getBlockY(); j < loc.getBlockY()+hight; j++){
				Block b = p.getWorld().getBlockAt(loc.getBlockX(), j, i);
				// Each cell gets its block before the frame is spawned on that cell's location.
				b.setTypeIdAndData(35, (byte) 11, true);
				
				ItemFrame it = (ItemFrame) b.getWorld().spawnEntity(b.getLocation(), EntityType.ITEM_FRAME);
				
				int[] bl = {b.getX(), b.getY(), b.getZ()};
				blocks.add(bl);
				
				// Stores the frame's own block position, because Game matches clicks against these
				// coordinates.
				int[] itf = {it.getLocation().getBlockX(), it.getLocation().getBlockY(), it.getLocation().getBlockZ()};
				frames.add(itf);
			}
		}
		
		// The base is only placed into air, so an existing block under the sign stays as it is.
		if(base.getTypeId() == 0){
			base.setTypeIdAndData(89, (byte) 0, true);
		}
		sign.setType(Material.SIGN_POST);
		sign.setData((byte) 13);
		Sign s = (Sign) sign.getState();
		s.setLine(0, ChatColor.BLUE+ "===Memory===");
		s.setLine(1, ChatColor.GOLD+""+name);
		s.setLine(2, "");
		s.setLine(3, ChatColor.GOLD+"! PLAY !");
		s.update();
		
		int[] signLoc = {sign.getX(), sign.getY(), sign.getZ()};
		int[] baseLoc = {base.getX(), base.getY(), base.getZ()};
		// The base and the sign are tracked as game blocks along with the 30 wall cells.
		blocks.add(baseLoc);
		blocks.add(signLoc);
		game.setBlocks(blocks);
		game.setFrames(frames);
		
		// pick 15 random item ids (1-145 or 256-403, not blacklisted), each added twice as a pair
		int rand = 0;
		int i = 0;
		ArrayList<Integer> items = new ArrayList<Integer>();
		while(i < 15){
			// Draws 1 to 403. Values outside the two ranges or on the blacklist are drawn again,
			// and the same id may be accepted more than once. The 15 pairs give 30 items, one for
			// each of the 30 frames.
			rand = (int)(Math.random()*403)+1;
			if(((1 <= rand && rand <= 145)  || (256 <= rand && rand <= 403)) && !plugin.isOnBlacklist(rand)){
				items.add(rand);
				items.add(rand);
				i++;
			}
		}
		game.setItems(items);
		
		plugin.addGame(game);
		
		p.sendMessage(ChatColor.GOLD+"Here is you new memory game! Enjoy :)");
	}

}
