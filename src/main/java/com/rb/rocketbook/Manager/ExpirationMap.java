package com.rb.rocketbook.Manager;

import com.rb.rocketbook.Utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Keeps track of files to delete and file expiration times.
 */
class ExpirationMap extends HashMap<String, Long>
{
    /**
     * Removes any entries that refer to a file that no longer exists on disk.
     */
    private void cleanUpMap()
    {
        // Keys are copied first so entries can be removed without a
        // ConcurrentModificationException.
        ArrayList<String> keys = new ArrayList<>(this.keySet());
        for(String key : keys)
        {
            File file = new File(key);
            if (!file.exists())
            {
                this.remove(key);
            }
        }
    }

    /**
     * Check if the file with path is past its expiration time.
     * @param path to check expiration on
     * @return true if it is expired
     */
    private boolean isExpired(String path)
    {
        // A path with no recorded time counts as expired.
        Long time = get(path);

        return time == null || System.currentTimeMillis() > time;
    }

    /**
     * Deletes all expired files and directories that were set to expire.
     */
    void deleteExpiredFiles()
    {
        // The map is not modified inside this loop; stale entries are dropped afterwards by
        // cleanUpMap.
        Set<String> keys = this.keySet();
        for(String path : keys)
        {
            if(isExpired(path))
            {
                // Failures are ignored. The entry stays while the file still exists, so deletion
                // is tried again on the next call.
                try
                {
                    FileUtils.delete(path);
                } catch (Exception ignored)
                {
                    // exception when deleting
                }
            }
        }
        cleanUpMap();
    }

    /**
     * Set the directory/file to expire. Parent directories that are already tracked
     * have their expiration extended to the latest expiration time of their files.
     */
    void setExpiration(File root, long milliseconds)
    {
        long expirationTime = System.currentTimeMillis() + milliseconds;
        // The file's own time is overwritten even when the new one is earlier.
        put(root.getAbsolutePath(), expirationTime);

        // Make folders expire at the latest time of the files
        File parent = root.getParentFile();
        // Only ancestors already in the map are updated, and only ever moved later. Example: a
        // tracked folder at 1000 and a file set to 2000 leaves the folder at 2000. The walk goes
        // past untracked ancestors up to the filesystem root.
        while(parent != null)
        {
            String parentPath = parent.getAbsolutePath();
            if(containsKey(parentPath))
            {
                Long currentParentExpiration = get(parentPath);
                if(currentParentExpiration != null && currentParentExpiration < expirationTime)
                {
                    put(parentPath, expirationTime);
                }
            }
            parent = parent.getParentFile();
        }

    }
}
