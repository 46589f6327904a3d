// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.permissions;

public class Permission {
	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
