/*
 * Read-only file system over one zip archive stored in another FileSystem at zipPath, with entries
 * looked up after each path is resolved against root. metadataOrNull may reread an entry's local
 * header for extra timestamps before converting its times. source opens the archive at the entry's
 * offset, reads past the local header and returns a stream bounded by the entry size, inflated
 * when the entry is compressed. Each call opens and closes its own handle on the archive.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.zip.Inflater;

public final class ZipFileSystem extends FileSystem {

    public static final Path2 root;

    public final Path2 zipPath;

    public final FileSystem fileSystem;

    public final LinkedHashMap entries;

    static {
        String separator = Path2.DIRECTORY_SEPARATOR;

        root = Appender2.parseFromString("/");
    }

    public ZipFileSystem(Path2 zipPath, FileSystem fileSystem, LinkedHashMap entries) {
        this.zipPath = zipPath;
        this.fileSystem = fileSystem;
        this.entries = entries;
    }

    @Override
    public final FileMetadata metadataOrNull(Path2 path) {
        try {
            path.getClass();

            Path2 normalized = PathOps.resolve(root, path, true);

            ZipEntry2 entry = (ZipEntry2) this.entries.get(normalized);

            if (entry == null) {
                return null;
            }

            long offset = entry.offset;

            // An offset of -1 skips the local-header read, leaving the central directory record as
            // the only source of metadata.
            if (offset != -1L) {
                FileHandle handle = fileSystem.openReadOnly(zipPath);

                Throwable failure = null;

                try {
                    RealBufferedSource source = new RealBufferedSource(handle.source(offset));
                    Throwable pending = null;
                    try {
                        // The local header may carry extra timestamps, so it replaces the central directory entry.
                        entry = RuntimeUtils.readLocalHeader(source, entry);
                    } catch (Throwable t) {
                        pending = t;
                    }
                    // The source is closed even when reading failed. A close failure is attached
                    // to the read failure through sneakyAdd, or becomes the failure if reading
                    // worked.
                    try {
                        source.close();
                    } catch (Throwable closeFailure) {
                        if (pending != null) {
                            CoroutineRunner.sneakyAdd(pending, closeFailure);
                        } else {
                            pending = closeFailure;
                        }
                    }
                    if (pending != null) {
                        throw pending;
                    }
                } catch (Throwable t) {
                    failure = t;
                    if (handle != null) {
                        try {
                            handle.close();
                        } catch (Throwable closeFailure) {
                            CoroutineRunner.sneakyAdd(t, closeFailure);
                        }
                    }
                }
                // The handle is closed on every path; its close failure is thrown only when
                // nothing failed earlier.
                if (failure == null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        failure = closeFailure;
                    }
                }
                if (failure != null) {
                    throw failure;
                }
            }

            boolean isRegularFile = true ^ entry.isDirectory;
            Long size = entry.isDirectory ? null : entry.size;
            Long createdAt = entry.ntfsCreatedAtFileTime;
            // Creation time prefers the NTFS field, converted from NTFS file time to epoch
            // milliseconds. It falls back to the extended Unix-seconds field times 1000, and
            // otherwise stays null.
            if (createdAt != null) {
                createdAt = createdAt / 10000L - 11644473600000L;
            } else {
                Integer extendedCreated = entry.extendedCreatedAtUnixSeconds;
                createdAt = extendedCreated != null ? extendedCreated * 1000L : null;
            }
            Long modifiedAt = entry.ntfsLastModifiedAtFileTime;
            // Modification time follows the same order, but falls back to the DOS time and date
            // fields before null.
            if (modifiedAt != null) {
                modifiedAt = modifiedAt / 10000L - 11644473600000L;
            } else {
                Integer extendedModified = entry.extendedLastModifiedAtUnixSeconds;
                if (extendedModified != null) {
                    modifiedAt = extendedModified * 1000L;
                } else {
                    int dosTime = entry.lastModifiedDosTime;
                    if (dosTime != -1) {
                        int dosDate = entry.lastModifiedDosDate;
                        if (dosTime != -1) {
                            Calendar timestamp = new GregorianCalendar();
                            // Calendar field 14 is MILLISECOND; it is cleared because DOS times
                            // carry no sub-second part.
                            timestamp.set(14, 0);
                            // The date packs the year since 1980 in bits 9-15, the month in bits
                            // 5-8 and the day in bits 0-4. The time packs the hour in bits 11-15,
                            // the minute in bits 5-10 and the seconds halved in bits 0-4. dosTime
                            // 28074 gives hour 13, minute 45 and second 20. The month drops by one
                            // because Calendar months start at 0.
                            timestamp.set((dosDate >> 9 & 127) + 1980, (dosDate >> 5 & 15) - 1, dosDate & 31, dosTime >> 11 & 31, dosTime >> 5 & 63, (dosTime & 31) << 1);
                            modifiedAt = timestamp.getTime().getTime();
                        } else {
                            modifiedAt = null;
                        }
                    } else {
                        modifiedAt = null;
                    }
                }
            }
            Long accessedAt = entry.ntfsLastAccessedAtFileTime;
            // Access time uses the same order as creation time.
            if (accessedAt != null) {
                accessedAt = accessedAt / 10000L - 11644473600000L;
            } else {
                Integer extendedAccessed = entry.extendedLastAccessedAtUnixSeconds;
                accessedAt = extendedAccessed != null ? extendedAccessed * 1000L : null;
            }
            return new FileMetadata(isRegularFile, entry.isDirectory, null, size, createdAt, modifiedAt, accessedAt);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final FileHandle openReadOnly(Path2 path) {
        throw new UnsupportedOperationException("not implemented yet!");
    }

    @Override
    public final Source2 source(Path2 path) {
        try {
            path.getClass();

            Path2 normalized = PathOps.resolve(root, path, true);

            ZipEntry2 entry = (ZipEntry2) this.entries.get(normalized);

            if (entry == null) {
                ProtoUtils.throwFileNotFound(path, "no such file: ");
                return null;
            }

            long size = entry.size;

            FileHandle handle = fileSystem.openReadOnly(zipPath);

            Throwable failure = null;

            RealBufferedSource bufferedSource = null;

            try {
                // The buffered source starts at the entry's offset. The handle is then closed on
                // every path, and a close failure is thrown only when creating the source
                // succeeded.
                bufferedSource = new RealBufferedSource(handle.source(entry.offset));
            } catch (Throwable t) {
                failure = t;
                if (handle != null) {
                    try {
                        handle.close();
                    } catch (Throwable closeFailure) {
                        CoroutineRunner.sneakyAdd(t, closeFailure);
                    }
                }
            }
            if (failure == null) {
                try {
                    handle.close();
                } catch (Throwable closeFailure) {
                    failure = closeFailure;
                }
            }
            if (failure != null) {
                throw failure;
            }

            bufferedSource.getClass();
            // Reads past the local header; the returned entry is not used here.
            RuntimeUtils.readLocalHeader(bufferedSource, null);
            Source2 source2s;
            // Method 0 means stored, read as is and bounded by the uncompressed size. Otherwise
            // the raw bytes are bounded by compressedSize, inflated with a header-less Inflater
            // (nowrap true), and the output is bounded by size.
            if (entry.compressionMethod == 0) {
                source2s = new ZipSource(bufferedSource, size, true);
            } else {
                long compressedSize = entry.compressedSize;
                ZipSource zipSource = new ZipSource(bufferedSource, compressedSize, true);
                Inflater inflater = new Inflater(true);
                RealBufferedSource realBufferedSource = new RealBufferedSource(zipSource);
                InflaterSource inflaterSource = new InflaterSource(realBufferedSource, inflater);
                source2s = new ZipSource(inflaterSource, size, false);
            }
            return source2s;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is erased, so checked exceptions
     * pass through unchanged. It never returns, and "throw sneakyThrow(e)" only satisfies flow
     * analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
