/*
 * Declares no fields or methods; it is only a Serializable type with no state.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class QRDataMs implements Serializable {

}
