/*
 * Turns string symbols held by a SampleBase into report-server API values and objects.
 * getArraySymbol collects the numbered symbols "root.0", "root.1" and so on, and each get*List
 * method hands every entry to a parse*Element method. That method splits the entry on commas and
 * routes each field by its position to a setter, converting it first with the small parse methods.
 * Those keyword parsers compare case-insensitively and throw ReportMartException for any word they
 * do not know, so one bad field aborts the whole list.
 */
package com.bravilio;

import com.sqribe.rm.BQYJobAction;
import com.sqribe.rm.BQYJobActionList;
import com.sqribe.rm.BQYJobCycle;
import com.sqribe.rm.BQYJobCycleList;
import com.sqribe.rm.CustomCalendar;
import com.sqribe.rm.Event;
import com.sqribe.rm.ObjectID;
import com.sqribe.rm.PregenEnum;
import com.sqribe.rm.ReportMartException;
import com.sqribe.rm.Scheduler;
import com.sqribe.rm.SectionOCEPair;
import com.sqribe.rm.XML;

import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

final public class SampleUtilities {
    
    /** Database prompt option: use the default information. */
    public static final int DEFAULT_INFO = 0;
    /** Database prompt option: ask the user. */
    public static final int ASK_USER = 1;
    /** Database prompt option: use the specified information. */
    public static final int SPECIFIED_INFO = 2;
    
    
    /**
     * A null value comes back as null instead of reaching XML.parseDate, so an absent optional
     * symbol can be passed straight in.
     */
    public static Date parseDate(String dateValue) throws ReportMartException {
        if (dateValue == null) return null;
        
        return XML.parseDate(dateValue);
    }

    /**
     * Only "true" in any letter case gives true; null, "yes" or "1" all give false without an
     * exception.
     */
    public static boolean parseBoolean(String boolToken) throws ReportMartException {
        return (new Boolean(boolToken)).booleanValue();
    }
    
    /**
     * The array is sized from countTokens before any token is read, so it matches the loop count
     * exactly. Example: "a, b ,c" yields {"a","b","c"}, and because StringTokenizer merges
     * adjacent commas, "a,,b" yields {"a","b"}.
     */
    public static String[] parseTextArray(String arrayValue) throws ReportMartException {
        StringTokenizer st = new StringTokenizer(arrayValue, ",");
        String[] retArray = new String[st.countTokens()];
        for (int ix = 0; st.hasMoreTokens(); ix++) retArray[ix] = st.nextToken().trim();
        
        return retArray; 
    }
    
    /**
     * A non-numeric token such as "ten" throws NumberFormatException, which is unchecked and is
     * not wrapped in ReportMartException.
     */
    public static int parseInteger(String intToken) throws ReportMartException {
        return (new Integer(intToken)).intValue();
    }
    
    public static ObjectID parseObjectID(String oidToken) throws ReportMartException {
        return new ObjectID(oidToken);
    }
    
    /**
     * Accepts the three keywords in any case, so "all_sections" gives PREGEN_ALL; any other text
     * throws.
     */
    public static PregenEnum parsePregenerate(String pregenValue) throws ReportMartException {
        if (pregenValue.equalsIgnoreCase("ALL_SECTIONS")) { 
            return PregenEnum.PREGEN_ALL;
        } else if (pregenValue.equalsIgnoreCase("SELECTED_SECTIONS")) {
            return PregenEnum.PREGEN_SELECTED;
        } else if (pregenValue.equalsIgnoreCase("NO_SECTIONS")) {
            return PregenEnum.PREGEN_NONE;
        }
        
        throw new ReportMartException("unable to parse: " + pregenValue);
    }
    
    /** Parse a String to an EPM_Document Rating value.
     *   
     * @param ratingValue - The String to parse
     * @return - An integer value from type Rating_Type
     * @throws ReportMartException
     */
    public static int parseRating(String ratingValue) throws ReportMartException 
    {
        // Each rating can be given by its number or its name, so "2" and "high_rating" both return
        // 2.
        if (ratingValue.equalsIgnoreCase("2") || ratingValue.equalsIgnoreCase("HIGH_RATING")) { 
            return 2;
        } else if (ratingValue.equalsIgnoreCase("0") || ratingValue.equalsIgnoreCase("NOT_RATED")) {
            return 0;
        } else if (ratingValue.equalsIgnoreCase("1") || ratingValue.equalsIgnoreCase("NORMAL_RATING")) {
            return 1;
        }
        
        throw new ReportMartException("unable to parse: " + ratingValue);
    }
    
    // Maps the database prompt option to DEFAULT_INFO, ASK_USER or SPECIFIED_INFO.
    public static int parseDBPrompt(String dbPrompt) throws ReportMartException {
        if (dbPrompt.equalsIgnoreCase("DEFAULT")) {
            return DEFAULT_INFO;
        } else if (dbPrompt.equalsIgnoreCase("ASK")) {
            return ASK_USER;
        } else if (dbPrompt.equalsIgnoreCase("SPECIFIED")) {
            return SPECIFIED_INFO;
        }
        
        // Any other word, such as "PROMPT", ends up here.
        throw new ReportMartException("unable to parse dbPrompt: " + dbPrompt);
    }
    
