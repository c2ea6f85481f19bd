/*
 * Immutable progress record for one thread of one download: downloadId and threadId identify it,
 * and the four chunk fields give its position. The constructor takes values in the column order
 * DownloadThreadHelper reads from a cursor, so the two must change together.
 */
package megabyte.fvd.downloadmanager.c;

public class b
{
    private final long downloadId;
    private final long threadId;
    private final long curChunkStart;
    private final long curChunkPos;
    private final long chunkSize;
    private final long nextChunkOffset;

    public b(long downloadId, long threadId, long curChunkStart, long curChunkPos, long chunkSize, long nextChunkOffset)
    {
        this.downloadId = downloadId;
        this.threadId = threadId;
        this.curChunkStart = curChunkStart;
        this.curChunkPos = curChunkPos;
        this.chunkSize = chunkSize;
        this.nextChunkOffset = nextChunkOffset;
    }

    public long downloadId()
    {
        return downloadId;
    }

    /**
     * Returns the threadId field, which both the cache key and the "threadId" column use.
     */
    public long downloadThreadId()
    {
        return threadId;
    }

    public long curChunkStart()
    {
        return curChunkStart;
    }

    public long curChunkPos()
    {
        return curChunkPos;
    }

    public long chunkSize()
    {
        return chunkSize;
    }

    public long nextChunkOffset()
    {
        return nextChunkOffset;
    }
}
