/*
 * Holds one memory game: its world name, frame and block coordinates, the item ids to deal out,
 * and the current player, start time and hold flag. Coordinates are int triples of block x, y and
 * z, matched only when a location's world name equals the game's world. Reset shuffles itemList
 * into itemField, where index i belongs to frameList entry i. It also empties the frames in the
 * world and clears the player. GetHit, removeHits and getRemainingPairs then read or clear that
 * field, so reset must run before them.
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

public class Game {
	/**
	 * AddItem adds each id twice, so the list built through it is twice the pair count long.
	 */
	private ArrayList<Integer> itemList = new ArrayList<Integer>();
	private ArrayList<int[]> frameList = new ArrayList<int[]>();
	private ArrayList<int[]> blockList = new ArrayList<int[]>();
	private String world;
	private String name;
	private Player p;
	private long time = 0;
	/**
	 * This is a shuffled copy of itemList, and a 0 in it marks a slot whose pair has been found.
	 */
	private int[] itemField;
	private boolean onHold = false;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	public Player getPlayer() {
		return p;
	}
	public void setPlayer(Player p) {
		this.p = p;
	}
	
	public String getWorld(){
		return world;
	}
	
	public void setWorld(String world){
		this.world=world;
	}
	
	/**
	 * Returns the item id dealt to the frame at loc, or 0 when loc is no recorded frame or its
	 * pair was already cleared. An empty frame list returns 0 without the world check.
	 */
	public int getHit(Location loc) {
		int x = loc.getBlockX();
		int y = loc.getBlockY();
		int z = loc.getBlockZ();
		for(int i=0; i<frameList.size();i++){
			if(loc.getWorld().getName().equals(world)&&x==frameList.get(i)[0]&&y==frameList.get(i)[1]&&z==frameList.get(i)[2]){
				return itemField[i];
			}
		}
		return 0;
	}
	public int getRemainingPairs(){
		int pairs=0;
		for(int i: itemField){
			if(i!=0){
				pairs++;
			}
		}
		// Counts the nonzero slots and halves them: 30 slots with 4 cleared gives 26/2 = 13 pairs.
		return pairs/2;
	}
	public void setItems(ArrayList<Integer> items) {
		this.itemList = items;
	}
	public void addItem(int item){
		this.itemList.add(item);
		this.itemList.add(item);
	}
	public void addItem(ItemStack item){
		this.itemList.add(item.getTypeId());
		this.itemList.add(item.getTypeId());
	}
	public void addBlock(Location loc){
		if(loc.getWorld().getName().equals(world)){
			int[] i = {loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()};
			this.blockList.add(i);
		}
	}
	public void addFrame(Location loc, BlockFace face){
		if(loc.getWorld().getName().equals(world)){
			int[] i = {loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()};
			this.frameList.add(i);
			Block b = loc.getBlock().getRelative(face); //The new frame might be on a new wall elsewhere. We need to log its position!
			int[] bl = {b.getX(), b.getY(), b.getZ()};
			this.blockList.add(bl);
		}
	}
	
	/**
	 * Also removes one recorded entry of the wall block the frame hung on.
	 */
	public void removeFrame(Location loc, BlockFace face){
		for(int i=0; i<frameList.size();i++){
			if(loc.getWorld().getName().equals(world)&&frameList.get(i)[0]==loc.getBlockX()&&frameList.get(i)[1]==loc.getBlockY()&&frameList.get(i)[2]==loc.getBlockZ()){
				frameList.remove(i);
			}
		}
		// The face points from the frame to its wall block, mirroring the lookup in addFrame.
		Block b = loc.getBlock().getRelative(face);
		for(int i=0; i<blockList.size();i++){
			if(b.getWorld().getName().equals(world)&&blockList.get(i)[0]==b.getX()&&blockList.get(i)[1]==b.getY()&&blockList.get(i)[2]==b.getZ()){
				blockList.remove(i);
				break; //One entry only: another frame may hang on the same block.
			}
		}
	}
	
	public boolean isActive(){
		// A game is active for five minutes (300000 ms) after setTime while a player is set. Reset
		// zeroes both, so the game turns inactive again.
		if(p!=null&&(System.currentTimeMillis()-time)<=(60*5*1000)){
			return true;
		}else return false;
	}

	public boolean isAtFrame(Location loc) {
		if(loc.getWorld().getName().equals(world)){
			for(int i = 0; i<frameList.size();i++){
				if(frameList.get(i)[0]==loc.getBlockX()&&frameList.get(i)[1]==loc.getBlockY()&&frameList.get(i)[2]==loc.getBlockZ()){
					return true;
				}
			}
			return false;
		} else return false;
	}

	public boolean isAtBlock(Location loc) {
		if(loc.getWorld().getName().equals(world)){
			Block b = loc.getBlock();
			for(int i = 0; i<blockList.size();i++){
				if(b.getWorld().getName().equals(world)&&blockList.get(i)[0]==b.getX()&&blockList.get(i)[1]==b.getY()&&blockList.get(i)[2]==b.getZ()){
					return true;
				}
			}
			return false;
		} else return false;
	}

	public ArrayList<int[]> getFrameList() {
		return frameList;
	}

	public ArrayList<int[]> getBlockList() {
		return blockList;
	}

	public ArrayList<Integer> getItemList() {
		return itemList;
	}

	/**
	 * True when there is exactly one item per frame. Since addItem adds two at a time, an odd
	 * frame count never matches.
	 */
	public boolean hasEnoughItems() {
		if(itemList.size()==frameList.size()) return true;
		return false;
	}

	public void reset(Memory plugin) {
		// Shuffles a clone so itemList keeps its contents for the next reset.
		ArrayList<Integer> verteilen = (ArrayList<Integer>) itemList.clone();
		itemField = new int[itemList.size()];
		int rand;
		int i = 0;
		while(verteilen.size()>0){
			// Each step takes a random remaining item, so itemField becomes a random permutation
			// of itemList: [5,5,7,7] might become [7,5,5,7].
			rand = (int) (Math.random()*verteilen.size());
			itemField[i] = verteilen.get(rand);
			verteilen.remove(rand);
			i++;
		}
		// Scans every entity in the game's world, so the frames are found by position rather than
		// by stored references.
		List<Entity> entities = plugin.getServer().getWorld(world).getEntities();
		for(int n=0; n<entities.size();n++){
			Entity ent = entities.get(n);
			if(ent instanceof ItemFrame){
				ItemFrame it = (ItemFrame) ent;
				ArrayList<int[]> l = this.getFrameList();
				for(int j=0; j<l.size();j++){
					if(it.getLocation().getBlockX()==l.get(j)[0]&&it.getLocation().getBlockY()==l.get(j)[1]&&it.getLocation().getBlockZ()==l.get(j)[2]){
						it.setItem(new ItemStack(0));
					}
				}
			}
		}
		// Clearing p and time makes isActive false until a new player and time are set.
		p=null;
		time=0;
		onHold=false;
	}

	public void removeHits(Location loc1, Location loc2) {
		// Both locations must be in the game's world, or nothing changes. Each frame index at
		// either location is set to 0, which hides it from getHit and getRemainingPairs.
		if(loc1.getWorld().getName().equals(world)&&loc2.getWorld().getName().equals(world)){
			for(int i=0; i<frameList.size();i++){
				if(frameList.get(i)[0]==loc1.getBlockX()&&frameList.get(i)[1]==loc1.getBlockY()&&frameList.get(i)[2]==loc1.getBlockZ()){
					itemField[i]=0;
				} else if(frameList.get(i)[0]==loc2.getBlockX()&&frameList.get(i)[1]==loc2.getBlockY()&&frameList.get(i)[2]==loc2.getBlockZ()){
					itemField[i]=0;
				}
			}
		} else return;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getSize() {
		return frameList.size();
	}

	/**
	 * Stores the given list itself, so later addFrame or removeFrame calls also change the
	 * caller's list.
	 */
	public void setFrames(ArrayList<int[]> frames) {
		frameList = frames;
	}

	public void setBlocks(ArrayList<int[]> blocks) {
		blockList = blocks;
		
	}
	
	/**
	 * While onHold is set, FrameInteractListener ignores clicks on this game's frames; reset
	 * clears it.
	 */
	public void setHold(boolean b){onHold=b;}
	
	public boolean isOnHold(){return onHold;}
}
