package com.zaldavan;

import com.hyperion.css.CSSSecurityAgentIF;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This sample shows how to define your own security agent to supply user credentials.
 *
 */
public class CertificateAuthNSample implements CSSSecurityAgentIF {
	
    /**
     * Returns null until custom logic supplies the password from the request or response.
     */
    @Override
    public String getPassword(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //Add your custom logic to get the user password credential
        return null;
    }

    /**
     * Returns null until custom logic supplies the user name.
     */
    @Override
    public String getUserName(HttpServletRequest req, HttpServletResponse res) throws Exception {
        //Add your custom logic to get the username
        return null;
    }
}
