// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit;

public enum Material {
	SIGN_POST(63), WALL_SIGN(68), PAINTING(321), ITEM_FRAME(389);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
