// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GOLD('6'), DARK_RED('4'), GRAY('7'), BOLD('l');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9a-fk-or]", "");
	}
}
