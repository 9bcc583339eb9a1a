/*
 * Stand-in for the report repository server's client API: the kind of a repository object. Searches match kinds by
 * mime type; Interactive Reporting documents and jobs share the mime type "BrioQueryProgram".
 */
package com.sqribe.rm;

public class ObjectType {
	static final ObjectType CATEGORY = new ObjectType("Folder", "folder");
	static final ObjectType BQY_DOC = new ObjectType("Interactive Reporting Document", "BrioQueryProgram");
	static final ObjectType BQY_JOB = new ObjectType("Interactive Reporting Job", "BrioQueryProgram");
	static final ObjectType BQY_OUTPUT = new ObjectType("Interactive Reporting Job Output", "BrioQueryOutput");
	static final ObjectType OCE = new ObjectType("Interactive Reporting Database Connection", "BrioOCE");
	static final ObjectType FILE = new ObjectType("File", "application/octet-stream");
	private static final ObjectType[] ALL = { CATEGORY, BQY_DOC, BQY_JOB, BQY_OUTPUT, OCE, FILE };

	final String description;
	final String mimeType;

	private ObjectType(String description, String mimeType) {
		this.description = description;
		this.mimeType = mimeType;
	}

	public static ObjectType getCategory(Session session) {
		return CATEGORY;
	}

	public static ObjectType getOCE(Session session) {
		return OCE;
	}

	public static ObjectType getFromMimeType(Session session, String mimeType) throws ReportMartException {
		for (ObjectType t : ALL) {
			if (t.mimeType.equals(mimeType)) return t;
		}
		throw new ReportMartException("Unknown mime type: " + mimeType);
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getDescription() {
		return description;
	}

	public boolean isCategory() {
		return this == CATEGORY;
	}

	public boolean isBQYDoc() {
		return this == BQY_DOC;
	}

	public boolean isBQYJob() {
		return this == BQY_JOB;
	}

	public boolean isOCE() {
		return this == OCE;
	}

	boolean matches(ObjectType[] types) {
		for (ObjectType t : types) {
			if (t.mimeType.equals(mimeType)) return true;
		}
		return types.length == 0;
	}
}
