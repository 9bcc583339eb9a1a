/*
 * Declares the QueryGroup class, which has no members.
 */
package com.bravilio;

public class QueryGroup {

}
