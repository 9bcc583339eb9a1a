/*
 * Removes an item from a String array by copying it into an ArrayList; main prints a three-element
 * array, removes "def" and prints what is left.
 */
package com.bravilio;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.log4j.Logger;

public class Test {
	static EPMInit epm = new EPMInit();
		
	static Logger log = Logger.getLogger("com.corral.allLogger");
	static Logger log2 = Logger.getLogger("com.corral.file2Logger");
	
	public static void main(String[] args) {

		String[] test = { "abc", "def", "ghi" };

		for (String s : test)
		{
			System.out.println(s);
		}
		
		// The method returns a new array, so the second loop prints the two strings left.
		test = RemoveItemFromArray(test, "def");
		
		System.out.println("----------------------------");
		
		for (String s : test)
		{
			System.out.println(s);
		}
	}
	
	public static ArrayList<String> CreateStringList(String values[])
	{
		ArrayList<String> results = new ArrayList<String>();
		Collections.addAll(results, values);
		
		return results;
	}
	
	/**
	 * Every element must be a String, since toArray into a String[] throws ArrayStoreException
	 * otherwise.
	 */
	public static String[] ConvertArrayListToArray(ArrayList list)
	{
		return (String[])list.toArray(new String[0]);
	}
	
	/**
	 * Removes only the first element equal to item; if nothing matches, the returned array has the
	 * same contents as the input.
	 */
	public static String[] RemoveItemFromArray(String[] array, String item)
	{
		ArrayList list = CreateStringList(array);
		list.remove(item);
		
		return ConvertArrayListToArray(list);
	}
	
	/**
	 * This overload removes by position instead; an index outside 0 to length-1 throws
	 * IndexOutOfBoundsException.
	 */
	public static String[] RemoveItemFromArray(String[] array, int index)
	{
		ArrayList list = CreateStringList(array);
		list.remove(index);
		
		return ConvertArrayListToArray(list);
	}

}
