/*
 * A unit of database work that a scheduler runs later on its worker thread.
 */
package megabyte.fvd.db.dao;

public interface DatabaseOperation
{
    void execute();
}
