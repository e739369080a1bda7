// Stand-in for Banner 1.4 (com.youth.banner): the page-change animations a banner can be given.
package com.youth.banner;

public class Transformer {
    public static final Class<? extends Transformer> Default = Transformer.class;
    public static final Class<? extends Transformer> DepthPage = DepthPageTransformer.class;

    public static class DepthPageTransformer extends Transformer {
    }
}
