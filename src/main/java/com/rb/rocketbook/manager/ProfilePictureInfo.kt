package com.rb.rocketbook.manager

/** Where the user's profile picture is stored and when it was set; kept as JSON on the Parse user ("profilePicture"). */
data class ProfilePictureInfo(val url: String, val timestamp: Long)
