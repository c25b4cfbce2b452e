/*
 * Walks the batch steps in order and hands decoding steps to the processor with their position.
 */
package unnamed

suspend fun BatchSuspendLambda(
	batch: Array<BatchStep>,
	processor: BatchProcessor,
	channel: BatchChannel
) {
	var index = 0

	for (step in batch) {
		when (step) {
			BatchStep.LOAD_PIXELS -> {
				// nothing to run for this step
			}

			BatchStep.DECODE_PNG -> {
				processor.decodePng(channel, index)
			}

			BatchStep.DECODE_JPEG -> {
				processor.decodeJpeg(channel, index)
			}
		}

		// Incremented for every step, LOAD_PIXELS included, so the index passed on always equals
		// the step's array position.
		index++
	}
}
