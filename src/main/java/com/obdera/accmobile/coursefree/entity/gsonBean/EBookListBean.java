/*
 * Holds one e-book product: an id, a short name and a double price. The price reads 0.0 when
 * absent, the same as a zero price. Values such as 0.1 are not exact in floating point, so round
 * them for display.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of EBookListBean as the server sends it and the screens read it.
 */
public class EBookListBean implements Serializable {

    private double price;
    private String productID;
    private String shortName;

    public double getPrice() {
        return price;
    }

    public String getProductID() {
        return productID;
    }

    public String getShortName() {
        return shortName;
    }

}
