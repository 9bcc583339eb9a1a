package com.zaldavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravilio.Support;
import com.google.gson.Gson;
import com.hyperion.css.CSSAPI;
import com.hyperion.css.CSSException;
import com.hyperion.css.CSSSecurityAgentIF;
import com.hyperion.css.common.CSSNativeGroupIF;
import com.hyperion.css.common.CSSNativeRoleIF;
import com.hyperion.css.common.CSSNativeUserIF;
import com.hyperion.css.common.CSSUserIF;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CSSToolsTest {
	static final String TOM = "msad://OBJECTGUID=\\16\\ac\\2b\\43\\f4\\c0\\d7\\4d\\af\\5c\\52\\72\\ed\\a6\\ec\\8f?USER";
	static final String FIN = "msad://OBJECTGUID=\\9c\\7f\\d2\\04\\d8\\4c\\df\\4a\\bb\\dd\\13\\07\\9c\\20\\0e\\97?GROUP";
	static final String R2 = role("HUB:2", "HUB"), R3 = role("HUB:3", "HUB"), R4 = role("HUB:4", "HUB");

	static String role(String cn, String product) {
		return "native://DN=cn=" + cn + ",ou=" + product + ",ou=Roles,dc=css,dc=hyperion,dc=com?ROLE";
	}

	static String dn(String cn, String ou, String type) {
		return "native://DN=cn=" + cn + ",ou=" + ou + ",dc=css,dc=hyperion,dc=com?" + type;
	}

	/** css.json of the dev instance: admin, tom (HUB:3 in HP-Product) in group Finance, which holds HUB:4 (aggregating HUB:3) in HUB:1111. */
	static File css(String extraUsers) throws Exception {
		String json = "{'epmsystem_dev': {'users': [{'identity': $ADMIN, 'name': 'admin', 'password': '<password>'},"
				+ " {'identity': $TOM, 'name': 'tom', 'password': 'tompass', 'lastName': 'Baker'}" + extraUsers + "],"
				+ " 'groups': [{'identity': $FIN, 'name': 'Finance', 'description': 'Finance users', 'users': [$TOM]}],"
				+ " 'roles': [{'identity': $R2, 'name': 'Viewer', 'product': 'HUB'}, {'identity': $R3, 'name': 'Editor', 'product': 'HUB'},"
				+ " {'identity': $R4, 'name': 'Manager', 'product': 'HUB', 'roles': [$R3]}],"
				+ " 'provisioning': [{'identity': $FIN, 'application': 'HUB:1111', 'roles': [$R4]},"
				+ " {'identity': $TOM, 'application': 'HP-Product:HPProductTest1', 'roles': [$R3]}]}}";
		Gson gson = new Gson();
		json = json.replace('\'', '"').replace("$ADMIN", gson.toJson(dn("admin", "People", "USER"))).replace("$TOM", gson.toJson(TOM))
				.replace("$FIN", gson.toJson(FIN)).replace("$R2", gson.toJson(R2)).replace("$R3", gson.toJson(R3)).replace("$R4", gson.toJson(R4));
		File dir = Support.data("css.json", json, "reportdev.example.json", Support.host("").replace("\"pw\"", "\"<password>\""));
		return new File(dir, "css.json");
	}

	@Before
	public void noEnvironmentConnected() {
		System.clearProperty("EPM_ORACLE_INSTANCE");
	}

	@Test
	public void authenticateByPasswordThenToken() throws Exception {
		css("");
		String out = Support.console(() -> AuthenticateSample.main(new String[0]));
		assertTrue(out.contains("Authenticated token") && !out.contains("Could not run sample"));
		AuthenticateSample a = new AuthenticateSample();
		Support.console(() -> assertNull(a.authenticate("tom", "wrong")));
		Support.console(() -> assertNull(a.authenticateByToken("forged")));
	}

	@Test
	public void userFunctionsCreateModifyLookupAndDelete() throws Exception {
		File css = css("");
		String out = Support.console(() -> UserFunctionsSample.main(new String[0]));
		assertTrue(out.contains("Name:\t\tFirst-modified Last-modified") && out.contains("Deleted User."));
		assertFalse(Support.read(css.getPath()).contains("testuser"));
		UserFunctionsSample s = new UserFunctionsSample();
		CSSNativeUserIF user = s.createUser();
		assertEquals(dn("testuser", "People", "USER"), user.getIdentity());
		// clean-up goes on past a failed delete; a deleted user is no longer found
		out = Support.console(() -> s.cleanup(new String[] { dn("nobody", "People", "USER"), user.getIdentity() }));
		assertTrue(out.contains("Identity not found"));
		try {
			s.lookupUser(user.getIdentity());
			fail();
		} catch (CSSException e) {
			assertFalse(Support.read(css.getPath()).contains("testuser"));
		}
	}

	@Test
	public void groupFunctionsBuildChangeAndDeleteGroups() throws Exception {
		File css = css("");
		String out = Support.console(() -> GroupFunctionsSample.main(new String[0]));
		assertTrue(out.contains("Name:\t\t\tFinance") && out.contains("Description:\t\tFinance users"));
		GroupFunctionsSample s = new GroupFunctionsSample();
		CSSNativeGroupIF parent = s.createGroup(2, 2);
		assertEquals(dn("testgroup-ParentGroup0", "Groups", "GROUP"), parent.getIdentity());
		String[] users = s.getAllUsers(parent), children = s.getChildGroups(parent);
		assertEquals(List.of(dn("testuser0", "People", "USER"), dn("testuser1", "People", "USER")), Arrays.asList(users));
		assertEquals(List.of(dn("testgroup-tchildren0", "Groups", "GROUP"), dn("testgroup-tchildren1", "Groups", "GROUP")), Arrays.asList(children));
		s.modifyGroup(parent);
		assertEquals("Modified Description", s.getGroupByIdentity(parent.getIdentity()).getDescription());
		// membership: added to the present groups, or replacing them; all users include those of child groups
		CSSUserIF tom = s.cssAPI.getUserByIdentity(s.context, s.principal, TOM);
		s.cssDMAPI.updateExternalUserMemberShip(s.context, s.principal, tom, new String[] { children[0] }, true);
		assertEquals(3, s.getAllUsers(s.getGroupByIdentity(parent.getIdentity())).length);
		assertEquals(1, s.getAllUsers(s.getGroupByIdentity(FIN)).length);
		s.cssDMAPI.updateExternalUserMemberShip(s.context, s.principal, tom, new String[] { children[1] }, false);
		assertEquals(0, s.getAllUsers(s.getGroupByIdentity(FIN)).length);
		assertEquals(List.of(TOM), Arrays.asList(s.getAllUsers(s.getGroupByIdentity(children[1]))));
		s.deleteGroup(parent.getIdentity());
		s.cleanupGroups(children);
		s.cleanupUsers(users);
		assertFalse(Support.read(css.getPath()).contains("testgroup") || Support.read(css.getPath()).contains("testuser"));
	}

	@Test
	public void userProvisioningRolesAndAggregatedRoles() throws Exception {
		File css = css("");
		assertTrue(Support.console(() -> UserProvisioningSample.main(new String[0])).contains("tom"));
		UserProvisioningSample s = new UserProvisioningSample();
		CSSUserIF tom = s.cssAPI.getUserByIdentity(s.context, s.principal, TOM);
		assertEquals(0, s.getRolesList(tom, false).length);
		assertEquals(List.of(R4, R3), Arrays.asList(s.getRolesList(tom, true)));
		// provisioning adds to the present roles, twice adds nothing new; de-provisioning replaces the roles by none
		s.provisionUser(TOM);
		s.provisionUser(TOM);
		assertEquals(List.of(R3, R4, R2), Arrays.asList(s.getRolesList(tom, false)));
		assertEquals(List.of(R3, R2), Arrays.asList(tom.getRolesList(s.principal, "HP-Product:HPProductTest1", false)));
		assertEquals("tom", s.getProvisionedUsers("HUB:1111")[0].toString());
		s.deProvisionUser(TOM);
		assertEquals(0, s.getRolesList(tom, false).length);
		assertEquals(3, s.getAllRolesInApp().length);
		CSSNativeRoleIF agg = s.createAggRole();
		assertEquals(role("HP-Product-1.0.3:1", "HP-Product-1.0.3"), agg.getIdentity());
		s.modifyAggRole(agg.getIdentity());
		assertTrue(Support.read(css.getPath()).contains("Test Role Modified Description"));
		s.deleteAggRole(agg.getIdentity());
		try {
			s.modifyAggRole(agg.getIdentity());
			fail();
		} catch (CSSException e) {
			assertFalse(Support.read(css.getPath()).contains("TestRole"));
		}
	}

	@Test
	public void securityAgentsSupplyTheCredentials() throws Exception {
		css(", {'identity': 'native://DN=cn=agent,ou=People,dc=css,dc=hyperion,dc=com?USER', 'name': '<EPM User>', 'password': '<EPM User password>'}");
		CSSAPI service = new CSSAPI("epmsystem_dev");
		CSSSecurityAgentIF agent = (CSSSecurityAgentIF) Class.forName("com.zaldavan.CustomLoginSample").getDeclaredConstructor().newInstance();
		assertEquals(dn("agent", "People", "USER"), service.authenticate(new HashMap(), agent.getUserName(null, null), agent.getPassword(null, null)).getIdentity());
		agent = (CSSSecurityAgentIF) Class.forName("com.zaldavan.CertificateAuthNSample").getDeclaredConstructor().newInstance();
		try {
			service.authenticate(new HashMap(), agent.getUserName(null, null), agent.getPassword(null, null));
			fail();
		} catch (CSSException e) {
			assertEquals("Invalid login name or password: null", e.getMessage());
		}
	}
}
