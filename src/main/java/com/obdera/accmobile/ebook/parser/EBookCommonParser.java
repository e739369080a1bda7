/*
 * Picks one of three EBookListParser methods by the request type in the inherited params field,
 * caching shop category and shop home bodies raw through BookDao before parsing them.
 */
package com.obdera.accmobile.ebook.parser;

import com.obdera.accmobile.ebook.bookmark.BookDao;
import com.obdera.accmobile.ebook.net.api.EbookRequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 功能: 电子书解析Parser
 */
public class EBookCommonParser<S> extends ResponseParser<S> {

    private EBookListParser bookParser = new EBookListParser<>();

    @Override
    public List parse(BuildResult result, String response) {
        List dataList = null;
        Logger.debug("EBookCommonParser", "parser: response = " + response);
        // params must be a non-null EbookRequestType: another type fails the cast, and a null
        // value makes the switch throw NullPointerException.
        EbookRequestType type = (EbookRequestType) params;
        switch (type) {
            case EBOOK_GET_SHOP_CATEGORY:
                BookDao.saveBookCache("sc", response);
                dataList = bookParser.parseShopCategories(response);
                break;
            case EBOOK_GET_SHOP_HOME:
                BookDao.saveBookCache("sh", response);
                dataList = bookParser.parseShopHome(response);
                break;
            case EBOOK_GET_BOOK_LIST:
                dataList = bookParser.parseBooks(result, response);
                break;
            // Other request types return null.
            default:
                break;
        }
        return dataList;
    }

}
