/*
 * Stand-in for the grouped adapter library's MultiItemEntity: an item that tells its view type.
 */
package lib.groupedadapter;

public interface MultiItemEntity {
    int getItemType();
}
