// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.plugin;

public interface Plugin {
}
