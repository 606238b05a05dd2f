/*
 * Payload with uid, nextUid and score parsed from text plus a card string array; clone copies
 * these four fields.
 */
package com.jalvaza.entity;

public class SinglePlayCardEntity extends SingleParentEntity {
	private static final long serialVersionUID = 1L;
	public int uid;
	public int nextUid;
	public int score;
	public String[] cards;
	
	public void setUid(String uid) {
		this.uid = Integer.parseInt(uid);
	}
	public void setNextUid(String nextuid) {
		this.nextUid = Integer.parseInt(nextuid);
	}
	/**
	 * Null or blank input gives an empty array. Otherwise the text is split on commas, and split
	 * drops trailing empty pieces, so "5,9," gives {"5","9"}.
	 */
	public void setCards(String cards) {

		if(cards==null||cards.trim().length()==0){
			this.cards=new String[]{};
		}else{
			if(cards.endsWith(","))cards.subSequence(0,cards.length()-1);
			this.cards=cards.split(",");
		}
	}
	public void setScore(String score) {
		this.score = Integer.parseInt(score);;
	}
	@Override
	public SinglePlayCardEntity clone(){
		SinglePlayCardEntity single = new SinglePlayCardEntity();
		single.uid=this.uid;
		single.nextUid=this.nextUid;
		single.score=this.score;
		// The array reference is shared, so changing an element in one object also changes it in
		// the copy.
		single.cards=this.cards;
		return single;
	}
}
