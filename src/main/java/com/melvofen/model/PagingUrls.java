package com.melvofen.model;

/**
 * The first, next, previous and last page links of a paged result, taken from the Link response
 * header by PagedRequest (not from JSON). A link missing from the header stays null.
 */
public class PagingUrls {

    private String first;
    private String next;
    private String previous;
    private String last;

    public PagingUrls() {
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public void setLast(String last) {
        this.last = last;
    }
}
