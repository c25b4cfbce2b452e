package unnamed

import com.google.gson.reflect.TypeToken as TypeHolder
import com.rb.rocketbook.destination.OneDriveAPI.UploadSessionResponse

/**
 * Subclassing keeps the UploadSessionResponse type argument available at runtime.
 */
class OneDriveUploadSessionToken : TypeHolder<UploadSessionResponse>()
