/*
 * Holds one material download count as an int that starts at 0 and is read and replaced only
 * through its getter and setter.
 */
package com.prilavik.android.framework.bean;

public class AddMaterialDownloadCount {


    /**
     * material_download_count : 1
     */

    private int material_download_count;


    public int getMaterial_download_count() {
        return material_download_count;
    }

    public void setMaterial_download_count(int material_download_count) {
        this.material_download_count = material_download_count;
    }
}
