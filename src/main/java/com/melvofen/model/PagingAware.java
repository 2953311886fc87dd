/*
 * Holds the paging URLs that came with a model object or list.
 */
package com.melvofen.model;

public interface PagingAware {

    void setPagingUrls(PagingUrls pagingUrls);

    PagingUrls getPagingUrls();

}
