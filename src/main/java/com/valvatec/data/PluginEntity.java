/*
 * Plain record of text fields and two flags, with a toString that joins them into one delimited
 * string.
 */
package com.valvatec.data;

public class PluginEntity {
    public String packageName, title, iconUrl, description, downloadUrl;
    public boolean hidden, enabled = false;

    public PluginEntity() {

    }

    /**
     * Leaves enabled at its false default. The parameter order puts downloadUrl before
     * description.
     */
    public PluginEntity(String packageName, String title, String iconUrl, String downloadUrl, String description, boolean hidden) {
        this.packageName = packageName;
        this.title = title;
        this.iconUrl = iconUrl;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.hidden = hidden;
    }

    /**
     * Joins the fields with the separator @#$ in the order package, title, icon, description,
     * download, hidden. A null field appears as null, for example a@#$b@#$null@#$d@#$e@#$false.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(packageName)
                .append("@#$")
                .append(title)
                .append("@#$")
                .append(iconUrl)
                .append("@#$")
                .append(description)
                .append("@#$")
                .append(downloadUrl)
                .append("@#$")
                .append(hidden);
        return builder.toString();
    }
}
