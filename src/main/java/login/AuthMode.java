/*
 * An enum with two constants, SAML and PROXY.
 */
package login;

/**
 * What the web sign-in screen (SamlLoginFragment) is for: a SAML login, or the sign-in page of a
 * proxy in front of the server.
 */
public enum AuthMode {
    SAML,
    PROXY
}
