package com.valvatec.data;

public class PluginEntity {
    public String packageName, title, iconUrl, description, downloadUrl;
    public boolean installed, enabled = false;

    public PluginEntity() {

    }

    public PluginEntity(String packageName, String title, String iconUrl, String downloadUrl, String description, boolean installed) {
        this.packageName = packageName;
        this.title = title;
        this.iconUrl = iconUrl;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.installed = installed;
    }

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
                .append(installed);
        return builder.toString();
    }
}
