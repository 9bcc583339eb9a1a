package com.util;

public class DMSMetrics
{

	/**
	 * Empty entry point; running the class does nothing.
	 */
	public static void main(String[] args)
	{
	} // end main
} // end class DMSMetrics
