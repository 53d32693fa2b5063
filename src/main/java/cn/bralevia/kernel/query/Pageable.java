/*
 * Declares three int accessors describing a page: its number, its size and its first item.
 */
package cn.bralevia.kernel.query;

public interface Pageable {

    public abstract int getPageNumber();

    public abstract int getPageSize();

    public abstract int getFirstItem();
}
