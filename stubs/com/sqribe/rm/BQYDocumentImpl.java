/* Stand-in for the report repository server's client API: a BQY document record, with its sections. */
package com.sqribe.rm;

import java.util.ArrayList;
import java.util.List;

public class BQYDocumentImpl extends DataObjectImpl implements BQYDocument {
	List<BQYSectionInfo> sections = new ArrayList<BQYSectionInfo>();

	public ObjectType getObjectType() {
		return ObjectType.BQY_DOC;
	}

	public BQYSectionInfo[] getBQYSectionInfo() {
		for (BQYSectionInfo s : sections) s.data = data;
		return sections.toArray(new BQYSectionInfo[0]);
	}
}
