/*
 * Holds a word paired with an integer, readable through getters and printed as the word, a space,
 * then the number.
 */
package com.valneren.concordance;

public class wordAndNumber {
	int number;
	String word;
	
	public wordAndNumber( String word, int number ) {
		this.number = number;
		this.word = word;
	}
	
	/**
	 * Leaves word null and number zero, so toString yields "null 0" until the fields are set.
	 */
	public wordAndNumber(){		
	}
	
	public int getNumber() {
		return number;
	}
	public String getWord() {
		return word;
	}
	
	@Override
	public String toString() {
    	return word + " " + number;
	}
}
