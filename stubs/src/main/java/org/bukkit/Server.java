// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	World getWorld(String name);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();
}
