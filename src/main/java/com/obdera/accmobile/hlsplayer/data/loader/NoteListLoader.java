/*
 * BaseBuilder for Note results. It passes its params and callback unchanged to BaseBuilder,
 * supplies a NoteRequestFactory built from the inherited request and this builder as its provider,
 * and returns a BuildOrder of 0.
 */
package com.obdera.accmobile.hlsplayer.data.loader;

import com.obdera.accmobile.course.entity.Note;
import com.obdera.accmobile.hlsplayer.request.NoteRequestFactory;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class NoteListLoader extends BaseBuilder<Note> {
    public NoteListLoader(RequestParams params, BuildCallback callback) {
        super(params, callback);
    }

    @Override
    public BaseProvider createProvider() {
        return new NoteRequestFactory(request, this);
    }

    @Override
    public BuildOrder createOrder() {
        return new BuildOrder<>(0);
    }
}
