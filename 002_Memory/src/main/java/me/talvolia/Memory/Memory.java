/*
 * Runs a card-matching game built from item frames. On enable it registers the listeners, reads
 * the item blacklist from the config, makes sure the data folder exists and rebuilds the saved
 * games from five serialized files; on disable it writes them back. It holds the state the
 * listeners share: the list of games, each setup player's mode and unfinished game, and each
 * player's current round, all reached through the getters and setters below. The /memory command
 * creates, builds step by step, finishes and deletes games for holders of Memory.setup, and quits
 * or explains a game for holders of Memory.play.
 */
package me.talvolia.Memory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Memory extends JavaPlugin {

	@Override
	public void onDisable(){
		// Games are written out before the log line, so what they hold at shutdown reaches the
		// save files unless keepFiles blocks it.
		save();
		PluginDescriptionFile descFile = getDescription();
        System.out.println("[" + descFile.getName() + "] " + descFile.getName() + " vers. " + descFile.getVersion() + " by jdoe deactivated");
		}
	
	@Override
	public void onEnable(){
		registerEvents();
        loadConfig();
       
        // The folder has to exist before load() and any later write(), because the file streams do
        // not create missing parent folders.
        File file = new File( getDataFolder().getPath() );
        if ( !file.exists() )
           file.mkdirs();
       
        load();
	
		PluginDescriptionFile descFile = getDescription();
        System.out.println("[" + descFile.getName() + "] " + descFile.getName() + " vers. " + descFile.getVersion() + " by jdoe activated");
		}
	
	private void loadConfig(){
		List<Integer> bl = new ArrayList<Integer>();
		// Default blacklist of item type ids, used only when the config has no Config.Blacklist
		// entry yet.
		bl.add(8); bl.add(11); bl.add(97); bl.add(95); bl.add(105); bl.add(397);
		
		getConfig().addDefault("Config.Blacklist", bl);
		
		// copyDefaults together with saveConfig writes the default list into config.yml on a first
		// run and keeps any list the user already edited.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// Read after saving, so the field holds the user's list if one exists and the defaults
		// otherwise.
		blackList = getConfig().getIntegerList("Config.Blacklist");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		
		if(cmd.getName().equalsIgnoreCase("memory")){
			
			if(sender instanceof Player){
				Player p = (Player) sender;
				
				if(p.hasPermission("Memory.setup")){
					
					// Name checks are case-insensitive because getGame(String) uses
					// equalsIgnoreCase, so a game called Arena also blocks arena. CreateGame is
					// built only for the work its constructor does, and the object is not kept.
					if(args.length == 2 && args[0].equalsIgnoreCase("create")){
						
						if(getGame(args[1]) != null)
							p.sendMessage(ChatColor.DARK_RED + "A game with this name already exists. Choose a different one");
						else{
							new CreateGame(args[1], p, this);
							p.sendMessage(ChatColor.GOLD + "Here is you new memory game! Enjoy :)");
							}
						
						return true;
						}
					else if(args.length == 2 && args[0].equalsIgnoreCase("setup")){
						
						// Mode 1 marks the player as placing frames. The new Game lives only in
						// setupGame until the PLAY sign is written in SignChangeListener, which
						// adds it to gameList, so until then getGame(name) cannot see it.
						if(getGame(args[1]) == null){
							setMode(p, (byte) 1);
							
							Game game = new Game();
							game.setName(args[1]);
							game.setWorld(p.getWorld().getName());
							setSetup(p, game);
							
							p.sendMessage("");
							p.sendMessage(ChatColor.GOLD + "You started to create a new memory game! Please place an even number of frames." +
									" Then type /memory done");
							}
						else
							p.sendMessage(ChatColor.DARK_RED + "A game with this name already exists. Choose a different one");
						
						return true;
						}
					else if(args.length == 1 && args[0].equalsIgnoreCase("done") && getSetup(p) != null){
						
						if((getSetup(p).getFrameList().size() % 2) == 0){
							setMode(p, (byte) 2);
							
							p.sendMessage("");
							p.sendMessage(ChatColor.GOLD + "Now start filling half of the placed frames with different items. Note: " +
									"The items ids have to be different, the data value is not eneough!");
							}
						else{
							p.sendMessage("");
							p.sendMessage(ChatColor.DARK_RED + "The ammount of frames hast to be an even number!");
							}
						
						return true;
						}
					else if(args.length == 2 && args[0].equalsIgnoreCase("delete")){
						
						// The world objects are removed first, then the game leaves gameList.
						// Nothing is saved here, so the files still hold the game until the next
						// save().
						Game game = getGame(args[1]);
						
						if(game != null){
							
							//remove all item frames
							List<Entity> entities = getServer().getWorld(game.getWorld()).getEntities();
							
							for(int i = 0; i < entities.size(); i++){
								Entity ent = entities.get(i);
								
								if(ent instanceof ItemFrame){
									ItemFrame it = (ItemFrame) ent;
									
									// Frames are matched by block coordinates against each stored
									// {x, y, z} entry, and every entity in the game's world is
									// scanned.
									ArrayList<int[]> l = game.getFrameList();
									for(int j = 0; j < l.size(); j++)
										if(it.getLocation().getBlockX() == l.get(j)[0] && it.getLocation().getBlockY() == l.get(j)[1] && it.getLocation().getBlockZ() == l.get(j)[2])
											it.remove();
									}
								}
							
							//remove all signs
							ArrayList<int[]> blocks = game.getBlockList();
							
							for(int i = 0; i < blocks.size(); i++){
								Block b = getServer().getWorld(game.getWorld()).getBlockAt(blocks.get(i)[0], blocks.get(i)[1], blocks.get(i)[2]);
								
								// Only listed blocks that are signs with the Memory header are set
								// to id 0. Other listed blocks, such as the one a sign hangs on,
								// are left standing.
								if(b.getState() instanceof Sign)
									if(ChatColor.stripColor(((Sign) b.getState()).getLine(0)).equalsIgnoreCase("===Memory===")){
										b.setTypeIdAndData(0, (byte) 0, true);
										}
								}
							
							removeGame(game);
							
							p.sendMessage("");
							p.sendMessage(ChatColor.GOLD + "Game " + game.getName() + " removed successfully");
							}
						else
							p.sendMessage(ChatColor.DARK_RED + "The game " + args[1] + " does not exist!");
						
						return true;
						}
					
					}
				//Memory.play
				if(p.hasPermission("Memory.play")){
					
					if(args.length == 1 && args[0].equalsIgnoreCase("quit")){
						
						if(getGame(p) == null){
							p.sendMessage("");
							p.sendMessage(ChatColor.DARK_RED + "You are not playing a game right now!");
							}
						else{
							Game g = getGame(p);
							
							// Clearing the hold flag here means a quit during a mismatch delay
							// does not leave it set. The delayed task in Round still runs later
							// and clears it again.
							g.setTime(0);
							g.setPlayer(p);
							g.setHold(false);
							g.reset(this);
							
							p.sendMessage("");
							p.sendMessage(ChatColor.GOLD + "You quit the memory game. Thanks for playing, hope to see you back soon!");
							}
						
						return true;
						}
					else if(args.length == 1 && args[0].equalsIgnoreCase("rules")){
						
						p.sendMessage("");
						p.sendMessage(ChatColor.GOLD + " =========== Memory === by jdoe === Rules ==========");
						p.sendMessage(ChatColor.GOLD + " Each memory game has a certain amount of Frames, which represent cards. " +
								"If you right click a frame, it will show the item it is holding. Right click two of them. If both hold the same " +
								"Item, they will stay within their frames. If not, they will vanish after a moment. Goal is, to have all frames " +
								"filled with their item.");
						
						return true;
						}
					
					}
				// Help needs no permission, and each permission adds its own lines, so a player
				// with neither sees only the header.
				if(args.length == 1 && args[0].equalsIgnoreCase("help")){
					
					p.sendMessage("");
					p.sendMessage(ChatColor.GOLD + " =========== Memory === by jdoe === Help ==========");
					
					if(p.hasPermission("Memory.setup")){
						p.sendMessage(ChatColor.GOLD + "/memory create [name] - automatically create a new game.");
						p.sendMessage(ChatColor.GOLD + "/memory setup [name] - manually create a new game.");
						p.sendMessage(ChatColor.GOLD + "/memory delete [name] - delete a game.");
						}
					if(p.hasPermission("Memory.play")){
						p.sendMessage(ChatColor.GOLD + "Klick the PLAY-sign near the game to start playing.");
						p.sendMessage(ChatColor.GOLD + "/memory quit - quit the current game.");
						}
					
					return true;
					}
				
				}
			else{
				sender.sendMessage(ChatColor.DARK_RED + "Only player can use this command!");
				return true;
				}
			
			}
		
		// Reached by any unmatched subcommand or missing permission. Returning true keeps Bukkit
		// from also printing the usage text from plugin.yml.
		sender.sendMessage(ChatColor.DARK_RED + "Wrong command usage. For more information type /memory help.");
		return true;
		}
	
	public void save(){
		
		// When load() could not read existing save files, saving now would overwrite them with
		// only the games that did load, so nothing is written.
		if(keepFiles){
			System.out.println("[Memory]: Games not saved, since their save files could not be loaded!");
			return;
			}
		
        // Four maps are keyed by game name, plus the ordered name list that load() walks. Two
        // games with exactly the same name would share one map entry.
        HashMap<String, ArrayList<Integer>> items = new HashMap <String, ArrayList<Integer>>();
        HashMap<String, ArrayList<int[]>> frames = new HashMap <String, ArrayList<int[]>>();
        HashMap<String, ArrayList<int[]>> blocks = new HashMap <String, ArrayList<int[]>>();
        HashMap<String, String> world = new HashMap <String, String>();
        ArrayList<String> names = new ArrayList<String>();
        
        for(int i = 0; i < gameList.size(); i++){
        	Game game = gameList.get(i);
        	
        	items.put(game.getName(), game.getItemList());
        	frames.put(game.getName(), game.getFrameList());
        	blocks.put(game.getName(), game.getBlockList());
        	world.put(game.getName(), game.getWorld());
        	names.add(game.getName());
        	}
        
        // Each file is written on its own, so a failure in one write is logged and the others
        // still go ahead.
        write(items, "items.mmry");
        write(frames, "frames.mmry");
        write(blocks, "blocks.mmry");
        write(world, "world.mmry");
        write(names, "games.mmry");
		
		}
	
	private void write(Object o, String path){
		
		// Opening the stream truncates any existing file, and try-with-resources closes both
		// streams even if writeObject fails. All contents must be Serializable, which holds for
		// the HashMap, ArrayList, String, Integer and int[] values passed in.
		try(FileOutputStream fos = new FileOutputStream(getDataFolder() + File.separator + path);
				ObjectOutputStream oos = new ObjectOutputStream(fos)){
			oos.writeObject(o);
			oos.flush();
			}
		catch(Exception e){
			System.out.println("[Memory]: Failed to save data!");
			e.printStackTrace();
			}
		
		}
	
	/**
	 * read() returns null for a missing or unreadable file. A null map throws inside the loop;
	 * games added before that point stay loaded, and the rest are skipped. The files are then kept
	 * as they are, unless none of them was there.
	 */
	@SuppressWarnings("unchecked")
	public void load(){
		
        // The casts are unchecked, and each result may be null as described above.
        HashMap<String, ArrayList<Integer>> items = (HashMap<String, ArrayList<Integer>>) read("items.mmry");
        HashMap<String, ArrayList<int[]>> frames = (HashMap<String, ArrayList<int[]>>) read("frames.mmry");
        HashMap<String, ArrayList<int[]>> blocks = (HashMap<String, ArrayList<int[]>>) read("blocks.mmry");
        HashMap<String, String> world = (HashMap<String, String>) read("world.mmry");
        ArrayList<String> names = (ArrayList<String>) read("games.mmry");
        
        try{
	        for(int i = 0; i < names.size(); i++){
	        	String name = names.get(i);
	        	Game game = new Game();
	        	
	        	game.setItems(items.get(name));
	        	game.setName(name);
	        	game.setFrames(frames.get(name));
	        	game.setBlocks(blocks.get(name));
	        	game.setWorld(world.get(name));
	        	
	        	// Each game is reset after all of its fields are set and before it joins gameList.
	        	game.reset(this);
	        	
	        	addGame(game);
	        }
	     }
	     catch(NullPointerException e){
	    	 keepFiles = items != null || frames != null || blocks != null || world != null || names != null;
	    	 if(keepFiles){
	    		 System.out.println("[Memory]: Failed to load the games! Their save files are kept as they are.");
	    		 e.printStackTrace();
	    		 }
	    	 else
	    		 System.out.println("[Memory]: Could not find one or more save files. " +
	    		 		"Will create new ones. If you are running Memory for the first time, there's nothing to worry about."   );
	        }
		
		}
	
	/**
	 * Any failure, such as a missing file, corrupt data or an unknown class, yields null instead
	 * of an exception. Failures other than a missing file are logged.
	 */
	private Object read(String path){
		
		try(FileInputStream fis = new FileInputStream(getDataFolder() + File.separator + path);
				ObjectInputStream ois = new ObjectInputStream(fis)){
			return ois.readObject();
			}
		catch(FileNotFoundException e){
			return null;
			}
		catch(Exception e){
			System.out.println("[Memory]: Failed to load " + path + "!");
			e.printStackTrace();
			return null;
			}
		
		}
	
	/**
	 * Each listener registers itself with the plugin manager in its constructor, so no reference
	 * is kept here.
	 */
	private void registerEvents(){
		new FrameInteractListener(this);
		new FrameBreakListener(this);
		new FramePlaceListener(this);
		new BlockBreakListener(this);
		new PlayerInteractListener(this);
		new SignChangeListener(this);
		new BlockPlaceListener(this);
		new PlayerQuitListener(this);
		}
	
	
	
	/**
	 * All games known to the plugin. The getGame and contains methods search it in order, and the
	 * first match wins.
	 */
	private ArrayList<Game> gameList = new ArrayList<Game>();
	private List<Integer> blackList = new ArrayList<Integer>();
	/**
	 * Set when the save files hold games that load() could not read; save() then leaves them.
	 */
	private boolean keepFiles = false;
	/**
	 * Setup step per player. A missing entry reads as 0 through getMode.
	 */
	private HashMap<Player, Byte> mode = new HashMap<Player, Byte>();
	/**
	 * The game each setup player is building, kept until setMode(p, 0) drops it.
	 */
	private HashMap<Player, Game> setupGame = new HashMap<Player, Game>();
	
	/**
	 * The open round of each player, keyed by the Player object.
	 */
	private HashMap<Player, Round> round = new HashMap<Player, Round>();
	
	public byte getMode(Player p){
		
		if(mode.containsKey(p))
			return mode.get(p);
		else
			return 0;
		}
	
	/**
	 * Mode 0 ends setup by dropping both the mode and the unfinished game, so the caller must add
	 * that game to gameList first if it is to be kept. b is unboxed for the comparison, so a null
	 * Byte throws.
	 */
	public void setMode(Player p, Byte b){
		
		if(b == 0){
			if(mode.containsKey(p))
				mode.remove(p);
			if(setupGame.containsKey(p))
				setupGame.remove(p);
			}
		else
			mode.put(p, b);
		
		}
	
	public Game getSetup(Player p){
		
		if(setupGame.containsKey(p))
			return setupGame.get(p);
		else
			return null;
		}
	
	public void setSetup(Player p, Game g){
		
		setupGame.put(p, g);
		
		}
	
	public Round getRound(Player p){
		
		if(round.containsKey(p))
			return round.get(p);
		else
			return null;
		
		}
	
	public void setRound(Player p, Round r){
		
		round.put(p, r);
		
		}
	
	public void removeRound(Player p){
		
		if(round.containsKey(p))
			round.remove(p);
		
		}
	
	/**
	 * values().remove drops a single entry mapped to r, so a round stored under two players would
	 * still be reachable from the other.
	 */
	public void removeRound(Round r){
		
		if(round.containsValue(r))
			round.values().remove(r);
		
		}
	
	public boolean isOnBlacklist(int item){
		
		if(blackList.contains(item))
			return true;
		else
			return false;
		
		}
	
	/**
	 * Only the type id is compared and the data value is ignored, so every variant of a listed id
	 * counts as blacklisted.
	 */
	public boolean isOnBlacklist(ItemStack item){
		
		if(blackList.contains(item.getTypeId()))
			return true;
		else
			return false;
		
		}
	
	/**
	 * A location counts if it matches either a frame or a block of the game.
	 */
	public Game getGame(Location loc){
		
		for(int i = 0; i < gameList.size(); i++){
			if(gameList.get(i).isAtFrame(loc) || gameList.get(i).isAtBlock(loc))
				return gameList.get(i);
			}
		
		return null;
		}
	
	public Game getGame(String name){
		
		for(int i = 0; i < gameList.size(); i++){
			if(gameList.get(i).getName().equalsIgnoreCase(name))
				return gameList.get(i);
			}
		
		return null;
		}
	
	/**
	 * Compared by reference, so only the same Player object matches.
	 */
	public Game getGame(Player p){
		
		for(int i = 0; i < gameList.size(); i++){
			if(gameList.get(i).getPlayer() == p)
				return gameList.get(i);
			}
		
		return null;
		}
	
	public void addGame(Game game){
		
		gameList.add(game);
		
		}
	
	/**
	 * This only removes the game from memory; save() is needed to drop it from the files.
	 */
	public void removeGame(Game game){
		
		gameList.remove(game);
		
		}
	
	public boolean containsBlock(Location loc){
		
		for(int i = 0; i < gameList.size(); i++){
			if(gameList.get(i).isAtBlock(loc))
				return true;
			}
		
		return false;
		}
	
	public boolean containsFrame(Location loc){
		
		for(int i = 0; i < gameList.size(); i++){
			if(gameList.get(i).isAtFrame(loc))
				return true;
			}
		
		return false;
		}
	
	}
