/*
 * Maps the first character of a string to its zero-based position in the English alphabet, using a
 * table that is filled once when the class loads.
 */
package com.garlavo.smartphone.nhl.android.staticdata;

import java.util.Hashtable;

/**
 * Letter static data holder.
 * 
 */
public class Letters {
	
	/**
	 * Raw Hashtable keyed by the single upper-case letters A to Z, holding Integer positions 0 to
	 * 25.
	 */
	private static Hashtable letterIndex = new Hashtable();
	
	// Initial data
	static {
		
		// Letter table
		letterIndex.clear();
		letterIndex.put("A", new Integer(0));
		letterIndex.put("B", new Integer(1));
		letterIndex.put("C", new Integer(2));
		letterIndex.put("D", new Integer(3));
		letterIndex.put("E", new Integer(4));
		letterIndex.put("F", new Integer(5));
		letterIndex.put("G", new Integer(6));
		letterIndex.put("H", new Integer(7));
		letterIndex.put("I", new Integer(8));
		letterIndex.put("J", new Integer(9));
		letterIndex.put("K", new Integer(10));
		letterIndex.put("L", new Integer(11));
		letterIndex.put("M", new Integer(12));
		letterIndex.put("N", new Integer(13));
		letterIndex.put("O", new Integer(14));
		letterIndex.put("P", new Integer(15));
		letterIndex.put("Q", new Integer(16));
		letterIndex.put("R", new Integer(17));
		letterIndex.put("S", new Integer(18));
		letterIndex.put("T", new Integer(19));
		letterIndex.put("U", new Integer(20));
		letterIndex.put("V", new Integer(21));
		letterIndex.put("W", new Integer(22));
		letterIndex.put("X", new Integer(23));
		letterIndex.put("Y", new Integer(24));
		letterIndex.put("Z", new Integer(25));
	}
	
	/**
	 * Only the first character counts and case is ignored: "hello" and "H" both give 7 and "zoo"
	 * gives 25. Null, an empty string, or a first character outside A to Z, as in "1abc", gives
	 * -1.
	 */
	public static int findLetterIndex(String letter) {
		
		int index = -1;
		
		if (letter != null && letter.length() > 0) {
			letter = letter.substring(0, 1).toUpperCase();
			Integer integer = (Integer) letterIndex.get(letter);
			if (integer == null) {
				index = -1;
			} else {
				index = integer.intValue();
			}
		}
		
		return index;
	}
}
