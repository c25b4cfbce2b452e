package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The document shown in the preview, shared by the screens of an activity. The home screen declares
 * it but reads no member; the preview's members (DocumentSyncViewModel's) join here when
 * PreviewFragment comes into the build.
 */
class DocumentViewModel(application: Application) : AndroidViewModel(application)
