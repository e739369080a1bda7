/*
 * Callback that VideoDefinitionDialog invokes when the user picks high or standard definition.
 */
package com.obdera.dlplayer.base.video.dialog;

public interface DefinitionListener {

    public void onHd();
    
    public void onSd();
}
