/*
 * Lets a list item report its int view type when handed a ViewHolderFactory.
 */
package com.obdera.accmobile.home.entity;

import com.obdera.accmobile.home.factory.ViewHolderFactory;

public interface Visitable {

    int type(ViewHolderFactory typeFactory);

}
