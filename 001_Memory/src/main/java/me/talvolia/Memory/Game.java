/*
 * Holds one memory board's state. Frame and block coordinates are kept as x, y, z arrays in one
 * world, and the item ids are kept in pairs. reset shuffles the items into itemField, whose index
 * i belongs to frame i in frameList. getHit reads the item behind a clicked frame, removeHits
 * zeroes a found pair, and getRemainingPairs counts what is left. The current player, the start
 * time, the try count and a hold flag track a running round until reset clears them.
 */
package me.talvolia.Memory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Game{
	
	private ArrayList<Integer> itemList = new ArrayList<Integer>();
	private ArrayList<int[]> frameList = new ArrayList<int[]>();
	private ArrayList<int[]> blockList = new ArrayList<int[]>();
	private String world;
	private String name;
	private Player p;
	/**
	 * Start time in milliseconds; isActive measures the 300-second limit from this value.
	 */
	private long time = 0;
	
	/**
	 * Shuffled items indexed like frameList, with 0 marking a found card. It stays null until
	 * reset runs, so getHit, removeHits and getRemainingPairs need reset first.
	 */
	private int[] itemField;
	private boolean onHold = false;
	private int tries = 0;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Player getPlayer() {
		return p;
	}

	public void setPlayer(Player p) {
		this.p = p;
	}

	public String getWorld() {
		return world;
	}

	public void setWorld(String world) {
		this.world = world;
	}
	
	/**
	 * Returns the item at the frame matching the location's block coordinates in this game's
	 * world, or 0 when no frame matches.
	 */
	public int getHit(Location loc){
		int x = loc.getBlockX();
		int y = loc.getBlockY();
		int z = loc.getBlockZ();
		for(int i=0; i < frameList.size(); i++){
			if(loc.getWorld().getName().equals(world)){
				if(x == frameList.get(i)[0]){
					if(y == frameList.get(i)[1]){
						if(z == frameList.get(i)[2]){
							return itemField[i];
						}
					}
				}
			}
		}
		return 0;
	}
	
	public int getRemainingPairs(){
		int pairs = 0;
		for(int item : itemField){
			if(item != 0){
				pairs++;
			}
		}
		// Both cards of a pair stay nonzero until removeHits clears them, so the count is halved.
		// For example, 30 items with 4 cleared gives 26/2 = 13.
		return pairs/2;
	}
	
	public void setItems(ArrayList<Integer> items){
		this.itemList = items;
	}
	
	public void addItem(int item){
		itemList.add(item);
		itemList.add(item);
	}
	
	public void addItem(ItemStack item){
		itemList.add(item.getTypeId());
		itemList.add(item.getTypeId());
	}
	
	public void addBlock(Location loc){
		if(loc.getWorld().getName().equals(world)){
			int[] i = {loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()};
			blockList.add(i);
		}
	}
	
	/**
	 * Frames in another world are ignored. The frame's block goes to frameList, and the block it
	 * hangs on goes to blockList, found by stepping one block toward face.
	 */
	public void addFrame(Location loc, BlockFace face){
		if(loc.getWorld().getName().equals(world)){
			int[] i = {loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()};
			frameList.add(i);
			
			Block b = loc.getBlock().getRelative(face);
			int[] bl = {b.getX(), b.getY(), b.getZ()};
			blockList.add(bl);
		}
	}
	
	public void removeFrame(Location loc, BlockFace face){
		for(int i=0; i < frameList.size(); i++){
			if(loc.getWorld().getName().equals(world)){
				if(frameList.get(i)[0] == loc.getBlockX()){
					if(frameList.get(i)[1] == loc.getBlockY()){
						if(frameList.get(i)[2] == loc.getBlockZ()){
							frameList.remove(i);
						}
					}
				}
			}
		}
		
		// Finds the supporting block the same way addFrame found it.
		Block b = loc.getBlock().getRelative(face);
		for(int i=0; i < blockList.size(); i++){
			if(b.getWorld().getName().equals(world)){
				if(blockList.get(i)[0] == b.getX()){
					if(blockList.get(i)[1] == b.getY()){
						if(blockList.get(i)[2] == b.getZ()){
							// One entry only: another frame may hang on the same block.
							blockList.remove(i);
							break;
						}
					}
				}
			}
		}
	}
	
	public boolean isActive(){
		if(p != null){
			// Active means a player is set and time lies no more than 300,000 ms in the past.
			// After reset the player is null, so the game is inactive.
			if((System.currentTimeMillis() - time) <= 300*1000)
				return true;
		}
		return false;
	}
	
	public boolean isAtFrame(Location loc){
		if(loc.getWorld().getName().equals(world)){
			for(int i=0; i < frameList.size(); i++){
				if(frameList.get(i)[0] == loc.getBlockX()){
					if(frameList.get(i)[1] == loc.getBlockY()){
						if(frameList.get(i)[2] == loc.getBlockZ()){
							return true;
						}
					}
				}
			}
			return false;
		}
		return false;
	}
	
	public boolean isAtBlock(Location loc){
		if(loc.getWorld().getName().equals(world)){
			Block b = loc.getBlock();
			for(int i=0; i < blockList.size(); i++){
				if(b.getWorld().getName().equals(world)){
					if(blockList.get(i)[0] == b.getX()){
						if(blockList.get(i)[1] == b.getY()){
							if(blockList.get(i)[2] == b.getZ()){
								return true;
							}
						}
					}
				}
			}
			return false;
		}
		return false;
	}

	public ArrayList<int[]> getFrameList() {
		return frameList;
	}

	public ArrayList<int[]> getBlockList() {
		return blockList;
	}
	
	public ArrayList<Integer> getItemList(){
		return itemList;
	}

	public boolean hasEnoughItems() {
		// True when the items can fill the frames one to one, for example 30 items for 30 frames.
		if(itemList.size() == frameList.size()){
			return true;
		}
		return false;
	}
	
	public void reset(Memory plugin){
		// Shuffles a clone so that itemList keeps its pairs for the next reset.
		ArrayList<Integer> verteilen = (ArrayList<Integer>)itemList.clone();
		
		itemField = new int[itemList.size()];
		
		int i=0;
		// Each step moves one randomly chosen remaining item into the next slot, so every id
		// appears as often as it does in itemList.
		while(verteilen.size() > 0){
			int rand = (int)(Math.random()*verteilen.size());
			itemField[i] = verteilen.get(rand);
			verteilen.remove(rand);
			i++;
		}
		
		// Empties every item frame in the world whose block matches a stored frame, then clears
		// the player, time, tries and hold flag.
		List<Entity> entities = plugin.getServer().getWorld(world).getEntities();
		for(int n=0; n < entities.size(); n++){
			Entity ent = entities.get(n);
			if(ent instanceof ItemFrame){
				ItemFrame it = (ItemFrame) ent;
				
				ArrayList<int[]> l = getFrameList();
				for(int j=0; j < l.size(); j++){
					if(it.getLocation().getBlockX() == l.get(j)[0]){
						if(it.getLocation().getBlockY() == l.get(j)[1]){
							if(it.getLocation().getBlockZ() == l.get(j)[2]){
								it.setItem(new ItemStack(0));
							}
						}
					}
				}
			}
		}
		
		p = null;
		time = 0;
		tries = 0;
		onHold = false;
		
	}

	/**
	 * Zeroes the itemField slots of the frames at both locations, marking the pair as found.
	 * Nothing changes unless both locations are in this game's world.
	 */
	public void removeHits(Location loc1, Location loc2) {
		if(loc1.getWorld().getName().equals(world) && loc2.getWorld().getName().equals(world)){
			for(int i=0; i < frameList.size(); i++){
				if(frameList.get(i)[0] == loc1.getBlockX() && frameList.get(i)[1] == loc1.getBlockY()
						&& frameList.get(i)[2] == loc1.getBlockZ()){
					itemField[i] = 0;
				}else if(frameList.get(i)[0] == loc2.getBlockX() && frameList.get(i)[1] == loc2.getBlockY()
						&& frameList.get(i)[2] == loc2.getBlockZ()){
					itemField[i] = 0;
				}
			}
			
		}
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getSize() {
		return frameList.size();
	}

	public void setFrames(ArrayList<int[]> frames) {
		this.frameList = frames;
	}
	
	public void setBlocks(ArrayList<int[]> blocks) {
		this.blockList = blocks;
	}

	public void setHold(boolean b) {
		onHold = b;
	}
	
	public boolean isOnHold(){
		return onHold;
	}

	public int getTries() {
		return tries;
	}

	public void setTries(int tries) {
		this.tries = tries;
	}
}
