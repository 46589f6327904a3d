/*
 * Keeps a list of scores, each with a player name, a try count and a timestamp, ordered by Score's
 * own ordering. Adding a score re-sorts the list and writes all of it to highscore.mmry through
 * the plugin. load reads the list back and starts empty when the read returns null. Queries return
 * leading entries, either overall or for one player matched case-insensitively.
 */
package me.talvolia.Memory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HighScore {
	
	private Memory plugin;
	
	private ArrayList<Score> scores= new ArrayList<Score>();
	
	public HighScore(Memory plugin){
		this.plugin = plugin;
	}
	
	public void addScore(String player, int tries){
		scores.add(new Score(player, tries, System.currentTimeMillis()));
		Collections.sort(scores);
		save();
	}
	
	public List<Score> getHighScores(int ammount){
		List<Score> result = new ArrayList<Score>();
		// Clamps to the list size, so asking for more entries than are stored returns all of them.
		if(ammount > scores.size()){
			ammount = scores.size();
		}
		for(int i=0; i < ammount; i++){
			result.add(scores.get(i));
		}
		Collections.sort(result);
		
		return result;
	}
	
	public List<Score> getHighScores(int ammount, String player){
		List<Score> result = new ArrayList<Score>();
		int l = 0;
		// Stops after ammount matches, taking that player's entries in list order.
		for(int i=0; i < scores.size() && l < ammount; i++){
			Score s = scores.get(i);
			
			if(s.getName().equalsIgnoreCase(player)){
				result.add(s);
				l++;
			}
		}
		Collections.sort(result);
		
		return result;
	}
	
	public void sort(){
		Collections.sort(scores);
		
	}

	public void save(){
		plugin.write(scores, "highscore.mmry");
	}
	
	public void load(){
		ArrayList<Score> s = (ArrayList<Score>) plugin.read("highscore.mmry");
		if(s != null){
			scores = s;
		}else{
			scores = new ArrayList<Score>();
		}
	}
	
}
