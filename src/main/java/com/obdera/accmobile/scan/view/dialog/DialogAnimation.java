/*
 * Entry effects for AlertDialogBuilder; show animates only SlideBottom.
 */
package com.obdera.accmobile.scan.view.dialog;

/**
 * How an AlertDialogBuilder dialog enters the screen.
 */
public enum DialogAnimation {
    SlideBottom
}
