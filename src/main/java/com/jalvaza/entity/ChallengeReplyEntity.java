/*
 * Plain holder for a client value and an answer, set through string setters.
 */
package com.jalvaza.entity;

public class ChallengeReplyEntity {

	public String client;
	public String answer;
	public void setClient(String client) {
		this.client = client;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
