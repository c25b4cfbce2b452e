package unnamed

import com.rb.rocketbook.destination.SlackAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps SlackAPI.BaseResponse in the superclass signature for reflection.
 */
public class SlackResponseTypeToken : fh9<SlackAPI.BaseResponse>()
