package unnamed

import com.rb.rocketbook.destination.SlackAPI

/**
 * Subclassing keeps SlackAPI.BaseResponse in the superclass signature for reflection.
 */
public class SlackResponseTypeToken : fh9<SlackAPI.BaseResponse>()
