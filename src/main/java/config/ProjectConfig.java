package config;

import com.ralrerix.android.hypersdk.config.MobileServerSettings;

import org.json.JSONObject;

/**
 * ProjectConfig holds a project's server settings and project ID.
 */
public class ProjectConfig {
    
    private JSONObject json;
    private String projectId;
    private MobileServerSettings serverSettings;

    /**
     * The index argument is ignored; getProjectId falls back to the json's "pid".
     */
    public ProjectConfig(JSONObject json, MobileServerSettings serverSettings, int index) {
        this.json = json;
        this.serverSettings = serverSettings;
    }

    public String getProjectId() {
        if (this.projectId != null) {
            return this.projectId;
        }
        if (this.json != null) {
            try {
                // This returns null when "pid" is missing or the read fails, because the exception
                // is swallowed.
                return this.json.getString("pid");
            } catch(Exception e) {
            }
        }
        return null;
    }
    
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
