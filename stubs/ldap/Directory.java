/*
 * Stand-in for the LDAP directory (the Active Directory global catalog ldap.corp.example:3268 and the VPN directory
 * vpn-ldap.corp.example:389, which <stubs.data>/hosts maps to this machine): UnboundID's in-memory server listening on
 * the loopback at ports 3268 and 389 with the entries of <stubs.data>/directory.ldif; its naming contexts are the
 * entries whose parent the file lacks. A simple bind takes a DN or, as AD does, an account's bare sAMAccountName,
 * checked against its userPassword. Also the reporting database's server-side PKG_OBIEE.GET_GROUP_MEMBERS and
 * GET_USER_GROUPS (H2 table functions a seed defines), which read this directory.
 */
package ldap;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.h2.tools.SimpleResultSet;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.ldif.LDIFReader;

public class Directory {
	/** The AD attributes and classes the entries use, over the standard schema (AD's person has no mandatory sn). */
	static final String TEXT = " EQUALITY caseIgnoreMatch SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 SINGLE-VALUE )";
	static final String[] AD_SCHEMA = { "dn: cn=schema", "objectClass: subschema",
			"attributeTypes: ( 1.2.840.113556.1.4.2 NAME 'objectGUID' EQUALITY octetStringMatch"
					+ " SYNTAX 1.3.6.1.4.1.1466.115.121.1.40 SINGLE-VALUE )",
			"attributeTypes: ( 1.2.840.113556.1.4.8 NAME 'userAccountControl' EQUALITY integerMatch"
					+ " SYNTAX 1.3.6.1.4.1.1466.115.121.1.27 SINGLE-VALUE )",
			"attributeTypes: ( 1.2.840.113556.1.4.221 NAME 'sAMAccountName'" + TEXT,
			"attributeTypes: ( 1.2.840.113556.1.4.782 NAME 'objectCategory'" + TEXT,
			"attributeTypes: ( 1.2.840.113556.1.2.146 NAME 'company'" + TEXT,
			"attributeTypes: ( 1.2.840.113556.1.2.141 NAME 'department'" + TEXT,
			"objectClasses: ( 2.5.6.6 NAME 'person' SUP top STRUCTURAL MUST cn MAY ( sn $ userPassword $ telephoneNumber $ seeAlso $ description ) )",
			"objectClasses: ( 1.2.840.113556.1.5.9 NAME 'user' SUP organizationalPerson STRUCTURAL MAY ( objectGUID $ sAMAccountName $ "
					+ "userAccountControl $ objectCategory $ company $ department $ mail $ displayName $ givenName $ manager $ distinguishedName ) )",
			"objectClasses: ( 1.2.840.113556.1.5.8 NAME 'group' SUP top STRUCTURAL MUST cn MAY ( member $ description $ objectGUID $ "
					+ "sAMAccountName $ objectCategory $ distinguishedName ) )" };

	/** Runs the directory of <stubs.data>/directory.ldif until the process ends. */
	public static void main(String[] args) throws Exception {
		start(new File(System.getProperty("stubs.data"), "directory.ldif"));
		System.out.println("Directory listening on ports 3268 and 389");
	}

	/** A server listening on both ports with the entries of the file; stop it with shutDown(true). */
	public static InMemoryDirectoryServer start(File ldif) throws Exception {
		List<Entry> entries = new ArrayList<Entry>();
		Set<DN> dns = new HashSet<DN>();
		Map<String, String> accounts = new HashMap<String, String>();
		try (LDIFReader reader = new LDIFReader(ldif)) {
			for (Entry e; (e = reader.readEntry()) != null;) {
				entries.add(e);
				dns.add(e.getParsedDN());
				if (e.hasAttribute("sAMAccountName")) accounts.put(e.getAttributeValue("sAMAccountName").toLowerCase(), e.getDN());
			}
		}
		List<DN> roots = new ArrayList<DN>();
		for (Entry e : entries) {
			if (!dns.contains(e.getParsedDN().getParent())) roots.add(e.getParsedDN());
		}
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(roots.toArray(new DN[0]));
		config.setSchema(Schema.mergeSchemas(Schema.getDefaultStandardSchema(), new Schema(new Entry(AD_SCHEMA))));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("gc", loopback, 3268, null),
				InMemoryListenerConfig.createLDAPConfig("vpn", loopback, 389, null));
		config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
			@Override
			public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
				SimpleBindRequest bind = request.getRequest();
				String name = bind.getBindDN();
				if (!name.isEmpty() && !DN.isValidDN(name)) {
					if (!accounts.containsKey(name.toLowerCase())) throw new LDAPException(ResultCode.INVALID_CREDENTIALS);
					request.setRequest(new SimpleBindRequest(accounts.get(name.toLowerCase()), bind.getPassword().getValue()));
				}
			}
		});
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.addEntries(entries);
		server.startListening();
		return server;
	}

	/** PKG_OBIEE.GET_GROUP_MEMBERS(name, groupDN): one COLUMN_VALUE per member DN; none for an unknown group. */
	public static ResultSet getGroupMembers(Connection conn, String name, String groupDN) throws SQLException {
		SimpleResultSet rs = column();
		try (LDAPConnection ldap = connect(conn)) {
			if (ldap != null) {
				SearchResultEntry group = ldap.getEntry(groupDN, "member");
				if (group != null && group.hasAttribute("member")) {
					for (String member : group.getAttributeValues("member")) rs.addRow(member);
				}
			}
		} catch (LDAPException e) {
			throw new SQLException("ORA-31202: DBMS_LDAP: LDAP client/server error: " + e.getMessage(), e);
		}
		return rs;
	}

	/** PKG_OBIEE.GET_USER_GROUPS(name, userDN): one COLUMN_VALUE per DN of a group that lists the user as a member. */
	public static ResultSet getUserGroups(Connection conn, String name, String userDN) throws SQLException {
		SimpleResultSet rs = column();
		try (LDAPConnection ldap = connect(conn)) {
			if (ldap != null) {
				for (String base : ldap.getRootDSE().getNamingContextDNs()) {
					for (SearchResultEntry group : ldap.search(base, SearchScope.SUB, Filter.createEqualityFilter("member", userDN), "1.1")
							.getSearchEntries()) {
						rs.addRow(group.getDN());
					}
				}
			}
		} catch (LDAPException e) {
			throw new SQLException("ORA-31202: DBMS_LDAP: LDAP client/server error: " + e.getMessage(), e);
		}
		return rs;
	}

	static SimpleResultSet column() {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("COLUMN_VALUE", Types.VARCHAR, 4000, 0);
		return rs;
	}

	/** The global catalog's connection, or null while H2 only asks for the function's columns. */
	static LDAPConnection connect(Connection conn) throws SQLException, LDAPException {
		return conn.getMetaData().getURL().equals("jdbc:columnlist:connection") ? null
				: new LDAPConnection(InetAddress.getLoopbackAddress().getHostAddress(), 3268);
	}
}
