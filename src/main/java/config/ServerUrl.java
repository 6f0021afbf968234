package config;

import com.google.common.base.Joiner;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ServerUrl parses strings that may represent a server URL and returns a
 * ServerUrl object that is constructed in a consistent way, making it
 * easy to compare.
 */
public class ServerUrl {
    public static final Pattern URL_PATTERN = Pattern.compile("^(hypermobile:\\/\\/\\?url=)+(\\/.*)$");

    private String protocol;
    private String host;
    private int port;
    private String path;
    private String originalUrl;
    private String normalizedUrl;

    private ServerUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
    
    
    /**
     * Append path segments to the RESTful server path.
     * @param buf Buffer that is being built up, i.e. the normalized URL.
     * @param matcher Regex path segment matcher
     */
    private void appendPathSegments(StringBuilder buf, Matcher matcher)
    {
    	buf.append(path);
    	
        String[] segments = new String[matcher.groupCount()];
        for (int i = 0; i < segments.length; i++) {
        	// The regex groups are 1-based. Group 1 is the repeated prefix, so it is also joined
        	// into the normalised URL together with the path group.
        	segments[i] = matcher.group(i+1);
        }
        
        Joiner j = Joiner.on('/').skipNulls();
        j.appendTo(buf, segments);
    }
    
    /**
     * Parse a server URL from a string.
     * 
     * @param serverUrl The string representing the server (may be null).
     * @return A constructed ServerUrl class, or null if not given or parse fails. 
     */
    public static ServerUrl parse(String serverUrl) {
        if (serverUrl == null) {
            return null;
        }
        try {
            // The string is URL-decoded before parsing, so percent-encoded input and plain input
            // normalise to the same result.
            serverUrl = decodeUrl(serverUrl);
            URL parsedUrl = new URL(serverUrl);
            ServerUrl newUrl = new ServerUrl(serverUrl);
            newUrl.populateFrom(parsedUrl);
            return newUrl;
        } catch (Exception e) {
            //if an error occurs, return null server URL
            return null;
        }
    }

    private void populateFrom(URL parsedUrl) {
    	this.protocol = parsedUrl.getProtocol();
    	this.host = parsedUrl.getHost();
    	int port = parsedUrl.getPort();
    	if (port == 0 || port == -1) {
    		port = isHttps() ? 443 : 80;
    	}
    	this.port = port;
    	this.path = parsedUrl.getPath();
    	StringBuilder buf = new StringBuilder();
        buf.append(protocol);
        buf.append("://");
        buf.append(host);
        buf.append(":"); 
        buf.append(port);

        // for hypermobile URLs, trim the path and append the matched segments
        Matcher m = URL_PATTERN.matcher(originalUrl);
        if (m.matches()) {
            String dossierAPIPrefix = m.group(1);
            trimPath(dossierAPIPrefix);
            appendPathSegments(buf, m);
        }
    	normalizedUrl = buf.toString();
    }    

	public static String decodeUrl(String serverUrl) {
    	if (serverUrl != null) {
			try {
				serverUrl = URLDecoder.decode(serverUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				//EMPTY. if decode fails we'll try to use undecoded string
			}
		}
		return serverUrl;
	}

	private void trimPath(String dossierAPIPrefix) {
        // This runs only when the original string matched, and it assumes the prefix occurs in the
        // parsed path. If it does not, indexOf returns -1 and substring throws.
        int pos = path.indexOf(dossierAPIPrefix);
        //keep only the part of the path before the prefix
        path = path.substring(0, pos);
    }

    /**
     * Check if serverUrl is https
     * 
     * @return True if it is https
     */
    public boolean isHttps() {
        return this.protocol != null && this.protocol.equals("https");
    }

    /**
     * Compares this server URL to another server URL in string form, to see if
     * they refer to the same server. They are considered the same if host,
     * port, and path are all the same.
     *
     * Before comparing, the path of each URL is reduced to its first path
     * segment.
     *
     * @param otherServerUrl String of server URL to check against this one
     * @return True if they are the same server
     */
    public boolean matchesServer(String otherServerUrl) {
        ServerUrl checkUrl = ServerUrl.parse(otherServerUrl);
        StringBuilder buf = new StringBuilder();
        // The shortened path is kept locally. For example, "/a/b/c" is compared as "/a".
        String thisPath = this.path;
        String[] pathSegments = this.path.split("/");
        if (pathSegments != null && pathSegments.length > 1) {
        	thisPath = buf.append("/").append(pathSegments[1]).toString();
        }
        // The other URL's path is shortened in the same way.
        String otherPath = checkUrl != null ? checkUrl.path : null;
        String[] otherSegments = otherPath != null ? otherPath.split("/") : null;
        if (otherSegments != null && otherSegments.length > 1) {
        	otherPath = new StringBuilder().append("/").append(otherSegments[1]).toString();
        }
        return  checkUrl != null
                && this.host.equals(checkUrl.host)
                && this.port == checkUrl.port
                && thisPath.equals(otherPath);
    }

    @Override
    public String toString() {
        return this.normalizedUrl;
    }
}
