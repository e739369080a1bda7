/*
 * Declares a class with no fields or methods.
 */
package com.telnofen.questionlibray.ask.localimage.camera;

public class EmptyHelper {
}
