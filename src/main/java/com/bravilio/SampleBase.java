package com.bravilio;

import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Repository;
import com.sqribe.rm.Session;
import com.sqribe.rm.SessionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This is the base class that all of the samples use.
 *  
 */
public abstract class SampleBase {

    /** Account parameter */
    public static final int ACCOUNT_PARM = 0;
    /** Password parameter */
    public static final int PASSWORD_PARM = 1;
    /** Host parameter */
    public static final int HOST_PARM = 2;
    /** Port parameter */
    public static final int PORT_PARM = 3;

    /** The global Session object that most samples will reference */
    protected Session m_session;
    /** The global Repository object that most samples will reference */
    protected Repository m_repository;
    /** The hashtable of symbols from the control file and command line */
    protected java.util.Hashtable<String,Object> s_symbols;
    /** The command-line arguments */
    protected String[] m_args;

    /**
     * Arguments are split before connecting, so the positional indexes below refer to the
     * arguments left after removing every "name=value" switch. With fewer than four of them, the
     * array lookup throws ArrayIndexOutOfBoundsException even when a session is passed in, because
     * processArguments still runs first.
     */
    public SampleBase( Session session, String[] args) throws ReportMartException {
        m_args = processArguments(args);
        // A supplied session is reused as is. Otherwise a new one is opened, and the port text
        // must parse as an int or NumberFormatException is thrown.
        m_session = (session != null) ? session : 
            connect(m_args[ACCOUNT_PARM], m_args[PASSWORD_PARM], m_args[HOST_PARM],
                new Integer(m_args[PORT_PARM]).intValue());
        m_repository = m_session.getRepository();
    }

    /**
     * This is the constructor for all samples.
     * 
     * @param args -  the string array of arguments.  All arguments of the
     *                    form "name=value" are considered control file switches.
     */
    public SampleBase( String[] args) throws ReportMartException {
      this(null, args);  
    }
    
    /**
     * This is a static helper, so callers can open a session without building a sample.
     */
    public static Session connect(String account, String password, String host, int port) throws ReportMartException {         
        Session session = SessionFactory.getInstance(account, 
            password, host, port);
        
        return session;

    }
    

    /**
     * Processes command-line arguments.  All arguments of the
     * form "name=value" are considered control file switches.
     *
     * @return        the string array of arguments without control file switches
     */
    private String[] processArguments( String[] args) throws ReportMartException {
        // Arguments containing '=' are treated as switches and dropped from the returned array.
        // All others keep their original order.
        ArrayList<String> list = new ArrayList<String>();
        java.util.Hashtable<String,String> symbols = 
            new java.util.Hashtable<String,String>();
        
        for (int ix = 0; ix < args.length; ix++) {
            // An index of 0 means the argument starts with '=', so "=x" is kept as a plain
            // argument rather than a switch.
            if (args[ix].indexOf("=") > 0) {
                StringTokenizer st = new StringTokenizer(args[ix], "=");
                // Tokens are consumed in pairs, so "a=b=c=d" stores a->b and c->d. "a=b=c" throws
                // NoSuchElementException. A trailing "a=" yields only one token and also throws.
                while (st.hasMoreTokens()) {
                    // Keys are lower-cased so that getSymbol lookups are case-insensitive.
                    String key = st.nextToken().trim().toLowerCase();
                    String value = st.nextToken().trim();
                    symbols.put(key, value);
                }
            } else {
                list.add(args[ix]);
            }
        }
        
        // The control file is loaded first. Command-line switches are then copied over it, so they
        // win on duplicate keys. "cfile" itself is removed and never becomes a symbol.
        if (symbols.get("cfile") != null) {
            try {
                s_symbols = readFile(symbols.get("cfile")); 
                symbols.remove("cfile");
            } catch (IOException ioe) {
                throw new ReportMartException(ioe);
            }
        } else {
            s_symbols = new java.util.Hashtable<String,Object>();
        }
        
        Enumeration keys = symbols.keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            s_symbols.put(key, symbols.get(key));
        }
        
        // Passing an empty array lets toArray size and type the result as String[].
        return list.toArray(new String[0]);
    }
    
    /**
     * Return a list of command line arguments.
     * 
     * @return String[] a list of command line arguments
     */
    protected String[] getCommandLineArguments() {
        return m_args;
    }

      /**
       * Sets the active folder from the "folder" symbol. Sub-classes that override
       * this method should call it first.
       */
      public void process () throws ReportMartException {
         // Subclasses that override this method and skip this call lose the "folder" selection.
         setFolder();
      }

      private Hashtable<String,Object> readFile (String file) throws IOException {
        return readFile(new Hashtable<String,Object>(), file);
      }

     /**
      * IO_BUFF_SIZE is the default size of buffer used by BufferedReaders.
      */
     protected static int IO_BUFF_SIZE = 1024*4;

     /**
      * A null file name returns the table unchanged.
      */
     private Hashtable<String,Object> readFile (Hashtable<String,Object> ht, String file) throws IOException {
        if (file == null)
        	return ht;

        long start = System.currentTimeMillis();
        String inLine;
        int linesRead = 0;
        BufferedReader fr = null;

        try {
            fr = new BufferedReader(new FileReader(new File(file)), IO_BUFF_SIZE);

            // Blank lines and lines starting with "//" or "#" are skipped. Every other line must
            // contain a key and a value separated by '='.
            while ((inLine = fr.readLine()) != null) {
               linesRead++;
               inLine = inLine.trim();
               if (inLine.length() == 0) continue;
               if (inLine.startsWith("//")) continue;
               if (inLine.startsWith("#")) continue;
               processLine(ht, inLine);
            }
        	return ht;
       } finally {
           if (fr != null) {
             fr.close();
             System.out.println("file read in " + (System.currentTimeMillis() - 
               start) + " ms. - " + linesRead + " lines read from control file.");
           }
       }
    }

    private void processLine (Hashtable<String,Object> ht, String lineIn) {
       // "k=v=w" stores only k->v. A line without '=' throws NoSuchElementException and aborts the
       // whole file read.
       StringTokenizer st = new StringTokenizer(lineIn, "=");
       String key = st.nextToken().trim().toLowerCase();
       String value = st.nextToken().trim();
       ht.put(key, value);
    }
     
      /**
       * This accessor method returns the <code>Session</code> object previously 
       * established.
       * 
       * @return    the <code>Session</code> object
       */
      public Session getSession () {
         return m_session;
      }
     
      /**
       * This accessor method returns the <code>Repository</code> object previously 
       * established.
       * 
       * @return    the <code>Repository</code> object
       */
      public Repository getRepository () {
         return m_repository;
      }
     
      /**
       * Look on the symbols table for the key && return the value
       */
      public String getSymbol (String key) {
         if (key == null) return null;
         // Stored keys are lower case, so the lookup key is folded to match. A non-String value
         // would cause a ClassCastException here.
         return (String)s_symbols.get(key.toLowerCase());
      }

      /**
       * Look on the symbols table for the key && return the value if not null.
       * If the value is null return the default value.
       */
      public String getSymbol (String key, String defValue) {
         String retValue = getSymbol(key);
         return (retValue != null) ? retValue : defValue;
      }

      /**
       * Update the value in the symbols table
       */
      public void putSymbol (String key, String value) {
         // A null key throws NullPointerException, and Hashtable also rejects a null value.
         s_symbols.put(key.toLowerCase(), value);
      }

      /**
       * This sets the folder to perform all operations in, if a "folder" symbol is given.
       */
      public void setFolder () throws ReportMartException {
         String folder = getSymbol("folder");
         if (folder != null)
            getSession().setActiveCategory(folder);
      }
}
