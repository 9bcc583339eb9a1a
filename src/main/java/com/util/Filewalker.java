/*
 * Walks a directory tree recursively and prints each directory and file path to standard error,
 * with each file's length in bytes.
 */
package com.util;

import java.io.File;

public class Filewalker {
    public void walk( String path ) {

        File root = new File( path );
        // listFiles returns null for an unreadable or missing directory, which is then skipped.
        File[] list = root.listFiles();
        if ( list == null ) return;

        for ( File f : list ) {
            if ( f.isDirectory() ) {
            	// The recursion runs before the print, so a directory's contents appear above its
            	// own Dir line.
            	walk( f.getAbsolutePath() );
               System.err.println( "Dir:" + f.getAbsoluteFile() );
            }
            else {
               System.err.println( "File:" + f.getAbsoluteFile() + "-------------" + f.length());
            }
        }
    }

    public static void main(String[] args) {
        Filewalker fw = new Filewalker();
        fw.walk("\\\\reportsrv01\\f$\\Hyperion\\BIPlus\\data\\RM1_reportsrv01.corp.example\\root");

    }
}
