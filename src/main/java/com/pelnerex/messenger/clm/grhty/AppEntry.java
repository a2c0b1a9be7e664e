/*
 * Plain holder that pairs a package name with its display label; code in the same package can
 * reach the fields without the accessors.
 */
package com.pelnerex.messenger.clm.grhty;

public class AppEntry {
    String packageName;
    String label;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
