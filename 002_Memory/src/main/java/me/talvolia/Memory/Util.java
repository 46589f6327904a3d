/*
 * Turns a yaw into one of four directions and moves a copy of a player's location that many blocks
 * along it.
 */
package me.talvolia.Memory;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Util {
	
	static int getDirection(float yaw){
		
		// Example: yaw -90 becomes 270, which gives 3 and a move along +x, and 360 becomes 0
		// through the modulo. Only one 360 is added, so -400 stays at -40 and falls to the final
		// return of 0.
		if(yaw < 0)
			yaw += 360;
		
		yaw = yaw % 360;
		
		if(0 <= yaw && yaw < 45)
			return 0;
		else if(45 <= yaw && yaw < 135)
			return 1;
		else if(135 <= yaw && yaw < 225)
			return 2;
		else if(225 <= yaw && yaw < 315)
			return 3;
		else
			return 0;
		
		}
	
	static Location getLocationAhead(Player p, int blocks){
		
		// The clone keeps the player's own location unchanged.
		Location loc = p.getLocation().clone();
		
		int dir = getDirection(loc.getYaw());
		
		if(dir == 0)
			loc.add(0, 0, blocks);
		else if(dir == 1)
			loc.add(-blocks, 0, 0);
		else if(dir == 2)
			loc.add(0, 0, -blocks);
		else
			loc.add(blocks, 0, 0);
		
		return loc;
		}
	
	}
