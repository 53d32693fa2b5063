/*
 * Pagination modes; AsDataGrid uses PAGINATION as its default.
 */
package cn.bralevia.kernel.web.annotations.grid;

public enum PaginationType{

    NONE,
    PAGINATION,SCROLLVIEW;
}
