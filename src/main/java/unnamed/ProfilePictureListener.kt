package unnamed

/** Hears that the user's profile picture changed. */
interface ProfilePictureListener {
    fun onProfilePictureChanged()
}
