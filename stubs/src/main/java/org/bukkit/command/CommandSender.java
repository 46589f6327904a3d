// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean hasPermission(String name);

	boolean hasPermission(Permission perm);
}
