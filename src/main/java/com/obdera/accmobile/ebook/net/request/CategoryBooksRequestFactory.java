/*
 * Ties a request to BookmarkLoader: the constructor passes the params and callback to BaseBuilder,
 * createProvider builds a BookmarkLoader from the inherited request and this builder, and
 * createOrder supplies a BuildOrder of 0.
 */
package com.obdera.accmobile.ebook.net.request;

import com.obdera.accmobile.ebook.loader.BookmarkLoader;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;

public class CategoryBooksRequestFactory<S> extends BaseBuilder<S> {
    public CategoryBooksRequestFactory(RequestParams requestParams, BuildCallback<S> buildCallback) {
        super(requestParams, buildCallback);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new BookmarkLoader<>(request, this);
    }

    @Override
    public BuildOrder<S> createOrder() {
        return new BuildOrder<>(0);
    }
}
