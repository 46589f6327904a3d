// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.block;

public interface Sign extends BlockState {
	String getLine(int index);

	void setLine(int index, String line);
}
