/*
 * Holds download thread records in memory, one per pair of download id and thread id, in insertion
 * order. insert overwrites a pair that is already present, replace changes only a present pair,
 * and per-download lookups scan every entry.
 */
package megabyte.fvd.db.dao.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import megabyte.fvd.downloadmanager.c.b;

public class DownloadThreadInfoCache
{
    // One thread per (downloadId, threadId), in insertion order.
    private final Map<String, b> threads = new LinkedHashMap<String, b>();

    private static String key(b thread)
    {
        // The separator keeps pairs apart: download 1 thread 12 gives "1:12", while download 11
        // thread 2 gives "11:2".
        return thread.downloadId() + ":" + thread.downloadThreadId();
    }

    public void insert(b thread)
    {
        threads.put(key(thread), thread);
    }

    public boolean contains(b thread)
    {
        return threads.containsKey(key(thread));
    }

    public void replace(b thread)
    {
        threads.replace(key(thread), thread);
    }

    public boolean hasThreads(long downloadId)
    {
        return !getByDownloadId(downloadId).isEmpty();
    }

    public List<b> getAll()
    {
        // Returns a copy, so callers can change the list without touching the map.
        return new ArrayList<b>(threads.values());
    }

    public List<b> getByDownloadId(long downloadId)
    {
        List<b> result = new ArrayList<b>();
        for (b thread : threads.values())
            if (thread.downloadId() == downloadId)
                result.add(thread);
        return result;
    }

    public void remove(b thread)
    {
        threads.remove(key(thread));
    }

    public void removeByDownloadId(long downloadId)
    {
        // Removing through the values view deletes the matching map entries.
        threads.values().removeIf(thread -> thread.downloadId() == downloadId);
    }

    public void clear()
    {
        threads.clear();
    }
}
