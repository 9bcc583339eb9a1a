/*
 * Checks that a login works by opening a session and closing it at once. Two, three or four
 * arguments pick the matching SessionFactory overload, the fourth being a numeric port; any other
 * count throws IndexOutOfBoundsException. main repeats the constructor's logic inline and catches
 * that exception to print usage, while the constructor lets it reach its caller.
 */
package com.bravilio;

import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Session;
import com.sqribe.rm.SessionFactory;

/**
 * Log onto Hyperion.
 */
public class Login {
	public Login(String[] args) {
		try {
			Session session;
			switch (args.length) {
			case 2:
				session = SessionFactory.getInstance(args[0], args[1]);
				break;
			case 3:
				session = SessionFactory.getInstance(args[0], args[1], args[2]);
				break;
			case 4:
				session = SessionFactory.getInstance(args[0], args[1], args[2], new Integer(args[3]).intValue());
				break;
			default:
				// Falls outside the ReportMartException catch, so it reaches the caller.
				throw new IndexOutOfBoundsException();
			}
			System.out.println("connection established");
			session.close();
			System.out.println("connection closed");
		} catch (ReportMartException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		try {
			try {
				Session session;
				switch (args.length) {
				case 2:
					session = SessionFactory.getInstance(args[0], args[1]);
					break;
				case 3:
					session = SessionFactory.getInstance(args[0], args[1], args[2]);
					break;
				case 4:
					session = SessionFactory.getInstance(args[0], args[1], args[2], new Integer(args[3]).intValue());
					break;
				default:
					throw new IndexOutOfBoundsException();
				}
				System.out.println("connection established");
				session.close();
				System.out.println("connection closed");
			} catch (ReportMartException e) {
				e.printStackTrace();
			}
	      
	    } catch(IndexOutOfBoundsException e) {
	      System.err.println("usage: Login <acct> <pwd> [ <host> <port> ]");
	    }
	}
}
