package unnamed;

/**
 * Marker type that adds no members to MessageOrBuilder.
 */
public interface CombinedMediaSource extends MessageOrBuilder {
}
