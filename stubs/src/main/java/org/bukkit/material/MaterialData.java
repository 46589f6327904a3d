// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.material;

public class MaterialData {
	private final byte data;

	public MaterialData(int type, byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
