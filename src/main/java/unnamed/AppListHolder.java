/*
 * Wraps a list of ModelApp entries and hands the same list back unchanged.
 */
package unnamed;

import belviro.model.ModelApp;

import java.util.List;

public class AppListHolder {
    private List<ModelApp> apps;

    public AppListHolder(List<ModelApp> apps) {
        this.apps = apps;
    }

    public List<ModelApp> getApps() {
        return apps;
    }
}
