/*
 * Picks the properties file name for the current product from AppConfig.productTag, with an empty
 * username forcing the default file.
 */
package com.obdera.accmobile.app.stat;

import com.obdera.accmobile.report.sdk.util.TextUtil;

/**
 * 不同产品properties配置文件名称的辅助类
 *
 */

public class PropertiesNameUtil {

    public static String getPropertiesFileName(String username) {

        // Stays empty, and an empty name is returned, when username is non-empty and the tag
        // matches no branch. productTag must be non-null whenever username is non-empty.
        StringBuilder fileName = new StringBuilder();

        //默认产品
        if (TextUtil.isEmpty(username)) {
            // The username check comes first, so it overrides every tag; tag "zhkjwx1" below gets
            // this same file.
            fileName.append("@portal-a.example").append(".properties");


        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.equals("yxjyw1")) {


            // The first three tags are compared exactly and the rest by prefix, so "qtkzk2" still
            // selects the qtkzk file while "yxjyw2" falls through to an empty name.
            fileName.append("@portal-b.example").append(".properties");

        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.equals("jsgcjyw1")) {

            fileName.append("@portal-c.example").append(".properties");


        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.equals("zhkjwx1")) {

            fileName.append("@portal-a.example").append(".properties");
            //财经资格
        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("qtkcjzc")) {

            // No two of these prefixes can both match one tag, so their order does not change
            // which file is picked.
            fileName.append("@portal-d.example").append(".properties");

            //执业资格
        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("qtkzjzc")) {

            fileName.append("@portal-e.example").append(".properties");

            //高起专
        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("qtkzk")) {
            fileName.append("@portal-f.example").append(".properties");

        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("qtksws")) {
            fileName.append("@portal-g.example").append(".properties");

        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("qtkzjjjs")) {

            fileName.append("@portal-h.example").append(".properties");
        } else if (com.obdera.accmobile.app.config.AppConfig.productTag.startsWith("zsxtzk")) {

            fileName.append("@portal-i.example").append(".properties");
        }

        return fileName.toString();
    }
}
