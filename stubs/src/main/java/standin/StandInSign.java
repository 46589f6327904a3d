// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Sign;

/**
 * A copy of a sign's four lines; update() writes them into the world.
 */
class StandInSign extends StandInState implements Sign {
	private final List<String> lines;

	StandInSign(StandInBlock block) {
		super(block);
		lines = new ArrayList<String>(block.getLines());
	}

	public String getLine(int index) {
		return lines.get(index);
	}

	public void setLine(int index, String line) {
		lines.set(index, line);
	}

	@Override
	public boolean update() {
		if (!super.update()) {
			return false;
		}
		block.setLines(new ArrayList<String>(lines));
		return true;
	}
}
