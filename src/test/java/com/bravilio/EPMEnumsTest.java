/*
 * Decoders map known codes to names and any other code to 'Other'. The parsers turn control-file
 * text into job actions, enum codes, arrays and dates, and throw ReportMartException on text they
 * cannot read. EPMRunJob needs job path, name and parameter list, and its output shows the list it
 * used.
 */
package com.bravilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.sqribe.rm.BQYJobAction;
import com.sqribe.rm.PregenEnum;
import com.sqribe.rm.ReportMartException;

/** EPMEnums, SampleUtilities and EPMRunJob. */
public class EPMEnumsTest {
	@Test
	public void mainWritesTheServerCodesToTheCsv() throws Exception {
		Support.delete("EPMEnums.csv");
		Support.console(() -> EPMEnums.main(new String[0]));
		String csv = Support.read("EPMEnums.csv");
		// The CSV opens with a dashed separator and the DSVR API_CODE heading, then one 'name,
		// code' line per entry.
		assertTrue(csv.startsWith("------------------------------------------\nOCEDocument.DSVR API_CODE:\n") && csv.contains("\nOracle 8, 32\n"));
	}

	@Test
	public void decodersNameKnownCodesAndOtherwiseOther() {
		EPMEnums e = new EPMEnums();
		// Each decoder gets a code it knows and one it lacks; every unknown code, negative or not,
		// gives 'Other'.
		assertEquals("Pivot|Other|Sql*Net for Windows 2.0|Other|Oracle 8|Other|Action Email Section|Other|Format PDF|Other|Orientation Landscape|Other",
				String.join("|", e.getBQYSectionInfoEnum(5), e.getBQYSectionInfoEnum(-1), e.getOCEDocumentDBAPIEnum(20), e.getOCEDocumentDBAPIEnum(32),
						e.getOCEDocumentSVRAPIEnum(32), e.getOCEDocumentSVRAPIEnum(41), e.getJobActionEnum(5), e.getJobActionEnum(0),
						e.getJobActionFormatEnum(6), e.getJobActionFormatEnum(8), e.getJobActionOrientationEnum(2), e.getJobActionOrientationEnum(0)));
	}

	@Test
	public void sampleUtilitiesParseControlFileValues() throws Exception {
		// The asserted getters show the 1st, 4th, 11th, 7th and 8th comma-separated fields
		// becoming the action, format, output name and the two append flags; blank fields are
		// allowed.
		BQYJobAction a = SampleUtilities.parseActionElement("13, 1, x, 6, f, ods, true, false, , , sales, 2");
		assertEquals("13 6 sales true false", a.getAction() + " " + a.getFormat() + " " + a.getOutputFileName() + " "
				+ a.getOutputFileAppendDate() + " " + a.getOutputFileAppendIdAndCycleName());
		// Three parsed codes must combine to 5, so a wrong mapping in any of them fails here.
		assertEquals(5, SampleUtilities.parseSectionType("pivot") + SampleUtilities.parseRating("HIGH_RATING") - SampleUtilities.parseDBPrompt("specified"));
		// The empty entry between the two commas is dropped, leaving two elements.
		assertEquals(2, SampleUtilities.parseTextArray("a,,b").length);
		assertEquals(PregenEnum.PREGEN_NONE, SampleUtilities.parsePregenerate("no_sections"));
		// parseDate reads the text as local time, so adding the default zone's offset gives a
		// value that does not depend on where the test runs.
		assertEquals(1714566600000L, SampleUtilities.parseDate("2024-05-01T12:30:00").getTime() + java.util.TimeZone.getDefault().getOffset(1714566600000L));
		try {
			// Numeric text is not a section type, and the message quotes the rejected input.
			SampleUtilities.parseSectionType("05");
			throw new AssertionError();
		} catch (ReportMartException e) {
			assertEquals("unable to parse sectionType: 05", e.getMessage());
		}
	}

	@Test
	public void runJobRerunsWithTheNamedParameterListOrShowsUsage() throws Exception {
		File dir = Support.prod("{ 'users': [ { 'name': 'admin', 'password': 'prodpass' }, { 'name': 'ann', 'firstName': 'Ann', 'lastName': 'Lee' } ],"
				+ " 'categories': [ { 'path': '/' }, { 'path': '/F' } ], 'jobs': [ { 'path': '/F/J' } ], 'parameterLists': [ { 'name': 'P', 'job': '/F/J',"
				+ " 'cycles': [ { 'name': 'C' } ], 'parameters': [ { 'name': 'R', 'value': 'W' } ] } ] }");
		// With only a folder given, main prints the usage line instead of running.
		assertTrue(Support.console(() -> EPMRunJob.main(new String[] { "/F" })).contains("Please provide parameters: Job Path, Job Name, and Parameter Name."));
		String out = Support.console(() -> EPMRunJob.main(new String[] { "/F", "J", "P" }));
		assertTrue(out.contains("\tThe job /F/J has been submitted for processing using Parameter 'P'.\n"));
		assertTrue(Support.record(dir, "outputs", "/F/J Output").contains("'versions':['cycle C\\nparameter R=W\\n']"));
		Support.delete("run_user.log");
		// The log is reset before the EPMRunJob is built, so getUserInfo writes the identity and
		// name it finds there.
		EPMRunJob.epm.resetLogFileName("run_user.log");
		new EPMRunJob().getUserInfo("ann");
		String info = Support.read("run_user.log");
		assertTrue(info.contains("user found.\nnative://DN=cn=ann,ou=People,dc=css,dc=hyperion,dc=com?USER\n") && info.contains("full name = Ann\n"));
	}
}
