package torch

/**
 * The camera torch as CameraXHandler reports it to its listener.
 */
enum class TorchStatus { ON, OFF, UNKNOWN }
