/*
 * Start payload holding card strings per Integer key, a dcard array of three -1 entries by
 * default, a pick id and other game state.
 */
package com.jalvaza.entity;

import java.util.HashMap;
import java.util.Map;

public class SingleStartGameEntity extends SingleParentEntity {
	private static final long serialVersionUID = 1L;

	public Map<Integer,String> userPokersMap= new HashMap<Integer,String>();

	public int[] dcard = new int[]{-1,-1,-1};
	
	public void setDcard(String str){
		// Runs only for non-blank text, because "".endsWith(x) is true only when x is empty. The
		// array is resized to the piece count, and a non-numeric piece stays 0.
		if(str!=null&&!"".endsWith(str.trim())){
			String[] cards = str.split(",");
			dcard = new int[cards.length];
			for(int i=0;i<dcard.length;i++){
				try{
					dcard[i]=Integer.parseInt(cards[i]);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public int pickID=-1;
	
	/**
	 * Null or non-numeric text throws NumberFormatException, which is caught, so pickID keeps its
	 * value (-1 by default).
	 */
	public void setPickID(String str){
		try{
			pickID=Integer.parseInt(str);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
	}
	
	public PlayEntity playEntity;
	
	public Map<Integer,Integer> pokerCount;
	
	public int firstOrder;
}
