package unnamed

import com.rb.rocketbook.util.FilesCleaner

// Captures FilesCleaner.FileExpirationMap as a generic type argument so it can be resolved at runtime.
class FileExpirationMapHolder : ReflectedType<FilesCleaner.FileExpirationMap>()
