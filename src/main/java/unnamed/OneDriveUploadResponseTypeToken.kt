package unnamed

import com.google.gson.reflect.TypeToken as GenericTypeHolder
import com.rb.rocketbook.destination.OneDriveAPI.FileUploadResponse

/**
 * This concrete subclass keeps the nullable FileUploadResponse type argument readable at runtime.
 */
class OneDriveUploadResponseTypeToken : GenericTypeHolder<FileUploadResponse?>()
