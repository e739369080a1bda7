/*
 * Empty public class that declares no fields or methods.
 */
package com.obdera.accmobile.personal.b;

public class PersonalStub {
}
