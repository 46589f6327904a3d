/*
 * Builds a new memory game in front of the player and hands it to the plugin. The wall is two
 * blocks ahead and has one item frame per block, and beside it stand a sign and a block under that
 * sign. The item pairs are drawn at random. The constructor does all the work. If the space is
 * obstructed, it messages the player and returns before anything is built or registered.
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
	private int with = 6;
	private int hight = 5;
	public CreateGame(String name, Player p, Memory plugin){
		this.plugin = plugin;
		Game game = new Game();
		game.setName(name);
		game.setWorld(p.getWorld().getName());
		Location loc = Util.getLocationAhead(p, 2);
		// With/2 is 3, so z runs from loc.z-2 to loc.z+3, giving six columns. Y covers five rows
		// from loc.y, all in loc's single x plane. Every cell must be air (id 0).
		for(int i=loc.getBlockZ()-with/2+1; i<loc.getBlockZ()+with/2+1;i++){
			for(int j=loc.getBlockY(); j<loc.getBlockY()+hight;j++){
				if(p.getWorld().getBlockAt(loc.getBlockX(), j, i).getTypeId()!=0){
					p.sendMessage(ChatColor.DARK_RED + "Area obstucted. Please choose a different location");
					return;
				}
			}
		}
		// The sign stands at z-3, one column past the wall's low edge, and base is directly
		// beneath it.
		Block base = loc.getBlock().getRelative(0, -1, -3);
		Block sign = loc.getBlock().getRelative(0, 0, -3);
		if(sign.getTypeId()!=0){
			p.sendMessage(ChatColor.DARK_RED + "Area obstucted. Please choose a different location");
			return;
		}
		ArrayList<int[]> blocks = new ArrayList<int[]>();
		ArrayList<int[]> frames = new ArrayList<int[]>();
		for(int i=loc.getBlockZ()-with/2+1; i<loc.getBlockZ()+with/2+1;i++){
			for(int j=loc.getBlockY(); j<loc.getBlockY()+hight;j++){
				Block b = p.getWorld().getBlockAt(loc.getBlockX(), j, i);
				b.setTypeIdAndData(35, (byte) 11, true); //blue blocks!
				ItemFrame it = (ItemFrame) b.getWorld().spawnEntity(b.getLocation(), EntityType.ITEM_FRAME);
				int[] bl = {b.getX(), b.getY(), b.getZ()};
				blocks.add(bl);
				// The frame's position comes from the spawned entity rather than the block,
				// because Game matches frames by the entity's block coordinates, as in getHit.
				int[] itf = {it.getLocation().getBlockX(), it.getLocation().getBlockY(), it.getLocation().getBlockZ()};
				frames.add(itf);
			}
		}
		// Base is only filled when that spot is empty, so an existing floor block is kept.
		if(base.getTypeId()==0) base.setTypeIdAndData(89, (byte) 0, true);
		sign.setType(Material.SIGN_POST);
		sign.setData((byte) 13);
		Sign s = (Sign) sign.getState();
		s.setLine(0, ChatColor.BLUE + "===Memory===");
		s.setLine(1, ChatColor.GOLD + name);
		s.setLine(2, "");
		s.setLine(3, ChatColor.GOLD + "! PLAY !");
		s.update();
		int[] signLoc = {sign.getX(), sign.getY(), sign.getZ()};	
		int[] baseLoc = {base.getX(), base.getY(), base.getZ()};	
		// The sign and base are recorded as game blocks too, so they count as part of the game
		// alongside the wall.
		blocks.add(baseLoc);
		blocks.add(signLoc);
		game.setBlocks(blocks);
		game.setFrames(frames);
		
		int rand =0;
		int i=0;
		ArrayList<Integer> items = new ArrayList<Integer>();
		// Fifteen accepted ids, each added twice, give 30 items, one per frame of the 6x5 wall.
		// The same id can be accepted more than once.
		while(i<15){
			// Math.random() stays below 1, so rand is 1 to 403. Only 1-145 and 256-403 are kept: a
			// draw of 200 is redrawn without advancing i.
			rand = (int) ((Math.random()*403)+1);
			if((1<=rand&&rand<=145)||(256<= rand&&rand<=403)){
				if(!plugin.isOnBlacklist(rand)){
					items.add(rand);
					items.add(rand);
					i++;
				}
			}
		}
		game.setItems(items);
		plugin.addGame(game);
	}
}
