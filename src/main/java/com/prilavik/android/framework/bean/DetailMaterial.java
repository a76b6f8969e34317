package com.prilavik.android.framework.bean;

import java.io.Serializable;

/**
 * An item's share material; ShareBean carries one, and nothing reads a field of it.
 */
public class DetailMaterial implements Serializable {

    /**
     * Declares no fields and is Serializable, like its outer class.
     */
    public static class ItemMaterialBean implements Serializable {
    }
}