    /**
     * Names match in any case, but numbers must match the string exactly, so "pivot" and "5" both
     * return 5 while "05" or " 5" throw.
     */
    public static int parseSectionType(String sectionType) throws ReportMartException {
        if (sectionType.equalsIgnoreCase("CHART") || sectionType.equals("0")) {
            return 0;
        } else if (sectionType.equalsIgnoreCase("DATA_MODEL") || sectionType.equals("1")) {
            return 1;
        } else if (sectionType.equalsIgnoreCase("DETAIL") || sectionType.equals("2")) {
            return 2;
        } else if (sectionType.equalsIgnoreCase("EIS") || sectionType.equals("3")) {
            return 3;
        } else if (sectionType.equalsIgnoreCase("OLAP_QUERY") || sectionType.equals("4")) {
            return 4;
        } else if (sectionType.equalsIgnoreCase("PIVOT") || sectionType.equals("5")) {
            return 5;
        } else if (sectionType.equalsIgnoreCase("QUERY") || sectionType.equals("6")) {
            return 6;
        } else if (sectionType.equalsIgnoreCase("REPORT") || sectionType.equals("7")) {
            return 7;
        } else if (sectionType.equalsIgnoreCase("RESULTS") || sectionType.equals("8")) {
            return 8;
        } else if (sectionType.equalsIgnoreCase("TABLE") || sectionType.equals("9")) {
            return 9;
        } else if (sectionType.equalsIgnoreCase("MDDMODEL") || sectionType.equals("10")) {
            return 10;
        } else if (sectionType.equalsIgnoreCase("NONE") || sectionType.equals("11")) {
            return 11;
        }
        
        throw new ReportMartException("unable to parse sectionType: " + sectionType);
    }
    
    /**
     * Builds one pair per consecutive "section.N" symbol; if "section.0" is absent the result is
     * an empty array.
     */
    public static SectionOCEPair[] getSectionOCEList(SampleBase base) throws ReportMartException {
        String[] theSections = getArraySymbol(base, "section");
        SectionOCEPair[] retArray = new SectionOCEPair[theSections.length];
        for (int ix = 0; ix < theSections.length; ix++) {
            retArray[ix] = parseSectionElement(theSections[ix]);
        }
        
        return retArray;
    }
    
    public static SectionOCEPair parseSectionElement(String sectionData) throws ReportMartException {
        SectionOCEPair section = new SectionOCEPair();
        StringTokenizer st = new StringTokenizer(sectionData, ",");
        // ix is bumped before the blank check, so a field holding only spaces still uses up its
        // position and leaves that setter uncalled. Adjacent commas are merged and produce no
        // field, so a field can be left unset only by putting spaces between its commas: "Sales,
        // ,true" sets the name and the thin-client flag but not pregeneration.
        for(int ix = 0; st.hasMoreTokens(); ) {
            ix++;
            String token = st.nextToken().trim();
            if ((token == null) || (token.equals(""))) continue;
            
            // Example: "Sales, true, false" sets the name to Sales, marks it for pregeneration and
            // turns thin-client use off; fields 4 to 15 are not touched by this method, and any
            // field past 15 is read and dropped.
            switch(ix) { 
                case 1: {section.setSectionName(token);} break;
                case 2: {section.setForPregeneration(parseBoolean(token));} break;
                case 3: {section.setThinClientEnabled(parseBoolean(token));} break; 
                case 4: {section.setOCEDocument(parseObjectID(token));} break;
                case 5: {section.setOCEEnabled(parseBoolean(token));} break;
                case 6: {section.setPromptForDBInfo(parseDBPrompt(token));} break;
                case 7: {section.setDBUserName(token);} break;
                case 8: {section.setDBPassword(token);} break;
                case 9: {section.setExportable(parseBoolean(token));} break;
                case 10: {section.setProcessable(parseBoolean(token));} break;
                case 11: {section.setPregeneratePageCount(parseInteger(token));} break;
                case 12: {section.setSectionType(parseSectionType(token));} break;
                case 13: {section.setHeight(parseInteger(token));} break;
                case 14: {section.setWidth(parseInteger(token));} break;
                case 15: {section.setDimensionUnits(parseInteger(token));} break;
                default: {} break;
            }
        }
        
        return section;
    }
    
    /**
     * Actions come from "action.0", "action.1" and onward; a gap in the numbering ends the list,
     * so "action.2" is never read if "action.1" is missing.
     */
    public static BQYJobActionList getBQYJobActionList(SampleBase base) throws ReportMartException {
        String[] theActions = getArraySymbol(base, "action");
        BQYJobActionList aList = new BQYJobActionList();
        for (int ix = 0; ix < theActions.length; ix++) aList.addElement(parseActionElement(theActions[ix]));
        
        return aList;        
    }
    
