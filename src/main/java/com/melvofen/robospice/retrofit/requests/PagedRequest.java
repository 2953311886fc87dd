/*
 * Base for requests over paged lists whose page links arrive in a Link header. Each instance loads
 * one page: the first through fetchFirstPage when no page URL is set, later ones through
 * fetchPage. The parsed page gets PagingUrls from the header and, when earlier items were passed
 * in, is merged into them. Callers continue by passing the next link and the current result to
 * createNextPage.
 */
package com.melvofen.robospice.retrofit.requests;

import android.content.Context;

import com.melvofen.model.PagingAware;
import com.melvofen.model.PagingUrls;
import com.melvofen.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;

public abstract class PagedRequest<T extends PagingAware, R> extends BaseRequest<T, R> {

    private static final Converter converter = AppUtils.createGsonConverter();

    /**
     * Each pattern captures the URL in angle brackets just before the given rel value, e.g. from
     * <u2>; rel="next" the next pattern captures u2. The leading .* is greedy, so if a rel appears
     * twice the later one wins.
     */
    Pattern firstPagePattern = Pattern
            .compile(String.format("^.*<(.+?)>; rel=\"%s\".*$", "first"));

    Pattern nextPagePattern = Pattern
            .compile(String.format("^.*<(.+?)>; rel=\"%s\".*$", "next"));

    Pattern previousPagePattern = Pattern
            .compile(String.format("^.*<(.+?)>; rel=\"%s\".*$", "previous"));

    Pattern lastPagePattern = Pattern
            .compile(String.format("^.*<(.+?)>; rel=\"%s\".*$", "last"));

    /**
     * createNextPage implementations read the Context from here; get() returns null once the
     * Context has been collected.
     */
    public WeakReference<Context> contextRef;

    /**
     * Null selects fetchFirstPage; otherwise this holds the page link passed to createNextPage.
     */
    private String pageUrl;

    /**
     * Items from earlier pages. It is null on the first page, so nothing is merged there.
     */
    private T previousItems;

    protected PagedRequest(Context context, Class<T> clazz, Class<R> retrofitedInterfaceClass, String pageUrl,
            T previousItems) {
        super(context, clazz, retrofitedInterfaceClass);
        this.contextRef = new WeakReference<Context>(context);
        this.pageUrl = pageUrl;
        this.previousItems = previousItems;
    }

    @Override
    protected final T loadFromNetwork() throws ConversionException {
        Response response;
        if (pageUrl == null) {
            response = fetchFirstPage();
        }
        else {
            // skip the first character of the page path
            response = fetchPage(pageUrl.substring(1));
        }

        T entity = parseResponse(converter, response);

        if (entity != null) {
            PagingUrls pagingUrls = null;
            // Only the last Link header counts, since each match replaces pagingUrls. With no Link
            // header the entity gets null PagingUrls, and a rel missing from the header leaves
            // that URL null.
            for (Header header : response.getHeaders()) {
                if ("link".equalsIgnoreCase(header.getName())) {
                    String value = header.getValue();
                    pagingUrls = new PagingUrls();
                    pagingUrls.setFirst(extractLink(firstPagePattern, value));
                    pagingUrls.setNext(extractLink(nextPagePattern, value));
                    pagingUrls.setPrevious(extractLink(previousPagePattern, value));
                    pagingUrls.setLast(extractLink(lastPagePattern, value));
                }
            }
            entity.setPagingUrls(pagingUrls);
        }

        if (previousItems != null && entity != null) {
            T merged = merge(previousItems, entity);
            // The merged result takes the newest page's links, so its next link leads past the
            // page just loaded.
            merged.setPagingUrls(entity.getPagingUrls());
            return merged;
        }

        return entity;
    }

    private static String extractLink(Pattern pattern, String value) {
        Matcher matcher = pattern.matcher(value);
        // matches() must cover the whole header value, which the leading and trailing .* allow.
        // The result is null when the rel is absent.
        return matcher.matches() ? matcher.group(1) : null;
    }

    protected abstract T merge(T previous, T entity);

    protected abstract T parseResponse(Converter converter, Response response) throws ConversionException;

    public abstract PagedRequest<T, R> createNextPage(String url, T previous);

    protected abstract Response fetchPage(String nextPageUrl);

    protected abstract Response fetchFirstPage();

}
