/*
 * Answers every password-authentication request made through java.net with one fixed username and
 * password, and is installed by setManualProxySettings.
 */
package com.mibevo.vidyosample;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator{
  final MibevoSampleApplication app;
private final String username, password;

  ProxyAuthenticator(MibevoSampleApplication app,String usename , String pass) {

      this.app = app;
      username = usename;
      password = pass;
      
  }

  @Override public final PasswordAuthentication getPasswordAuthentication() {

      // password must be non-null; toCharArray gives each request its own new char array.
      return new PasswordAuthentication(username, password.toCharArray());

  }
}