    public static BQYJobAction parseActionElement(String actionData) throws ReportMartException {
        BQYJobAction action = new BQYJobAction();
        StringTokenizer st = new StringTokenizer(actionData, ",");
        // Follows the same positional rule as parseSectionElement: blank fields keep their slot
        // and are skipped.
        for(int ix = 0; st.hasMoreTokens(); ) {
            ix++;
            String token = st.nextToken().trim();
            if ((token == null) || (token.equals(""))) continue;
            
            // Positions 3, 9, 10 and 13, and any past 22, have no case, so a value there is
            // consumed and dropped. A value must still be present there, or left blank with
            // spaces, so that later fields such as the output file name at 11 land in the right
            // slot. Example: "1,0" sets action 1 on cycle 0 and nothing else.
            switch(ix) { 
                case 1: {action.setAction(parseInteger(token));} break;
                case 2: {action.setCycleNumber(parseInteger(token));} break;
                case 4: {action.setFormat(parseInteger(token));} break;
                case 5: {action.setFormatString(token);} break;
                case 6: {action.setODSName(token);} break;
                case 7: {action.setOutputFileAppendDate(parseBoolean(token));} break;
                case 8: {action.setOutputFileAppendIdAndCycleName(parseBoolean(token));} break;
                case 11: {action.setOutputFileName(token);} break;
                case 12: {action.setPrinterOrientation(parseInteger(token));} break;
                case 14: {action.setProcessToTableAppendDate(parseBoolean(token));} break;
                case 15: {action.setProcessToTableDeleteAndRecreate(parseBoolean(token));} break;
                case 16: {action.setProcessToTableGrantAccessTo(token);} break;
                case 17: {action.setProcessToTableName(token);} break;
                case 18: {action.setQuery(token);} break;
                case 19: {action.setSaveCompressed(parseBoolean(token));} break;
                case 20: {action.setSaveComputedValuesWithDocument(parseBoolean(token));} break;
                case 21: {action.setSaveResultsWithDocument(parseBoolean(token));} break;
                case 22: {action.setSection(token);} break;
                default: {} break;
            }
        }
        
        return action;        
    }
    
    public static BQYJobCycleList getBQYJobCycleList(SampleBase base) throws ReportMartException {
        String[] theCycles = getArraySymbol(base, "cycle");
        BQYJobCycleList aList = new BQYJobCycleList();
        for (int ix = 0; ix < theCycles.length; ix++) aList.addElement(parseCycleElement(theCycles[ix]));
        
        return aList;        
    }
    
    /**
     * Only the first two fields are used, a name and a category object id; "Nightly" alone sets
     * just the name.
     */
    public static BQYJobCycle parseCycleElement(String cycleData) throws ReportMartException {
        BQYJobCycle cycle = new BQYJobCycle();
        StringTokenizer st = new StringTokenizer(cycleData, ",");
        for(int ix = 0; st.hasMoreTokens(); ) {
            ix++;
            String token = st.nextToken().trim();
            if ((token == null) || (token.equals(""))) continue;
            
            switch(ix) { 
                case 1: {cycle.setName(token);} break;
                case 2: {cycle.setCategory(parseObjectID(token));} break;

                default: {} break;
            }
        }
        
        return cycle;        
    }
    
    /**
     * Needs base to hold a connected session, because the calendar is created through that
     * session's Scheduler.
     */
    public static CustomCalendar getCustomCalendar(SampleBase base) throws ReportMartException {
        Scheduler sched = base.m_session.getScheduler();
        getArraySymbol(base, "calendar.nonworking.days");
        getArraySymbol(base, "calendar.nonworking.dates");
        getArraySymbol(base, "calendar.working.dates");
        return  sched.createCustomCalendar("name", "desc", 1, new int[0], new Date[0], new Date[0], 0, null);
    }
    
    public static Event getScheduleEvent(SampleBase base) throws ReportMartException {
        return null;
    }
    
    /**
     * Lookups go through getSymbol, which lowercases the key, so the root matches control-file
     * keys written in any case.
     */
    public static String[] getArraySymbol(SampleBase base, String tokenRoot) 
    
            throws ReportMartException {
        
        ArrayList<String> aList = new ArrayList<String>();
        
        // Probes indexes from 0 upward and stops at the first missing one; with "cycle.0",
        // "cycle.1" and "cycle.3" set, only the first two are returned.
        for (int ix = 0; true; ix++) {
            String token = base.getSymbol(tokenRoot + "." + ix);
            if (token == null) break;
            aList.add(token);
        }
        
        return aList.toArray(new String[0]);
    }
    
    /**
     * Null and empty input both give a fresh empty array; a null element inside a non-empty array
     * throws NullPointerException when it is unboxed.
     */
    public static int[] convertIntegerArray(Integer[] array) {
        if ((array == null) || (array.length == 0)) return new int[0];
        
        int[] retArray = new int[array.length];
        for (int ix = 0; ix < retArray.length; ix++) retArray[ix] = array[ix].intValue();
        
        return retArray;
    }
}
