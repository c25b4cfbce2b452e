/*
 * A frame whose image data is held in a ByteBuffer.
 */
package com.rb.rocketbook.common

import java.nio.ByteBuffer

class JpegFrame(val buffer: ByteBuffer) : Frame()
