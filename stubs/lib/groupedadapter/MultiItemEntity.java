/*
 * Stands in for the grouped adapter library (lib.groupedadapter): an item of a list with several
 * item types.
 */
package lib.groupedadapter;

public interface MultiItemEntity {
    int getItemType();
}
