/*
 * Holds one server session's id, identity token and remember-me value, along with a state string
 * that defaults to "" and the time that state was set.
 */
package dossier;

import java.util.Date;

public class SessionInfo {
    private String sessionId;
    private String identityToken;
    private String mstrRememberMe;
    private String sessionState;
    private Date createdAt;

    public SessionInfo(String sessionState, String sessionID, String identityToken, String mstrRememberMe) {
        setSessionState(sessionState);
        sessionId = sessionID;
        this.identityToken = identityToken;
        this.mstrRememberMe = mstrRememberMe;
    }

    /**
     * Null becomes "", and createdAt is set to the current time on each call, which happens once
     * per construction.
     */
    private void setSessionState(String session) {
        if (session == null) {
            session = "";
        }
        sessionState = session;
        createdAt = new Date();
    }

    public String getIdentityToken() {
        return identityToken;
    }

    public String getMstrRememberMe() {
        return mstrRememberMe;
    }

    public String getSessionId() {
        return sessionId;
    }
}
