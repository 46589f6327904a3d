/*
 * Registers the event listeners, loads the config blacklist and the stored games on enable, and
 * writes games and high scores back on disable. Per-player state lives in three maps keyed by
 * Player: a setup mode (0 none, 1 placing frames, 2 filling items; SignChangeListener acts on 3),
 * the game being built, and the current Round. Games persist as five serialized files keyed by
 * game name, which load() joins back into Game objects. The /memory command drives creation,
 * manual setup, deletion and play, and the listeners find games through getGame, containsBlock and
 * containsFrame.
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
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Memory extends JavaPlugin {
	
	/**
	 * Permission objects for playing and for setting up; the help branch checks the same node
	 * names as plain strings.
	 */
	Permission permP = new Permission("Memory.play"); 
	Permission permS = new Permission("Memory.setup"); 
	/**
	 * Created in load() and replaced by a fresh object on /memory resethighscore, so onDisable
	 * depends on load() having run during enable.
	 */
	HighScore hs;
	private FrameInteractListener fie;
	private FrameBreakListener fbl;
	private FramePlaceListener fpl;
	private BlockBreakListener bbl;
	private PlayerInteractListener pil;
	private SignChangeListener scl;
	private BlockPlaceListener bpl;
	private PlayerQuitListener pql;
	
	//ON DISABLE=============================================================================================================================================
	public void onDisable() {
		//Save data to data file
		save(); 
		// Scores are written apart from the games, so they are saved even when save() refuses to
		// overwrite unreadable game files.
		hs.save();
		//Disable message
		PluginDescriptionFile descFile = getDescription();
		System.out.println("[" + descFile.getName() + "] " + descFile.getName() + " vers. " 
				+ descFile.getVersion() + " by cardsmith deactivated");	
	}
	
	//ON ENABLE=============================================================================================================================================
	public void onEnable() {
	
		//Registers Listener
		registerEvents();
	
		//Config
		loadConfig();
		
		//Creates data folder if not existent
		File file = new File(getDataFolder().getPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		
		//Loads data flushed to data-file
		load();
 
		//Activate message
		PluginDescriptionFile descFile = getDescription();
		System.out.println("[" + descFile.getName() + "] " + descFile.getName() + " vers. " 
				+ descFile.getVersion() + " by cardsmith activated");
	}
	
	private void loadConfig() {

		// Default blacklist of numeric item type ids; copyDefaults only fills in keys missing from
		// config.yml, so a list an admin has edited survives restarts.
		List<Integer> bl = new ArrayList<Integer>();
		bl.add(8);
		bl.add(11);
		bl.add(97);
		bl.add(95);
		bl.add(105);
		bl.add(397);
		
		getConfig().addDefault("Config.Blacklist", bl);
		
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// The live blacklist is read back from the config, so edits to config.yml take effect on
		// the next enable.
		blackList = getConfig().getIntegerList("Config.Blacklist");
		
	}

	//ON COMMAND=============================================================================================================================================
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
	
		//check if the command is 'memory'
		if (cmd.getName().equalsIgnoreCase("memory")) {
			
			// Every subcommand needs a Player for permissions, worlds and messages, so console
			// senders stop here.
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.DARK_RED + "Only player can use this command!");
				return true;
			}
			
			//Set Player
			Player p = (Player) sender;
			
			//'memory create [name]'-Command
			if (args.length == 2 && args[0].equalsIgnoreCase("create") && p.hasPermission(permS)) {
				
				
				// getGame(String) ignores case, so "Arena" and "arena" count as the same name.
				if (getGame(args[1]) != null) {
					p.sendMessage(ChatColor.DARK_RED + "A game with this name already exists. Choose a different one");
					
				} else {
					
				// CreateGame does its work in its constructor; the instance is not kept.
				new CreateGame(args[1], p, this);
				}
				return true;
				
			}
			
			//'memory setup [name]'-Command
			if (args.length == 2 && args[0].equalsIgnoreCase("setup") && p.hasPermission(permS)) {

				
				// The new Game is not put into gameList here; it lives only in setupGame until the
				// PLAY sign is written, so getGame cannot find it in the meantime.
				if (getGame(args[1]) == null) {
					//Set player to setup mode. Mode gets resettet after placing PLAY-sign
					setMode(p, (byte) 1);
					Game game = new Game();
					game.setName(args[1]);
					game.setWorld(p.getWorld().getName());
					setSetup(p, game);
					
					//Message
					p.sendMessage("");
					p.sendMessage(ChatColor.GOLD + "You started to create a new memory game! Please place an even number of frames." +
							" Then type /memory done");
					
				} else {
					//Message
					p.sendMessage(ChatColor.DARK_RED +"A game with this name already exists. Choose a different one");
				}
				return true;
				
			}
			
			// Only reachable while the player has a game in setup; without one the command falls
			// through to the usage message.
			if (args.length == 1 && args[0].equalsIgnoreCase("done") && p.hasPermission(permS) && getSetup(p) != null) {
				
				// Frames pair up, so the count must be even; zero frames also passes. Example: 12
				// frames give 6 pairs.
				if (getSetup(p).getFrameList().size() % 2 == 0) {
					
					//found right amount of frames, continue..
					
					//Set player to itemset mode
					setMode(p, (byte) 2);
					
					//Message
					p.sendMessage("");
					p.sendMessage(ChatColor.GOLD + "Now start filling half of the placed frames with different items. Note: " +
							"The items ids have to be different, the data value is not eneough!");
					
				} else {
					p.sendMessage("");
					p.sendMessage(ChatColor.DARK_RED + "The ammount of frames hast to be an even number!");
					
				}
				
				return true;
			}
			
			if (args.length == 2 && args[0].equalsIgnoreCase("delete") && p.hasPermission(permS)) {
				
				// Deletion clears the game's frames and sign from the world, then drops the game
				// from the list; the data files change only on the next save().
				Game game = getGame(args[1]);
				
				if (game != null) {
					
					//Loops through every entity in the game world
					List<Entity> entities = getServer().getWorld(game.getWorld()).getEntities();
					// Each item frame in the world is compared by block coordinates against every
					// stored frame entry, an int array of x, y, z.
					for (int i = 0; i < entities.size(); i++) {
						Entity ent = entities.get(i);
						
						//Check if intity is an ItemFrame
						if (ent instanceof ItemFrame) {
							ItemFrame it = (ItemFrame) ent;
							
							//Create Temporary Framelist
							ArrayList<int[]> l = game.getFrameList();
							for (int j = 0; j < l.size(); j++) {
								
								//If frame contains current entity, remove it
								if (it.getLocation().getBlockX() == l.get(j)[0]
										&& it.getLocation().getBlockY() == l.get(j)[1]
										&& it.getLocation().getBlockZ() == l.get(j)[2]
										) {
									
									it.remove();
								}
							}
						}	
					}
				
					//Loop through every block in blocklist
					ArrayList<int[]> blocks = game.getBlockList();
					// The block list holds both the sign and the block it is attached to; only
					// blocks that are still signs with the header line are cleared, so the
					// supporting block stays.
					for (int i = 0; i < blocks.size(); i++) {
						
						//Get block from saved coords
						Block b = getServer().getWorld(game.getWorld()).getBlockAt(blocks.get(i)[0], blocks.get(i)[1], blocks.get(i)[2]);
					
						//Check if block is a Sign and contains "===Memory===" 
						if (b.getState() instanceof Sign && ChatColor.stripColor(((Sign) b.getState()).getLine(0)).equalsIgnoreCase("===Memory===")) {
							// Type id 0 with data 0 removes the sign; the final true applies
							// physics to the neighbouring blocks.
							b.setTypeIdAndData(0, (byte) 0, true);
						}
					}
					
					removeGame(game); 
					p.sendMessage("");
					p.sendMessage(ChatColor.GOLD + "Game " + game.getName() + " removed successfully");

				} else {
					
					p.sendMessage(ChatColor.DARK_RED + "The game " + args[1] + " does not exist!");
				}
				return true;
				
			}
			
			if (args.length == 1 && args[0].equalsIgnoreCase("resethighscore") && p.hasPermission(permS)) {
				
				// A fresh HighScore that is not loaded from disk replaces the old one and is saved
				// at once, overwriting the stored scores.
				hs = new HighScore(this);
				hs.save();
				p.sendMessage(ChatColor.GOLD + "HighScore resettet successfully");
				
				return true;
			}
			
			//'memory quit' - Command
			if (args.length == 1 && args[0].equalsIgnoreCase("quit") && p.hasPermission(permP)) {
				
				// getGame(Player) matches a game by reference to its current player.
				if (getGame(p) == null) {
					
					//Message if Player currently is not playing a game
					p.sendMessage("");
					p.sendMessage(ChatColor.DARK_RED + "You are not playing a game right now!");
					
				} else {
				
					//Reset game
					Game g = getGame(p);
					g.setTime(0);
					g.setPlayer(p);
					g.setHold(false);
					g.reset(this);
					
					//Goodbye message
					p.sendMessage("");
					p.sendMessage(ChatColor.GOLD + "You quit the memory game. Thanks for playing, hope to see you back soon!");
				}
				
				return true;
			}
			
			//'memory rules' - Command
			if (args.length == 1 && args[0].equalsIgnoreCase("rules") && p.hasPermission(permP)) {
				
				p.sendMessage("");	
				p.sendMessage(ChatColor.GOLD + " ========== Memory === by cardsmith === Rules =========");
				p.sendMessage(ChatColor.GOLD + " Each memory game has a certain amount of Frames, which represent cards. " 
						+ "If you right click a frame, it will show the item it is holding. Right click two of them. If both hold the same "
						+"Item, they will stay within their frames. If not, they will vanish after a moment. Goal is, to have all frames "
						+ "filled with their item in as few tries as possible.");
				
				return true;
			}
			
			//'memory highscore' - Command
			if (args.length == 1 && args[0].equalsIgnoreCase("highscore") && p.hasPermission(permP)) {
				
				p.sendMessage(ChatColor.GOLD + " ======== Memory === by cardsmith === High Score =======");
				// Ten entries are requested; the loop prints every returned score with a 1-based
				// rank.
				List<Score> scores = hs.getHighScores(10);
				for (int i = 0; i < scores.size(); i++) {
					p.sendMessage(ChatColor.GRAY + "" + (i+1) + ". " + scores.get(i).getName() + " --- " + scores.get(i).getTries());			
				}
				
				return true;
			}
			
			//'memory myscore' - Command
			if (args.length == 1 && args[0].equalsIgnoreCase("myscore")) {
				
				p.sendMessage(ChatColor.GOLD + " ======== Memory === by cardsmith === High Score =======");
				// Same listing, limited to the sender's own name; this branch and help check no
				// permission.
				List<Score> scores = hs.getHighScores(10, p.getName());
				for (int i = 0; i < scores.size(); i++) {
					p.sendMessage(ChatColor.GRAY + "" + (i+1) + ". " + scores.get(i).getName() + " --- " + scores.get(i).getTries());	
				}
				
				return true;
			}
			
			//'memory help' - Command
			if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
				p.sendMessage("");
				p.sendMessage(ChatColor.GOLD + " ========== Memory === by cardsmith === Help ==========");
				// Help shows only the commands the player's permissions allow.
				if (p.hasPermission("Memory.setup")) {
					p.sendMessage(ChatColor.GOLD + "/memory create [name] - automatically create a new game.");
					p.sendMessage(ChatColor.GOLD + "/memory setup [name] - manually create a new game.");
					p.sendMessage(ChatColor.GOLD + "/memory delete [name] - delete a game.");
					p.sendMessage(ChatColor.GOLD + "/memory resethighscore - deletes all high scores.");
				}
				if (p.hasPermission("Memory.play")) {
					p.sendMessage(ChatColor.GOLD + "Klick the PLAY-sign near the game to start playing.");
					p.sendMessage(ChatColor.GOLD + "/memory quit - quit the current game.");
					p.sendMessage(ChatColor.GOLD + "/memory highscore - displays the high sore");
					p.sendMessage(ChatColor.GOLD + "/memory myscore - displays your personal highscore");
				}
				
				return true;
			}
			
		}
		
		//Command not found or missing permissions
		sender.sendMessage(ChatColor.DARK_RED + "Wrong command usage or missing permissions. For more information type /memory help.");
		// Any unmatched subcommand, wrong argument count or missing permission ends here;
		// returning true stops Bukkit from also printing the plugin.yml usage text.
		return true;
	}
	
	
	//SAVE DATA=============================================================================================================================================
	public void save() {
		
		// After a failed load the files on disk hold games that gameList lacks, so writing the
		// current list would discard them.
		if (keepFiles) {
			System.out.println("[Memory]: Games not saved, since their save files could not be loaded!");
			return;
		}
		
		HashMap<String, ArrayList<Integer>> items = new HashMap<String, ArrayList<Integer>>();
		HashMap<String, ArrayList<int[]>> frames = new HashMap<String, ArrayList<int[]>>();
		HashMap<String, ArrayList<int[]>> blocks = new HashMap<String, ArrayList<int[]>>();
		HashMap<String, String> world = new HashMap<String, String>();
		ArrayList<String> names = new ArrayList<String>();
		
		// Each game adds one entry to each of four maps plus its name to the list, all keyed by
		// game name; load() uses those names to join the maps again.
		for (int i = 0; i < gameList.size(); i++) {
			
			Game game = gameList.get(i);
			
			items.put(game.getName(), game.getItemList());
			frames.put(game.getName(), game.getFrameList());
			blocks.put(game.getName(), game.getBlockList());
			world.put(game.getName(), game.getWorld());
			names.add(game.getName());
			
		}
		
		// Each file is written on its own, so a failure in one is logged and the others are still
		// written.
		write(items, "items.mmry");
		write(frames, "frames.mmry");
		write(blocks, "blocks.mmry");
		write(world, "world.mmry");
		write(names, "games.mmry");
		
	}
	
	
	/**
	 * Serializes one object to a file in the data folder, replacing whatever the file held before.
	 */
	void write(Object o, String path) {
		try (FileOutputStream fos = new FileOutputStream(getDataFolder()+File.separator+path);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(o);
			oos.flush();
		} catch (Exception e) {
			System.out.println("[Memory]: Failed to save data!");
			e.printStackTrace();
		}
	}
	
	//LOAD DATA=============================================================================================================================================
	@SuppressWarnings("unchecked")
	public void load() {
	
		// A missing or unreadable file comes back as null, which surfaces below as a
		// NullPointerException.
		HashMap<String, ArrayList<Integer>> items = (HashMap<String, ArrayList<Integer>>) read("items.mmry");
		HashMap<String, ArrayList<int[]>> frames = (HashMap<String, ArrayList<int[]>>) read("frames.mmry");
		HashMap<String, ArrayList<int[]>> blocks = (HashMap<String, ArrayList<int[]>>) read("blocks.mmry");
		HashMap<String, String> world = (HashMap<String, String>) read("world.mmry");
		ArrayList<String> names = (ArrayList<String>) read("games.mmry");
		// Scores have a file of their own, so they load whether or not the games do.
		hs = new HighScore(this);
		hs.load();
		
		try {
			// A null file makes the first pass throw before any game is added; an empty name list
			// skips the loop, so null maps are then never touched.
			for (int i = 0; i < names.size(); i++) {
						
				String name = names.get(i);
				Game game = new Game();
				game.setItems(items.get(name));
				game.setName(name);
				game.setFrames(frames.get(name));
				game.setBlocks(blocks.get(name));
				game.setWorld(world.get(name));
				game.reset(this);
				addGame(game);
			}
		} catch (NullPointerException e) {
			// Without any of the five files this is a first start. Otherwise the files still hold
			// games, so save() must not overwrite them.
			keepFiles = items != null || frames != null || blocks != null || world != null || names != null;
			// Example: on a first start all five reads return null, keepFiles stays false and the
			// next save() creates the files; if only frames.mmry fails to deserialize, the other
			// four are non-null, keepFiles becomes true and every later save() is skipped.
			if (keepFiles) {
				System.out.println("[Memory]: Failed to load the games! Their save files are kept as they are.");
				e.printStackTrace();
			} else {
				System.out.println("[Memory]: Could not find one or more save files. Will create new ones. If you are running Memory for the first time, there's nothing to worry about.");
			}
		}
	}
	
	/**
	 * Returns null on any failure: a missing file, an I/O error or a class that no longer matches.
	 * Failures other than a missing file are logged.
	 */
	Object read(String path) {
		// The path is built as in write(), so both address the same files.
		try (FileInputStream fis = new FileInputStream(getDataFolder()+File.separator+path);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			return ois.readObject();
		} catch (FileNotFoundException e) {
			return null;
		} catch (Exception e) {
			System.out.println("[Memory]: Failed to load " + path + "!");
			e.printStackTrace();
			return null;
		}
	}
	
	
	//REGISTER EVENTS=======================================================================================================================================
	private void registerEvents() {

		// Constructing a listener is all that is needed: PlayerInteractListener and
		// SignChangeListener, for example, register themselves with the plugin manager in their
		// constructors.
		fie = new FrameInteractListener(this);
		fbl = new FrameBreakListener(this);
		fpl = new FramePlaceListener(this);
		bbl = new BlockBreakListener(this);
		pil = new PlayerInteractListener(this);
		scl = new SignChangeListener(this);
		bpl = new BlockPlaceListener(this);
		pql = new PlayerQuitListener(this);
	}
	
	/**
	 * Registered games; the lookups below scan it in order and return the first match.
	 */
	private ArrayList<Game> gameList = new ArrayList<Game>();	
	/**
	 * Item type ids read from config.yml and checked by isOnBlacklist.
	 */
	private List<Integer> blackList = new ArrayList<Integer>();
	/**
	 * Set when the save files hold games that load() could not read; save() then leaves them.
	 */
	private boolean keepFiles = false;
	/**
	 * Setup stage per player; having no entry means mode 0.
	 */
	private HashMap<Player, Byte> mode = new HashMap<Player, Byte>();
	/**
	 * Game each player is building during setup; cleared together with the mode when the mode is
	 * set to 0.
	 */
	private HashMap<Player, Game> setupGame = new HashMap<Player, Game>();
	private HashMap<Player, Round> round = new HashMap<Player, Round>();
	
	/**
	 * Players without an entry report 0, so callers never receive null.
	 */
	public byte getMode(Player p) {
		if (mode.containsKey(p)) {
			return mode.get(p);
		}
		return 0;
	}
	
	/**
	 * Mode 0 is stored as absence and also discards the player's setup game, ending setup; any
	 * other value is stored as given. A null Byte throws on unboxing in the comparison.
	 */
	public void setMode(Player p, Byte b) {	
		if (b == 0) {
			if (mode.containsKey(p)) {
				mode.remove(p);
			}
			
			if (setupGame.containsKey(p)) {
				setupGame.remove(p);
		}
		}	else {
			mode.put(p, b);
		}
	}
	
	public Game getSetup(Player p) {
		if (setupGame.containsKey(p)) {
			return setupGame.get(p);
		}
		return null;
	}
	
	public void setSetup(Player p, Game g) {
		setupGame.put(p, g);
	}
	
	public Round getRound(Player p) {
		if (round.containsKey(p)) {
			return round.get(p);
		}
		return null;
	}
	
	public void setRound(Player p, Round r) {
		round.put(p, r);
	}
	
	public void removeRound(Player p) {
		if (round.containsKey(p)) {
			round.remove(p);
		}
	}
	
	/**
	 * Removes one entry whose value equals r, so a Round can be dropped without knowing its
	 * player.
	 */
	public void removeRound(Round r) {
		if (round.containsValue(r)) {
			round.values().remove(r);
		}
	}
	
	public boolean isOnBlacklist(int item) {
		if (blackList.contains(item)) {
			return true;
		}
		return false;												
	}
	
	/**
	 * Compares the numeric type id only, so data values are ignored.
	 */
	public boolean isOnBlacklist(ItemStack item) {
		if (blackList.contains(item.getTypeId())) {
			return true;
		}
		return false;												
	}
	
	//GET GAMES===============================================================
	public Game getGame(Location loc) {
		for (int i = 0; i < gameList.size(); i++) {
			if (gameList.get(i).isAtFrame(loc) || gameList.get(i).isAtBlock(loc)) {
				return gameList.get(i);
			} 
		}
		return null;
	}
	
	public Game getGame(String name) {
		for (int i = 0; i < gameList.size(); i++) {
			if (gameList.get(i).getName().equalsIgnoreCase(name)) {
				return gameList.get(i);
			} 
		}
		return null;
	}
	
	public Game getGame(Player p) {
		for (int i = 0; i < gameList.size(); i++) {
			if (gameList.get(i).getPlayer() == p) {
				return gameList.get(i);
			} 
		}
		return null;
	}
	
	public void addGame(Game game) {
		gameList.add(game);
	}
	
	public void removeGame(Game game) {
		gameList.remove(game);
	}
	
	/**
	 * Lets listeners tell whether a location belongs to any game, for example to cancel frame
	 * placement on it.
	 */
	public boolean containsBlock(Location loc) {
		for (int i = 0; i < gameList.size(); i++) {
			if (gameList.get(i).isAtBlock(loc)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean containsFrame(Location loc) {
		for (int i = 0; i < gameList.size(); i++) {
			if (gameList.get(i).isAtFrame(loc)) {
				return true;
			}
		}
		return false;
	}
}
