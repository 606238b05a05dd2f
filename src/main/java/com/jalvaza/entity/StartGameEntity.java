/*
 * Holds game-start data: a PlayEntity, text values keyed by integer, integer counts, a three-slot
 * dcard array and a pick id. The string setters parse comma-separated or numeric text into those
 * fields.
 */
package com.jalvaza.entity;

import java.util.HashMap;
import java.util.Map;

public class StartGameEntity extends ParentEntity {

	private static final long serialVersionUID = 1L;
	
	public PlayEntity playEntity;

	public Map<Integer, String> userPokersMap = new HashMap<Integer, String>();
	
	public Map<Integer, Integer> pokerCount;

	public int[] dcard = {-1, -1, -1};
	
	public int pickID = -1;
	
	public void setDcard(String dcardStr) {
		// "".endsWith(s) is true only when s is empty, so null or blank input keeps the default
		// {-1, -1, -1}.
		if (dcardStr == null || "".endsWith(dcardStr.trim())) {
			return;
		}
		String[] dcards = dcardStr.split(",");
		int num = dcards.length;
		// The array is resized to the number of parts, so "3,7" gives length 2. A part that fails
		// to parse stays 0.
		dcard = new int[num];
		for (int i=0;i<num ; i++) {
			try {
				dcard[i] = Integer.parseInt(dcards[i]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setPickID(String idStr) {
		try {
			pickID = Integer.parseInt(idStr);
		} catch (NumberFormatException e) {
			// Non-numeric or null text leaves pickID unchanged, which is -1 if it was never set.
			e.printStackTrace();
		}
	}
	
	public int firstOrder;
	
}
