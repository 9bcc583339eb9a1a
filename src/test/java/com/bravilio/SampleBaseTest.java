/*
 * Tests SampleBase's argument handling through a minimal subclass. Arguments of the form
 * name=value become symbols and are removed from the positional list. The cfile switch names a
 * control file whose lines also set symbols, and process applies the Folder symbol as the
 * session's active category.
 */
package com.bravilio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import com.sqribe.rm.ReportMartException;

public class SampleBaseTest {
	static class Sample extends SampleBase {
		Sample(String... args) throws ReportMartException {
			super(args);
		}
	}

	@Test
	public void switchesAndControlFileSetSymbolsAndFolder() throws Exception {
		File dir = Support.data("srv.json", Support.host(""));
		File control = new File(dir, "control.txt");
		Support.write(control, "# comment\n// comment\n\nFolder = /Finance\nLimit=5\n");
		Sample sample = new Sample("admin", "limit=7", "pw", "cfile=" + control, "srv", "6800", "=x");
		// An argument starting with = stays positional, while limit= and cfile= are taken out.
		assertArrayEquals(new String[] { "admin", "pw", "srv", "6800", "=x" }, sample.getCommandLineArguments());
		// LIMIT is 7 although the control file says 5, because the command-line value wins even
		// though the control file is named after it. The lower-case switch is found under the
		// upper-case name.
		assertEquals("7", sample.getSymbol("LIMIT"));
		assertNull(sample.getSymbol("cfile"));
		sample.process();
		assertEquals("/Finance", sample.getSession().getActiveCategory().toString());
	}

	@Test(expected = java.util.NoSuchElementException.class)
	public void aSwitchWithoutValueFails() throws Exception {
		Support.data("srv.json", Support.host(""));
		// An argument with two equals signs throws NoSuchElementException while the constructor
		// splits it.
		new Sample("admin", "pw", "srv", "6800", "a=b=c");
	}

	@Test(expected = ReportMartException.class)
	public void aMissingFolderFails() throws Exception {
		Support.data("srv.json", Support.host(""));
		// A folder missing from the repository fails in process, not in the constructor.
		new Sample("admin", "pw", "srv", "6800", "folder=Nowhere").process();
	}
}
