// Stand-in of a Bukkit server, for building and running the Memory plugin here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Loads plugin jars, keeps the world named "world" in world.yml of its folder, and carries out one
 * input line at a time: players joining, typing commands and acting on blocks and frames, the
 * console typing commands, and the server ticking. The README lists the lines.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final File folder;
	private final PrintStream out;
	private final StandInWorld world = new StandInWorld("world");
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<SimpleEntry<Listener, Method>>();
	private final List<SimpleEntry<Long, Runnable>> tasks = new ArrayList<SimpleEntry<Long, Runnable>>();
	private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
	private long ticks;
	private int taskId;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("console: " + ChatColor.stripColor(message));
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean hasPermission(Permission perm) {
			return true;
		}
	};

	public StandInServer(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		world.load(new File(folder, "world.yml"));
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(System.getProperty("user.dir")), System.out);
		for (String jar : args) {
			server.load(new File(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			if (!server.run(line)) {
				return;
			}
		}
		server.stop();
	}

	/**
	 * Loads a plugin from a jar, or a folder, that holds its plugin.yml and classes, and enables it.
	 */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
		plugins.add(plugin);
		plugin.onEnable();
	}

	/**
	 * Disables every plugin and keeps the world.
	 */
	public void stop() throws IOException {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		world.save(new File(folder, "world.yml"));
	}

	/**
	 * Carries out one input line and prints what comes of it; false once the line was "stop".
	 */
	public boolean run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				return true;
			} else if (w[0].equals("stop")) {
				stop();
				return false;
			} else if (w[0].equals("join")) {
				// Joining fires no PlayerJoinEvent, unlike Bukkit; the player just appears at 0 64
				// 0 with the permissions named on the line.
				players.put(w[1], new StandInPlayer(w[1], new Location(world, 0, 64, 0), Arrays.asList(w).subList(2, w.length), out));
			} else if (w[0].equals("tick")) {
				for (long n = Long.parseLong(w[1]); n > 0; n--) {
					tick();
				}
			} else if (w[0].equals("show")) {
				show(block(w, 1));
			} else if (w[0].startsWith("/")) {
				command(console, w, 0);
			} else {
				act(w);
			}
		} catch (Exception e) {
			out.println("Cannot carry out \"" + line.trim() + "\": " + e);
		}
		return true;
	}

	private void act(String[] w) {
		StandInPlayer p = players.get(w[0]);
		if (p == null) {
			throw new IllegalArgumentException("no player " + w[0] + " is online");
		}
		String action = w[1];
		if (action.startsWith("/")) {
			command(p, w, 1);
		} else if (action.equals("at")) {
			p.location = new Location(world, Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Float.parseFloat(w[5]), 0);
		} else if (action.equals("hold")) {
			p.hand = new ItemStack(Integer.parseInt(w[2]));
		} else if (action.equals("click")) {
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.hand.getTypeId() == 0 ? null : p.hand, block(w, 2)));
		} else if (action.equals("use")) {
			call(new PlayerInteractEntityEvent(p, frame(w)));
		} else if (action.equals("hang")) {
			StandInFrame frame = new StandInFrame(block(w, 2).getLocation(), BlockFace.valueOf(w[5]));
			if (!call(new HangingPlaceEvent(frame, p))) {
				world.entities.add(frame);
			}
		} else if (action.equals("punch")) {
			StandInFrame frame = frame(w);
			if (!call(new HangingBreakByEntityEvent(frame, p))) {
				frame.remove();
			}
		} else if (action.equals("break")) {
			Block b = block(w, 2);
			if (!call(new BlockBreakEvent(b, p))) {
				b.setTypeIdAndData(0, (byte) 0, true);
			}
		} else if (action.equals("place")) {
			Block b = block(w, 2);
			if (!call(new BlockPlaceEvent(b, p))) {
				// On a Bukkit server the block is already placed when BlockPlaceEvent fires, but
				// here handlers still see the old block at that spot.
				b.setTypeIdAndData(Integer.parseInt(w[5]), (byte) 0, true);
			}
		} else if (action.equals("sign")) {
			sign(p, w);
		} else if (action.equals("quit")) {
			call(new PlayerQuitEvent(p));
			players.remove(p.getName());
		} else {
			throw new IllegalArgumentException("unknown action " + action);
		}
	}

	/**
	 * Places a sign post, or with a side a wall sign fixed to the block there, and writes its lines.
	 */
	private void sign(StandInPlayer p, String[] w) {
		StandInBlock b = block(w, 2);
		List<String> rest = new ArrayList<String>(Arrays.asList(w).subList(5, w.length));
		int side = -1;
		for (int i = 0; i < WallSignData.ATTACHED.length && !rest.isEmpty(); i++) {
			if (WallSignData.ATTACHED[i].name().equals(rest.get(0))) {
				side = i;
			}
		}
		if (side >= 0) {
			rest.remove(0);
		}
		b.setTypeIdAndData(side < 0 ? Material.SIGN_POST.getId() : Material.WALL_SIGN.getId(), (byte) (side < 0 ? 0 : side + 2), true);
		String[] lines = { "", "", "", "" };
		String[] text = String.join(" ", rest).split("\\|", -1);
		System.arraycopy(text, 0, lines, 0, Math.min(text.length, 4));
		SignChangeEvent event = new SignChangeEvent(b, p, lines);
		if (!call(event)) {
			b.setLines(Arrays.asList(event.getLines()));
		}
	}

	private void command(CommandSender sender, String[] w, int at) {
		String label = w[at].substring(1);
		for (JavaPlugin plugin : plugins) {
			for (String name : plugin.getDescription().getCommands().keySet()) {
				if (name.equalsIgnoreCase(label)) {
					// The boolean from onCommand is ignored, so false prints no usage message as
					// Bukkit would, and neither plugin.yml aliases nor the command's permission
					// are checked.
					plugin.onCommand(sender, new Command(name) {
					}, label, Arrays.copyOfRange(w, at + 1, w.length));
					return;
				}
			}
		}
		out.println("Unknown command /" + label);
	}

	private void show(StandInBlock b) {
		StringBuilder s = new StringBuilder(StandInWorld.key(b.getX(), b.getY(), b.getZ()) + ": block " + b.getTypeId() + ":" + b.getDataValue());
		if (b.getState() instanceof Sign) {
			s.append(", sign ").append(ChatColor.stripColor(String.join("|", b.getLines())));
		}
		StandInFrame frame = world.frameAt(b.getX(), b.getY(), b.getZ());
		if (frame != null) {
			s.append(", item frame on ").append(frame.getAttachedFace()).append(" holding ").append(frame.getItem().getTypeId());
		}
		out.println(s);
	}

	private StandInBlock block(String[] w, int at) {
		return new StandInBlock(world, Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}

	private StandInFrame frame(String[] w) {
		StandInBlock b = block(w, 2);
		StandInFrame frame = world.frameAt(b.getX(), b.getY(), b.getZ());
		if (frame == null) {
			throw new IllegalArgumentException("no item frame at " + StandInWorld.key(b.getX(), b.getY(), b.getZ()));
		}
		return frame;
	}

	/**
	 * Passes the event to each handler that takes it; true when the event ends up cancelled.
	 */
	private boolean call(Event event) {
		// Handlers run in registration order, with no EventPriority ordering and no
		// ignoreCancelled check, so each one sees the event even after an earlier handler
		// cancelled it.
		for (SimpleEntry<Listener, Method> handler : handlers) {
			Method method = handler.getValue();
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler.getKey(), event);
				} catch (InvocationTargetException e) {
					out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getSimpleName() + ": " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return event instanceof Cancellable && ((Cancellable) event).isCancelled();
	}

	private void tick() {
		ticks++;
		List<SimpleEntry<Long, Runnable>> due = new ArrayList<SimpleEntry<Long, Runnable>>();
		for (SimpleEntry<Long, Runnable> task : tasks) {
			if (task.getKey() <= ticks) {
				due.add(task);
			}
		}
		tasks.removeAll(due);
		for (SimpleEntry<Long, Runnable> task : due) {
			task.getValue().run();
		}
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * The plugin argument is ignored, and only public methods of the listener's class are found,
	 * whereas Bukkit also registers the class's non-public handler methods.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	/**
	 * The plugin argument is ignored, and tasks never run by themselves as on Bukkit's timed
	 * ticks; they run only when a tick line advances the count.
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new SimpleEntry<Long, Runnable>(ticks + delay, task));
		return ++taskId;
	}
}
