/*
 * Holds one material share count as an int that starts at 0 and changes only through its setter.
 */
package com.prilavik.android.framework.bean;

public class AddMaterialShareCount {

    /**
     * material_share_count : 1
     */

    private int material_share_count;

    public int getMaterial_share_count() {
        return material_share_count;
    }

    public void setMaterial_share_count(int material_share_count) {
        this.material_share_count = material_share_count;
    }
}
