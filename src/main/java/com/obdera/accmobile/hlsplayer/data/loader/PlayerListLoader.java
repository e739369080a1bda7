/*
 * Raw BaseBuilder that supplies a RecordTaskFactory, built from the inherited request and this
 * builder, as its provider, and returns a BuildOrder of 0. It differs from NoteListLoader only in
 * this provider and in having no result type argument.
 */
package com.obdera.accmobile.hlsplayer.data.loader;

import com.obdera.accmobile.hlsplayer.request.RecordTaskFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class PlayerListLoader extends BaseBuilder {

    public PlayerListLoader(RequestParams params, BuildCallback callback) {
        super(params, callback);
    }

    @Override
    public BaseProvider createProvider() {
        return new RecordTaskFactory(request, this);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }
}
