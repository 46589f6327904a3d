// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package standin;

import java.io.PrintStream;
import java.util.Collection;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

/**
 * A player who has the permissions named at join and no others; messages print as "NAME: text".
 */
class StandInPlayer implements Player {
	private final String name;
	private final Collection<String> permissions;
	private final PrintStream out;
	Location location;
	ItemStack hand = new ItemStack(0);

	StandInPlayer(String name, Location location, Collection<String> permissions, PrintStream out) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println(name + ": " + ChatColor.stripColor(message));
	}

	public boolean hasPermission(String perm) {
		for (String p : permissions) {
			if (p.equalsIgnoreCase(perm)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasPermission(Permission perm) {
		return hasPermission(perm.getName());
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void remove() {
	}

	public ItemStack getItemInHand() {
		return hand;
	}
}
