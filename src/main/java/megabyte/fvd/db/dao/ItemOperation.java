/*
 * Base for database operations that act on one item, kept unchanged for the subclass's execute.
 */
package megabyte.fvd.db.dao;

public abstract class ItemOperation<T> implements DatabaseOperation
{
    private final T item;

    public ItemOperation(T item)
    {
        this.item = item;
    }

    public T getItem()
    {
        return item;
    }
}
